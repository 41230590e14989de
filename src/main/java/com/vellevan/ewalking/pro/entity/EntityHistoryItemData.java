/*
 * One row of the step history list, carrying week and day labels, pace, calories and minutes for
 * display, plus the raw date and ds strings.
 */
package com.vellevan.ewalking.pro.entity;

public class EntityHistoryItemData {
    /**
     * Marks whether the row's figures were counted by a device rather than the phone. The
     * no-argument constructor leaves it false.
     */
    public boolean isDeviceCalc = false;

    // 用于 列表的显示
    public String week;
    public String day;
    public int pace;
    public int cal;
    public int minute;

    public String date;
    public String ds;
    public EntityHistoryItemData() {

    }

    public EntityHistoryItemData(boolean isDeviceCalc, String week, String day, int pace, int cal, int minute, String date, String ds) {
        this.isDeviceCalc = isDeviceCalc;
        this.week = week;
        this.day = day;
        this.pace = pace;
        this.cal = cal;
        this.minute = minute;
        this.date = date;
        this.ds = ds;
    }
}
