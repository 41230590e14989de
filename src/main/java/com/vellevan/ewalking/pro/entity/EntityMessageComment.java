/*
 * Carries one comment or like notice about a post or album photo, mostly read-only, with content
 * and the unread flag writable.
 */
package com.vellevan.ewalking.pro.entity;

import java.util.ArrayList;

/**
 * 评论/点赞消息; p_type 0 动态, 1/2 活动相册
 */
public class EntityMessageComment {
    private int reply_uid;
    private int f_id;
    private String f_img;
    private int p_type;
    /**
     * Seconds, not milliseconds: multiply by 1000 before handing it to Java time APIs, e.g. 1600
     * becomes 1600000.
     */
    private long time; // 秒
    private String name;
    private String group_name;
    private String icon;
    /**
     * Public and also settable, so content can be rewritten after parsing.
     */
    public String content;
    private String f_info;
    private Integer f_type; // 2 为视频动态
    private ArrayList<String> f_imgs;
    /**
     * Not part of the server data; it starts false and changes only through setHasCommentTip.
     */
    private boolean hasCommentTip; // 未读标记(本地)

    public int getReply_uid() {
        return reply_uid;
    }

    public int getF_id() {
        return f_id;
    }

    public String getF_img() {
        return f_img;
    }

    public int getP_type() {
        return p_type;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getF_info() {
        return f_info;
    }

    /**
     * Boxed Integer, so it can be null; unboxing a null f_type into an int throws
     * NullPointerException.
     */
    public Integer getF_type() {
        return f_type;
    }

    public ArrayList<String> getF_imgs() {
        return f_imgs;
    }

    public boolean isHasCommentTip() {
        return hasCommentTip;
    }

    public void setHasCommentTip(boolean hasCommentTip) {
        this.hasCommentTip = hasCommentTip;
    }
}
