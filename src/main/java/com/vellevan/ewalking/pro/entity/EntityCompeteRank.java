/*
 * Holds one company entry in a competition: icon and name through getters and setters, with h5_url
 * as a bare public field.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 比赛下的集团子项
 */
public class EntityCompeteRank {
    private String icon;
    private String name;
    /**
     * Public with no accessor, so code reads and writes it directly.
     */
    public String h5_url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
