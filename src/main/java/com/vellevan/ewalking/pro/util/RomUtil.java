/*
 * Tells whether the device runs EMUI by reading a system property through reflection.
 */
package com.vellevan.ewalking.pro.util;

import java.lang.reflect.Method;

/**
 * 手机系统（ROM）判断。
 */
public class RomUtil {

    /** 华为 EMUI：系统属性 ro.build.version.emui 不为空 */
    public static boolean isEmui() {
        return !getSystemProperty("ro.build.version.emui").isEmpty();
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // SystemProperties is not in the public SDK, so the call goes through reflection. The
            // receiver is null because get is static, and any failure gives "", which makes isEmui
            // false.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
