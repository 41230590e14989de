package com.galsalin;

import android.view.View;

/**
 * @Title: SDK16.java
 * @Description: sdk16 以上提供的新接口
 */
public class SDK16 {

    /**
     * View.postOnAnimation needs API 16, so calls to it are gathered here.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
