/*
 * Prize-list request with user_id, func and vcode, plus telephone and is_new, which are optional.
 */
package com.vellevan.ewalking.pro.model.net;

public class LuckDrawListRequest extends BaseRequest {

    private String user_id;
    private String func;
    private String vcode;
    private String telephone;

    private int is_new;

    public LuckDrawListRequest() {
        super();
    }

    /**
     * Leaves telephone null and is_new 0; set them afterwards when they are needed.
     */
    public LuckDrawListRequest(String user_id, String func, String vcode) {
        super();
        this.user_id = user_id;
        this.func = func;
        this.vcode = vcode;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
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

    @Override
    public String toString() {
        // Prints telephone but not is_new, so two requests that differ only in is_new print the
        // same.
        return "LuckDrawListRequest [user_id=" + user_id + ", func=" + func + ", vcode=" + vcode + ",telephone=" + telephone + "]";
    }

}
