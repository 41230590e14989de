// Stand-in for the Huawei Health Kit SettingController (sign-in): there is no HMS Core here, so the authorisation screen cannot be reached and every result parsed is a failure.
package com.huawei.hms.hihealth;

import android.content.Intent;

import com.huawei.hms.hihealth.result.HealthKitAuthResult;

public class SettingController {
    /** Error code carried by every result: the Health Kit service is not available. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    SettingController() {
    }

    /** The intent for the HMS authorisation screen; no activity answers it here. */
    public Intent requestAuthorizationIntent(String[] scopes, boolean enableHealthAuth) {
        return new Intent("com.huawei.hms.hihealth.action.AUTHORIZATION").putExtra("scopes", scopes);
    }

    public HealthKitAuthResult parseHealthKitAuthResultFromIntent(Intent data) {
        return data == null ? null : new HealthKitAuthResult(ERROR_SERVICE_UNAVAILABLE);
    }
}
