package com.vellevan.ewalking.pro.model.net;

/**
 * 扩展模块, type 见 GOConstants.LogicControl.EnumExtendType
 */
public class GoWalkGoldModuleResponse {
    private int type;
    private String name;
    private String desc;
    private String icon;
    private int money;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
