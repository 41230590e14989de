/*
 * Response whose JSON key info is mapped onto favSports by fastjson's JSONField name. That gives a
 * list of SportsTypeUtil.SportsTypeXml items, which is null when absent.
 */
package com.vellevan.ewalking.pro.model.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.vellevan.ewalking.pro.util.SportsTypeUtil;

import java.util.List;

public class MyfavSportResponse extends BaseResponse {

    @JSONField(name = "info")
    private List<SportsTypeUtil.SportsTypeXml> favSports;

    public List<SportsTypeUtil.SportsTypeXml> getFavSports() {
        return favSports;
    }

    public void setFavSports(List<SportsTypeUtil.SportsTypeXml> favSports) {
        this.favSports = favSports;
    }
}
