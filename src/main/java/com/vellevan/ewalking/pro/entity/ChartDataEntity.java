/*
 * Serializable data point for the bottom curve chart, pairing a pace value with its date label,
 * draw color and ds string.
 */
package com.vellevan.ewalking.pro.entity;

import java.io.Serializable;

// 底部曲线图实体
public class ChartDataEntity implements Serializable {

    public int pace;
    public String date;
    public int color;
    public String ds;

    public ChartDataEntity(int pace, String date, int color,String ds) {
        this.pace = pace;
        this.date = date;
        this.color = color;
        this.ds = ds;
    }
}
