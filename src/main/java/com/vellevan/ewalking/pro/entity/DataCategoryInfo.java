/*
 * Holds one entry of a data category display: a type, a category number, a display name, and flags
 * for a red tip marker and for being the default entry.
 */
package com.vellevan.ewalking.pro.entity;

/**
 * 用于 “数据分类” 的展示效果
 */
public class DataCategoryInfo {
    public int type = 0;
    /**
     * Unlike the other fields, category has no accessor and is read and written directly.
     */
    public int category;
    public String name = "";
    public boolean isRedTip = false;
    public boolean isDefault = false;

    public DataCategoryInfo(int type, int category, String name, boolean isRedTip, boolean isDefault) {
        this.type = type;
        this.category = category;
        this.name = name;
        this.isRedTip = isRedTip;
        this.isDefault = isDefault;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRedTip() {
        return isRedTip;
    }

    /**
     * The boolean setters follow the is-prefixed getter naming, so setRedTip and setDefault pair
     * with isRedTip and isDefault.
     */
    public void setRedTip(boolean redTip) {
        isRedTip = redTip;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
