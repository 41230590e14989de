/*
 * Converts dp to pixels using the system display density, rounding positive results to the nearest
 * pixel.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.res.Resources;

public class DrawUtil {

    /** dp 转 px，按系统屏幕密度换算并四舍五入。 */
    public static int dip2px(float dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
