package com.vellevan.ewalking.pro.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 系统屏幕亮度模式。
 */
public class BrightnessUtil {

    public static boolean isAutoBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** 打开自动亮度；没有修改系统设置的权限时不改动 */
    public static void startAutoBrightness(Context context) {
        if (Settings.System.canWrite(context)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
    }
}
