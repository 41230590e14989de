/*
 * Read-only comment with the commenter's icon, name and text.
 */
package com.vellevan.ewalking.pro.model.net;

public class CommentBean {
    private String icon;
    private String user_name;
    private String content;

    public String getIcon() {
        return icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }
}
