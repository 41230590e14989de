/*
 * Lottery record request holding user_id, vcode, a next value and func. All four are set by
 * callers, either through the four-argument constructor or through the setters.
 */
package com.vellevan.ewalking.pro.model.net;

public class LotteryRecordRequest extends BaseRequest{
    private String user_id;
    private String vcode;
    private int next;
    private String func;

    public LotteryRecordRequest() {
        super();
    }

    /**
     * next is taken as an Integer but stored as an int, so passing null throws
     * NullPointerException when it is unboxed.
     */
    public LotteryRecordRequest(String user_id, String vcode, Integer next, String func) {
        super();
        this.user_id = user_id;
        this.vcode = vcode;
        this.next = next;
        this.func = func;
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

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    @Override
    public String toString() {
        // next prints as 0 when it was never set.
        return "LotteryRecordRequest [user_id=" + user_id + ", vcode=" + vcode + ", next=" + next + ", func=" + func
                + "]";
    }
    
}
