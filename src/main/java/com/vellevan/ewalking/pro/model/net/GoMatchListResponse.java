/*
 * Response on BaseResponse20 carrying a list of EntityCompeteList.
 */
package com.vellevan.ewalking.pro.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;

import java.util.List;

public class GoMatchListResponse extends BaseResponse20 {

    /**
     * fastjson fills this from the JSON key info, so the Java field name differs from the wire
     * name.
     */
    @JSONField(name = "info")
    private List<EntityCompeteList> todayRankList;

    public List<EntityCompeteList> getTodayRankList() {
        return todayRankList;
    }

    public void setTodayRankList(List<EntityCompeteList> todayRankList) {
        this.todayRankList = todayRankList;
    }
}
