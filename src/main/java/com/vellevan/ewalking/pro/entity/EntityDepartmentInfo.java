/*
 * Pairs an int id with a display name for one ranking group inside a company.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 公司下的部门(排行榜分组)
 */
public class EntityDepartmentInfo {
    private int id;
    private String name;

    /**
     * Empty constructor for building the object before filling fields through the setters.
     */
    public EntityDepartmentInfo() {
    }

    /**
     * Builds an entry in one step, e.g. new EntityDepartmentInfo(0, name) for a locally made
     * group.
     */
    public EntityDepartmentInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
