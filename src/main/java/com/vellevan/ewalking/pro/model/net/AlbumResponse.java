/*
 * Holds one page of album photos and the value for fetching the next page.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.List;

/**
 * 相册的一页
 */
public class AlbumResponse {
    private int next;
    private List<AlbumBean> list;

    public int getNext() {
        return next;
    }

    public List<AlbumBean> getList() {
        return list;
    }
}
