/*
 * Request whose func starts as feed_comment. It carries a user id, a feed id, the comment text and
 * at_user, with vcode copied from GOConstants.vcode when the object is created. No field is
 * checked, so an empty or null comment is held and printed as given.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class GoFeedCommentRequest extends BaseRequest {
    private String func = "feed_comment";
    private String user_id;
    private String vcode = GOConstants.vcode;
    private String fid;
    private String comment;
    /**
     * Null until setAt_user runs; nothing here requires it to be set.
     */
    private String at_user;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getAt_user() {
        return at_user;
    }

    public void setAt_user(String at_user) {
        this.at_user = at_user;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null prints as 'null' and an empty string as '',
        // which keeps the two apart in logs.
        return "GoFeedCommentRequest{" +
                "func='" + func + '\'' +
                ", user_id='" + user_id + '\'' +
                ", vcode='" + vcode + '\'' +
                ", fid='" + fid + '\'' +
                ", comment='" + comment + '\'' +
                ", at_user='" + at_user + '\'' +
                '}';
    }
}
