/*
 * Request whose func starts as feed_detail, while user_id, vcode and fid come from the
 * three-argument constructor or from the setters. vcode has no default here, unlike the requests
 * that copy GOConstants.vcode.
 */
package com.vellevan.ewalking.pro.model.net;

public class GoDetailMessageRequest extends BaseRequest {
    private String user_id;
    private String vcode;
    private int fid;
    private String func = "feed_detail";

    /**
     * Leaves user_id and vcode null and fid at 0 until the setters run.
     */
    public GoDetailMessageRequest() {
        super();
    }

    /**
     * fid arrives as an Integer and is unboxed into an int field, so passing null throws
     * NullPointerException.
     */
    public GoDetailMessageRequest(String user_id, String vcode, Integer fid) {
        this.user_id = user_id;
        this.vcode = vcode;
        this.fid = fid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    @Override
    public String toString() {
        // Prints user_id, vcode and fid only; func is left out.
        return "GoDetailMessageRequest [user_id=" + user_id + ", vcode=" + vcode + ", fid=" + fid + "]";
    }

}
