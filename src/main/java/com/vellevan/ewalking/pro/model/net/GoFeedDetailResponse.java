/*
 * Response holding info, a static nested object with a list of EntitySnsDetail and an int next.
 * Two shortcut getters read those values and guard against a missing info. The class doesn't
 * extend BaseResponse20, unlike GoFeedListResponse.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.entity.EntitySnsDetail;

import java.util.List;

public class GoFeedDetailResponse {

    private TempMessageSystemInfo info;

    public TempMessageSystemInfo getInfo() {
        return info;
    }

    public void setInfo(TempMessageSystemInfo info) {
        this.info = info;
    }

    /**
     * Returns null both when info is absent and when info holds no list.
     */
    public List<EntitySnsDetail> getFeedCommentDetailList() {
        if (info == null) {
            return null;
        }

        return info.getList();
    }

    /**
     * Returns 0 when info is null, which matches a real next of 0, so callers can't tell the two
     * apart from this value.
     */
    public int getNextPageNo() {
        if (info == null) {
            return 0;
        }

        return info.getNext();
    }

    public static class TempMessageSystemInfo {
        private List<EntitySnsDetail> list;
        private int next;

        public List<EntitySnsDetail> getList() {
            return list;
        }

        public void setList(List<EntitySnsDetail> list) {
            this.list = list;
        }

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }
}
