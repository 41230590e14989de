// Stand-in for the Huawei Health Kit ConsentsController (sign-in): there is no HMS Core here, so cancelling an authorisation fails through the failure listener.
package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;

public class ConsentsController {
    ConsentsController() {
    }

    public Task<Void> cancelAuthorization(boolean deleteData) {
        return Task.failed(new IllegalStateException("华为运动健康服务不可用"));
    }
}
