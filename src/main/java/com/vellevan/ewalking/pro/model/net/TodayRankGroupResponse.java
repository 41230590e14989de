/*
 * Adds a list of EntityTodayRankDetailItem entries, named info, to the fields of BaseResponse20;
 * the list stays null until set.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.entity.EntityTodayRankDetailItem;

import java.util.List;

public class TodayRankGroupResponse extends BaseResponse20 {

    private List<EntityTodayRankDetailItem> info;

    public List<EntityTodayRankDetailItem> getInfo() {
        return info;
    }

    public void setInfo(List<EntityTodayRankDetailItem> info) {
        this.info = info;
    }
}
