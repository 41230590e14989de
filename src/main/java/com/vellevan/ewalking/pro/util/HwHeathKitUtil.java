/*
 * Opens the Huawei Health Kit authorization screen for the step, body-weight and sleep read
 * scopes, using startActivityForResult so the user's choice returns to the calling Activity.
 */
package com.vellevan.ewalking.pro.util;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.hihealth.SettingController;

/**
 * 华为运动健康授权。授权结果以请求码 1009 回到 Activity.onActivityResult。
 */
public class HwHeathKitUtil {

    /**
     * Private, so an Activity checking the result in onActivityResult has to compare against the
     * literal 1009.
     */
    private static final int REQUEST_AUTH = 1009;

    /** 需要用户全部勾选的数据读取权限：步数、体重、睡眠 */
    public static final String[] scopes = {
            "https://www.huawei.com/healthkit/step.read",
            "https://www.huawei.com/healthkit/bodyweight.read",
            "https://www.huawei.com/healthkit/sleep.read"
    };

    public static void openAuth(Activity activity, SettingController settingController) {
        Intent intent = settingController.requestAuthorizationIntent(scopes, true);
        activity.startActivityForResult(intent, REQUEST_AUTH);
    }
}
