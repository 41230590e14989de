/*
 * One page of lottery records. next is an Integer, so it is null rather than 0 when absent, and
 * list is returned as stored and may be null.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

public class LotteryHistoryRecordResponse {

    private Integer next;
    private ArrayList<LotteryRecordListResponse> list;

    public Integer getNext() {
        return next;
    }

    public void setNext(Integer next) {
        this.next = next;
    }

    public ArrayList<LotteryRecordListResponse> getList() {
        
        return list;
    }

    public void setList(ArrayList<LotteryRecordListResponse> list) {
        this.list = list;
    }
    
    @Override
    public String toString() {
        return "LotteryHistoryRecordResponse [next=" + next + ", list=" + list + "]";
    }
}
