/*
 * Converts between dp and pixels and reports screen size, always using the system Resources'
 * display metrics.
 */
package com.vellevan.ewalking.pro.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算。
 */
public class ScreenSizeUtil {

    private static DisplayMetrics metrics() {
        // Resources.getSystem() needs no Context, so these helpers can be called from anywhere.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    /** {宽, 高}，单位 px */
    public static int[] getDevicePx() {
        DisplayMetrics dm = metrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** {宽, 高}，单位 dp */
    public static int[] getDevicedp() {
        DisplayMetrics dm = metrics();
        // Dividing by density truncates: 1080 px at density 2.75 gives 392.7, reported as 392 dp.
        return new int[]{(int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density)};
    }
}
