/*
 * A request body like CommonRequest, with an int next and a telephone field and no version; vcode
 * is copied from GOConstants at construction and the other strings start as null.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class CommonRequestPageNo extends BaseRequest {
    /**
     * Stays 0 until setNext is called.
     */
    private int next;
    private String func;
    private String user_id;
    private String see_uid;
    private String telephone;
    /**
     * Read from GOConstants.vcode once, when the instance is built.
     */
    private String vcode = GOConstants.vcode;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public String getSee_uid() {
        return see_uid;
    }

    public void setSee_uid(String see_uid) {
        this.see_uid = see_uid;
    }

    /**
     * Lists every field, with next shown as a number and null strings printed as null.
     */
    @Override
    public String toString() {
        return "CommonRequestPageNo [next=" + next + ", func=" + func
                + ", user_id=" + user_id + ", see_uid=" + see_uid
                + ", telephone=" + telephone + ", vcode=" + vcode + "]";
    }

}
