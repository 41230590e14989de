// Stand-in for the AMap search SDK (com.amap.api:search), whose search is an online service this machine lacks: its settings.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    /** Nothing goes to AMap here, so the privacy answers change nothing. */
    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }
}
