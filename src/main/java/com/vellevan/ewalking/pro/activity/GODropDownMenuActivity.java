/*
 * Opens a screen that inflates a layout and does nothing more, because initView has an empty body.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vellevan.ewalking.pro.R;

public class GODropDownMenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_rank);
        initView();
    }

    private void initView(){

    }
}
