// Stand-in for the Xiaomi account OAuth SDK's results (sign-in): here they always carry an error and no code.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final int errorCode;
    private final String errorMessage;

    XiaomiOAuthResults(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getCode() {
        return null;
    }

    /**
     * These are always null here, unlike the SDK, which fills them from a granted result.
     */
    public String getMacAlgorithm() {
        return null;
    }

    public String getTokenType() {
        return null;
    }

    public String getScopes() {
        return null;
    }

    public String getState() {
        return null;
    }
}
