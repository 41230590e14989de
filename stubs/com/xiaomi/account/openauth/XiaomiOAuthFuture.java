// Stand-in for the Xiaomi account OAuth SDK's future: the pending result of an authorisation request.
package com.xiaomi.account.openauth;

public interface XiaomiOAuthFuture<V> {
    V getResult() throws Exception;
}
