/*
 * Wraps one page of comment messages and a next-page number, both nested under info, and offers
 * shortcuts to them that tolerate a null info.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.entity.EntityMessageComment;

import java.util.List;

public class GoMessageCommentResponse {

    private TempMessageSystemInfo info;

    public TempMessageSystemInfo getInfo() {
        return info;
    }

    public void setInfo(TempMessageSystemInfo info) {
        this.info = info;
    }

    /**
     * Returns null when info is absent, otherwise the stored list, which may itself be null.
     */
    public List<EntityMessageComment> getSystemMessageList() {

        if (info == null) {
            return null;
        }

        return info.getList();
    }

    /**
     * Returns 0 when info is absent, and also when next was never set, because an int field
     * defaults to 0.
     */
    public int getNextPageNo() {

        if (info == null) {
            return 0;
        }

        return info.getNext();
    }

    public static class TempMessageSystemInfo {

        private List<EntityMessageComment> list;
        private int next;

        public List<EntityMessageComment> getList() {
            return list;
        }

        public void setList(List<EntityMessageComment> list) {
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
