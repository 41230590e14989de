/*
 * Response on BaseResponse20 whose info holds a list of EntitySnsList, a GOMyDynamicUInfoResponse
 * and an int next, with three shortcut getters that reach into info. Each shortcut checks info
 * first, so a response without info gives null, null and 0 instead of throwing.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.entity.EntitySnsList;

import java.util.List;

public class GoFeedListResponse extends BaseResponse20 {
    private TempMessageSystemInfo info;

    public GOMyDynamicUInfoResponse getUinfo() {
        if (info == null) {
            return null;
        }

        return info.getUinfo();
    }

    public List<EntitySnsList> getFeedSnsList() {
        if (info == null) {
            return null;
        }

        return info.getList();
    }

    /**
     * A 0 here means either that info is missing or that the response held 0; both look the same
     * to the caller.
     */
    public int getNextPageNo() {
        if (info == null) {
            return 0;
        }

        return info.getNext();
    }

    public TempMessageSystemInfo getInfo() {
        return info;
    }

    public void setInfo(TempMessageSystemInfo info) {
        this.info = info;
    }

    /**
     * A static nested class, so it can be created without an enclosing GoFeedListResponse.
     */
    public static class TempMessageSystemInfo {
        private List<EntitySnsList> list;
        private GOMyDynamicUInfoResponse uinfo;
        private int next;

        public List<EntitySnsList> getList() {
            return list;
        }

        public void setList(List<EntitySnsList> list) {
            this.list = list;
        }

        public GOMyDynamicUInfoResponse getUinfo() {
            return uinfo;
        }

        public void setUinfo(GOMyDynamicUInfoResponse uinfo) {
            this.uinfo = uinfo;
        }

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }
}
