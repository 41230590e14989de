/*
 * Holds one page of photo comments, with next page, a count and the items.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.List;

/**
 * 照片评论的一页
 */
public class CommentResponse {
    private int next;
    /**
     * A separate number from the page, so it need not match list size.
     */
    private int count;
    private List<CommentBean> list;

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }

    public List<CommentBean> getList() {
        return list;
    }
}
