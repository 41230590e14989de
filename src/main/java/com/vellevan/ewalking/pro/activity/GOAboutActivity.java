package com.vellevan.ewalking.pro.activity;

/**
 * 关于我们: 即 GODemoActivity 的关于页(布局 go_activity_about, 标题栏返回).
 */
public class GOAboutActivity extends GODemoActivity {
}
