/*
 * Builds an upload_pace request with a paces string and a device code preset to "2". user_id has
 * no default and stays null unless set.
 */
package com.vellevan.ewalking.pro.model.net;

public class GoUploadPaceRequest extends BaseRequest {

    private String user_id;

    /**
     * 模块名称
     */
    private String func = "upload_pace";

    /**
     * 步数 0:0;1:1;2:2;3:3;4:4;5:5;6:6;7:7;8:8;9:9;10:10;11:11;12:12;13:13;1
     * 4:14;15:15;16:16;17:17;18:18;19:19;20:20;21:21;22:22;23:23
     */
    private String paces;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    /**
     * 设备类型 0：IOS；1：WP7；2：ANDROID
     */
    private String device = "2";

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getPaces() {
        return paces;
    }

    /**
     * Takes the pace data as one preformatted String; no parsing or checks happen here.
     */
    public void setPaces(String paces) {
        this.paces = paces;
    }

    public String getDevice() {
        return device;
    }

    /**
     * Replaces the preset "2"; the code is held as a String, not a number.
     */
    public void setDevice(String device) {
        this.device = device;
    }
}
