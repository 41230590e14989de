// Stand-in for the Huawei Health Kit entry point (sign-in): hands out controllers that never grant.
package com.huawei.hms.hihealth;

import android.content.Context;

public final class HuaweiHiHealth {

    public static SettingController getSettingController(Context context) {
        return new SettingController();
    }

    public static ConsentsController getConsentsController(Context context) {
        return new ConsentsController();
    }
}
