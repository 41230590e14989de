/*
 * Holds one person's row on a ranking list; only praise_count and is_praise_cache can be changed
 * after parsing.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 排行榜中的一人
 */
public class EntityTodayRankDetailItem {
    private int user_id;
    private int rank;
    private int pace;
    private int praise_count;
    private String name;
    private String group_name;
    private String icon;
    /**
     * Public field with no accessor, so a local like can set it directly to 1.
     */
    public int is_praise_cache; // 1 为今天已点赞

    public int getUser_id() {
        return user_id;
    }

    public int getRank() {
        return rank;
    }

    public int getPace() {
        return pace;
    }

    public int getPraise_count() {
        return praise_count;
    }

    /**
     * Lets a local like raise the shown count without reloading the list.
     */
    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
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
}
