/*
 * Holds one page of the activity list, the page to request next and an admin flag.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.List;

/**
 * 活动列表的一页
 */
public class ActionResponse {
    /**
     * Stop asking for pages once this reads -1; any other value is the next page to request.
     */
    private int next; // 下一页, -1 为没有
    private int isAdmin;
    private List<ActionBean> list;

    public int getNext() {
        return next;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public List<ActionBean> getList() {
        return list;
    }
}
