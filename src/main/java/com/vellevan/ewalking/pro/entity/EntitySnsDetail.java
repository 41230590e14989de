/*
 * Holds one comment under a post, read-only through getters, including who it replies to.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 动态的一条评论
 */
public class EntitySnsDetail {
    private String name;
    private long time; // 秒
    private String group_name;
    private int at_user_id; // 回复的用户, 0 为直接评论
    /**
     * Only meaningful when at_user_id is nonzero; a direct comment leaves it unused.
     */
    private String at_user;
    private String content;
    private String icon;

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getAt_user_id() {
        return at_user_id;
    }

    public String getAt_user() {
        return at_user;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
