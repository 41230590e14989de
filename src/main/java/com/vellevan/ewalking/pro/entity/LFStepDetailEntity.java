/*
 * Step count for one time slot of a day. Its natural ordering sorts entries by their dateDetail
 * string.
 */
package com.vellevan.ewalking.pro.entity;

public class LFStepDetailEntity implements Comparable<LFStepDetailEntity> {
    public String date;  // yyyyMMdd
    public int total;
    public String dateDetail; // "2018-04-26 11:00"


    public LFStepDetailEntity(String date, int total, String dateDetail) {
        this.date = date;
        this.total = total;
        this.dateDetail = dateDetail;
    }

    /**
     * Comparison is lexical on dateDetail, which gives time order only while every value keeps the
     * same zero-padded year-month-day hour-minute layout. A null dateDetail on this side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(LFStepDetailEntity lfStepDetailEntity) {
        return this.dateDetail.compareTo(lfStepDetailEntity.dateDetail);
    }
}
