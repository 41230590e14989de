/*
 * Holds one ranking tab of a competition as a key, a type code and a value string; all three can
 * be set.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 竞赛详情的排行类型
 */
public class MatchTypes {
    private String key;
    private int type; // 1 个人, 2 团队, 3 公司
    private String value;

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Setters let the caller build entries locally as well as from parsed data.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
