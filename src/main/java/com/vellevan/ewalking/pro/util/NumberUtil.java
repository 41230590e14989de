/*
 * Checks phone numbers and email addresses against fixed patterns, and reformats numeric strings
 * for display. When a string cannot be parsed, the formatters return it unchanged.
 */
package com.vellevan.ewalking.pro.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 号码、邮箱校验与数字显示。
 */
public class NumberUtil {

    /**
     * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. No spaces or
     * country prefix are allowed.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** 中国大陆手机号 */
    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && PHONE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
    }

    /** 一万及以上以"万"为单位，保留两位小数，如 12345 显示 "1.23万" */
    public static String dfStepNumberByWan(String number) {
        try {
            double value = Double.parseDouble(number);
            if (value < 10000) {
                // Values under 10000 return the input string itself, not a reformatted copy, so
                // "9999.50" stays "9999.50".
                return number;
            }
            // Uses the shared two-decimal format from TimeUtil: 12345 / 10000 = 1.2345, shown as
            // "1.23万".
            return TimeUtil.dfPoint.format(value / 10000) + "万";
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** 去掉多余的小数 0，如 "10.00" 显示 "10"，"9.50" 显示 "9.5" */
    public static String getPrettyNumber(String number) {
        try {
            // stripTrailingZeros turns "10.00" into 1E+1. toPlainString then writes it back as
            // "10", avoiding exponent notation. Null or non-numeric input comes back as given.
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }
}
