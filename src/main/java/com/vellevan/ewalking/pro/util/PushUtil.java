/*
 * Holds one shared instance that wraps Umeng analytics account calls. Right now it ends
 * per-account statistics when the user signs out.
 */
package com.vellevan.ewalking.pro.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计/推送的账号相关操作。
 */
public class PushUtil {

    private static PushUtil instance;
    private final Context mContext;

    private PushUtil(Context context) {
        // Only the application context is stored, so the long-lived singleton never keeps an
        // Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized ensures that concurrent first calls create only one instance. The context given
     * on later calls is ignored.
     */
    public static synchronized PushUtil getIntance(Context context) {
        if (instance == null) {
            instance = new PushUtil(context);
        }
        return instance;
    }

    /** 注销账号后，停止按账号统计 */
    public void stopStatistics() {
        MobclickAgent.onProfileSignOff();
    }
}
