/*
 * Daily step total for one date, whose hourly detail list stays null until it is assigned.
 */
package com.vellevan.ewalking.pro.entity;

import java.util.ArrayList;

public class LFHistoryTotalEntity {
    public String date; // 20180426
    public int total;
    public ArrayList<LFStepDetailEntity> lfStepDetailList = null;

    public LFHistoryTotalEntity(String date, int total) {
        this.date = date;
        this.total = total;
    }
    
}
