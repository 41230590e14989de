/*
 * Formats a distance for display: values under 1000 are printed unchanged with at most one
 * decimal, and larger ones are divided by 1000 and printed with at most two, without grouping
 * separators.
 */
package com.vellevan.ewalking.pro.util;

import java.text.NumberFormat;

public class DistanceUtil {
    public static String getMileStr(double distance) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(2);

        distance /= 1000;

        return format.format(distance);
    }

    public static String getMeterStr(double distance) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(1);

        return format.format(distance);
    }


    /**
     * Example: 1234.5 goes to getMileStr and yields 1.23. The decimal separator follows the
     * default locale, because NumberFormat.getInstance() is used.
     */
    public static String getDistanceStr(double dis) {
        if (dis < 1000) {
            return getMeterStr(dis);
        } else {
            return getMileStr(dis);
        }
    }
}
