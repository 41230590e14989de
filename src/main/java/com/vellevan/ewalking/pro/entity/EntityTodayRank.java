/*
 * Two public int fields with no accessors; both are 0 until assigned.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 今日排名概况(公司/部门)
 */
public class EntityTodayRank {
    public int nums;
    public int rank;
}
