// Stand-in for the WeChat-style video recorder screen (native video code): there is no recorder, so it finishes at once with RESULT_CANCELED and no video.
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.os.Bundle;

public class RecordedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
