/*
 * Response on BaseResponse20 holding one GoDetailMessageListResponse in info, which in turn holds
 * the message object.
 */
package com.vellevan.ewalking.pro.model.net;

public class GoDetailMessageInfoResponse extends BaseResponse20 {

    private GoDetailMessageListResponse info;

    public GoDetailMessageInfoResponse() {
    }

    /**
     * Stores the given object as is, without copying; a null argument leaves info null.
     */
    public GoDetailMessageInfoResponse(GoDetailMessageListResponse list) {
        this.info = list;
    }

    public GoDetailMessageListResponse getInfo() {
        return info;
    }

    public void setInfo(GoDetailMessageListResponse info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "GoDetailMessageInfoResponse [info=" + info + "]";
    }
}
