/*
 * Hands every caller one shared Gson, built when the class loads.
 */
package com.vellevan.ewalking.pro.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例。
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
