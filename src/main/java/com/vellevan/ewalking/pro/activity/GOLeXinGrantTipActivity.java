/*
 * Shows the same grant instructions page as the class it extends, then swaps in this device's icon
 * and display name.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;

/**
 * 乐心手环授权使用说明: 与小米授权说明同一页面(布局 go_grant_le_xin_tip), 换成乐心的图标和名称.
 */
public class GOLeXinGrantTipActivity extends GOXiaomiGrantTipActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first, because the parent's onCreate sets the layout that both lookups
        // below depend on.
        super.onCreate(savedInstanceState);
        ((ImageView) findViewById(R.id.device_icon_iv)).setImageResource(R.drawable.go_lexin_device);
        ((TextView) findViewById(R.id.name_tv)).setText("乐心运动");
    }
}
