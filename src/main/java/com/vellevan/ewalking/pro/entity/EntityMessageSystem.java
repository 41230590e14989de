/*
 * Holds one system notice with its role, link flag, target href, time in seconds and a local
 * unread flag.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 系统消息; link 为 1 时可打开 href
 */
public class EntityMessageSystem {
    private int role; // 0 系统
    /**
     * Check link against 1 before using href; with any other value href has no meaning.
     */
    private int link;
    private String href;
    private long time; // 秒
    public String content;
    private boolean hasTip; // 未读标记(本地)

    public int getRole() {
        return role;
    }

    public int getLink() {
        return link;
    }

    public String getHref() {
        return href;
    }

    public long getTime() {
        return time;
    }

    public boolean isHasTip() {
        return hasTip;
    }

    public void setHasTip(boolean hasTip) {
        this.hasTip = hasTip;
    }
}
