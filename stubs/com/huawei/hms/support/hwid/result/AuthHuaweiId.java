// Stand-in for the Huawei account the Health Kit authorised (sign-in stand-in): never handed out, since authorisation never succeeds here.
package com.huawei.hms.support.hwid.result;

import java.util.Collections;
import java.util.Set;

public class AuthHuaweiId {
    public Set<String> getAuthorizedScopes() {
        // Always empty here.
        return Collections.emptySet();
    }
}
