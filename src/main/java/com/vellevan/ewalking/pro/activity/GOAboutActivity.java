/*
 * Relies on GODemoActivity's onCreate to inflate the layout, so the version text view is looked up
 * only after super.onCreate.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;

/**
 * 关于我们: 即 GODemoActivity 的关于页(布局 go_activity_about, 标题栏返回), 另显示版本号.
 */
public class GOAboutActivity extends GODemoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.about_version_tv)).setText("当前版本 V" + SpecialUtil.getAppVersionName(this));
    }
}
