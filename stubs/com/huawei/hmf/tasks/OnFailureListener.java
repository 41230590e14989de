// Stand-in for Huawei's HMF task listener (part of the Health Kit sign-in stand-in).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
