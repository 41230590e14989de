package com.vellevan.ewalking.pro.model.net;

import java.util.List;

/**
 * 协会列表的一页
 */
public class TeamInfo {
    private int next;
    private List<AssociationBean> list;

    public int getNext() {
        return next;
    }

    public List<AssociationBean> getList() {
        return list;
    }
}
