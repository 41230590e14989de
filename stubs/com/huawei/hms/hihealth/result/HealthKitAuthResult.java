// Stand-in for the Huawei Health Kit authorisation result (sign-in): here it is always a failure with an error code and no account.
package com.huawei.hms.hihealth.result;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HealthKitAuthResult {
    private final int errorCode;

    public HealthKitAuthResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public AuthHuaweiId getAuthAccount() {
        return null;
    }
}
