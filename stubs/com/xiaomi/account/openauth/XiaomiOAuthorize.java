// Stand-in for the Xiaomi account OAuth SDK (sign-in): there is no Xiaomi account service here, so authorisation never grants; the future answers with an error result.
package com.xiaomi.account.openauth;

import android.app.Activity;

public class XiaomiOAuthorize {
    /**
     * These settings are dropped here, unlike the SDK, which sends them with the request.
     */
    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetOAuthCode(Activity activity) {
        final XiaomiOAuthResults results = new XiaomiOAuthResults(-1, "小米帐号服务不可用");
        return new XiaomiOAuthFuture<XiaomiOAuthResults>() {
            @Override
            public XiaomiOAuthResults getResult() {
                return results;
            }
        };
    }
}
