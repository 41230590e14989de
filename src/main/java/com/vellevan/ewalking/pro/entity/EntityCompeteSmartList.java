/*
 * Holds one read-only item of the smart competition list; the class exposes getters only.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 智能竞赛列表项, 时间为日期字符串
 */
public class EntityCompeteSmartList {
    private String name;
    private String title;
    private String icon;
    /**
     * Start and end are date strings, not epoch numbers, so any time comparison must parse them
     * first.
     */
    private String start_time;
    private String end_time;
    private int persons;
    private int type;
    private String gaode_level_url;
    /**
     * Plain int with no mapping in this class; a missing value reads as 0.
     */
    private int online_state;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getPersons() {
        return persons;
    }

    public int getType() {
        return type;
    }

    public String getGaode_level_url() {
        return gaode_level_url;
    }

    public int getOnline_state() {
        return online_state;
    }
}
