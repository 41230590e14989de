/*
 * Draw request carrying user_id, prize_id, vcode, mid, func and an int type; every field except
 * type can be set through the five-argument constructor.
 */
package com.vellevan.ewalking.pro.model.net;

public class LuckDrawRequest extends BaseRequest {

    private String user_id;
    /**
     * prize_id is a String here, while the prize detail response holds it as an int, so callers
     * convert between the two, for example with String.valueOf.
     */
    private String prize_id;
    private String vcode;
    private String mid;
    private String func;
    private int type;

    public LuckDrawRequest() {
        super();
    }

    /**
     * Does not take type, which stays 0 until setType is called.
     */
    public LuckDrawRequest(String user_id, String prize_id, String vcode, String mid, String func) {
        super();
        this.user_id = user_id;
        this.prize_id = prize_id;
        this.vcode = vcode;
        this.mid = mid;
        this.func = func;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPrize_id() {
        return prize_id;
    }

    public void setPrize_id(String prize_id) {
        this.prize_id = prize_id;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Quotes the String fields and prints type unquoted; a null String appears as 'null'.
        return "LuckDrawRequest{" +
                "user_id='" + user_id + '\'' +
                ", prize_id='" + prize_id + '\'' +
                ", vcode='" + vcode + '\'' +
                ", mid='" + mid + '\'' +
                ", func='" + func + '\'' +
                ", type=" + type +
                '}';
    }
}
