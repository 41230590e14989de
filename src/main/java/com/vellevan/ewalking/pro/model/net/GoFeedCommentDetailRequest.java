/*
 * Request whose func starts as feed_comment_list. It carries a user id, a feed id held as a
 * string, vcode copied from GOConstants.vcode at construction and an int next. All members are
 * plain accessors plus a toString.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class GoFeedCommentDetailRequest extends BaseRequest {
    private String func = "feed_comment_list";
    private String user_id;
    /**
     * This is a string here, whereas GoDetailMessageRequest keeps fid as an int.
     */
    private String fid;
    private String vcode = GOConstants.vcode;
    /**
     * Defaults to 0 until setNext runs, and nothing here rejects negative values.
     */
    private int next;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    @Override
    public String toString() {
        return "GoFeedCommentDetailRequest [next=" + next + ", func=" + func + ", user_id=" + user_id + ", fid=" + fid
                + ", vcode=" + vcode + "]";
    }
}
