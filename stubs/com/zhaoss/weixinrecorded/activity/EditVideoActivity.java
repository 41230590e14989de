// Stand-in for the WeChat-style video editor screen (native video code): there is no editor, so it finishes at once with RESULT_CANCELED and no video.
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.os.Bundle;

public class EditVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
