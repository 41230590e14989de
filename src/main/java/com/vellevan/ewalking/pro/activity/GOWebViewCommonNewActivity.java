package com.vellevan.ewalking.pro.activity;

/**
 * 隐私协议弹框里的服务条款、隐私声明链接打开的网页, 与通用网页相同(extra Intent_Url).
 */
public class GOWebViewCommonNewActivity extends GOWebViewCommonActivity {
}
