/*
 * Describes one cell of the extension grid; every value is fixed in the constructor and has no
 * setter.
 */
package com.vellevan.ewalking.pro.entity;

import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumExtendType;

/**
 * 扩展模块九宫格中的一格; 名称、说明、图标为空时显示 enumType 自带的.
 */
public class EntityExtendModuleEntity {
    private EnumExtendType enumType;
    /**
     * Two icon sources are kept: an int icon and an iconUrl string; this class does not choose
     * between them.
     */
    private int icon;
    private String name;
    private String desc;
    private int money;
    private String iconUrl;

    /**
     * All six values must be given here, because no setter can change them later.
     */
    public EntityExtendModuleEntity(EnumExtendType enumType, int icon, String name, String desc, int money, String iconUrl) {
        this.enumType = enumType;
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.money = money;
        this.iconUrl = iconUrl;
    }

    public EnumExtendType getEnumType() {
        return enumType;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getMoney() {
        return money;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
