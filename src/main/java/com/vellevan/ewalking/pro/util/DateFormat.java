package com.vellevan.ewalking.pro.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 列表刷新时间等日期文字。
 */
public class DateFormat {

    /** 当前时间，如 "05-06 07:08" */
    public static String now2() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    /** 一位数前补 0 */
    public static String zeroFill(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
