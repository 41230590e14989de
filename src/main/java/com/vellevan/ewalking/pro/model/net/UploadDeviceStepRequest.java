/*
 * Holds the fields of a step upload request built on BaseRequest: user id, steps, device type, an
 * auto flag, details and vcode. Callers fill them through the setters.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class UploadDeviceStepRequest extends BaseRequest {

    private String user_id;
    private String steps;
    /**
     * Defaults to the Android value from GOConstants, so a request built on Android needs no
     * setDevice_type call.
     */
    private int device_type = GOConstants.LogicControl.EnumPhoneType.Android.value;
    /**
     * Starts at 0 and changes only through setAuto.
     */
    private int auto = 0;
    private String details;
    private String vcode;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
