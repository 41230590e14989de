/*
 * Holds two EntityTodayRank results, comp and group, each with its own getter and setter; both
 * stay null until set, and no parsing happens here.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.entity.EntityTodayRank;

public class TodayRankResponse {

    private EntityTodayRank comp;
    private EntityTodayRank group;

    public EntityTodayRank getComp() {
        return comp;
    }

    public void setComp(EntityTodayRank comp) {
        this.comp = comp;
    }

    public EntityTodayRank getGroup() {
        return group;
    }

    public void setGroup(EntityTodayRank group) {
        this.group = group;
    }

}
