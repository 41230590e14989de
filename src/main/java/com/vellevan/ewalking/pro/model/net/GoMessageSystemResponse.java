/*
 * Has the same shape as the comment wrapper, but for system messages: a page list and a next-page
 * number nested under info, with shortcuts that tolerate a null info.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.entity.EntityMessageSystem;

import java.util.List;

public class GoMessageSystemResponse {

    private TempMessageSystemInfo info;

    /**
     * Returns null when info is absent, otherwise the stored list, which may also be null.
     */
    public List<EntityMessageSystem> getSystemMessageList() {

        if (info == null) {
            return null;
        }

        return info.getList();
    }

    /**
     * Returns 0 both for a missing info and for a next value that was never set.
     */
    public int getNextPageNo() {

        if (info == null) {
            return 0;
        }

        return info.getNext();
    }

    /**
     * The accessor pair is named tempMessageSystem although it reads and writes the info field, so
     * anything that maps by accessor name sees that name rather than info.
     */
    public TempMessageSystemInfo getTempMessageSystem() {
        return info;
    }

    public void setTempMessageSystem(TempMessageSystemInfo tempMessageSystem) {
        this.info = tempMessageSystem;
    }

    public static class TempMessageSystemInfo {

        private List<EntityMessageSystem> list;
        private int next;

        public List<EntityMessageSystem> getList() {
            return list;
        }

        public void setList(List<EntityMessageSystem> list) {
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
