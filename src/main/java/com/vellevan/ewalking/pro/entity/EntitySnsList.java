/*
 * Holds one feed post with author, text, images, optional video and like and comment counters. It
 * is Serializable, and every field is a primitive, a String or an ArrayList of String, so default
 * Java serialization covers the whole object. Only the like count and the me flag can be changed
 * after parsing.
 */
package com.vellevan.ewalking.pro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子动态
 */
public class EntitySnsList implements Serializable {
    private int fid;
    private int uid;
    private String name;
    private String icon;
    private String group_name;
    /**
     * Public field that also has a getter, so it can be read either way.
     */
    public String content;
    private long time; // 秒
    private String f_img;
    private ArrayList<String> f_imgs;
    private String video_url;
    private int praise_count;
    private int comment_count;
    private int me; // 1 为我已点赞

    public int getFid() {
        return fid;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getF_img() {
        return f_img;
    }

    public ArrayList<String> getF_imgs() {
        return f_imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getPraise_count() {
        return praise_count;
    }

    /**
     * setPraise_count and setMe let a like toggle update the item in place; change both together,
     * e.g. me 0 to 1 with the count going from 5 to 6.
     */
    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getMe() {
        return me;
    }

    public void setMe(int me) {
        this.me = me;
    }
}
