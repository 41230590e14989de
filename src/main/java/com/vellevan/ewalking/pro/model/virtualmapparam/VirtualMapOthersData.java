package com.vellevan.ewalking.pro.model.virtualmapparam;

/**
 * 虚拟地图上其他人的位置; toString 为 JS 对象字面量, 列表的 toString 即为交给网页的数组.
 */
public class VirtualMapOthersData {
    private int id;
    private String name;
    private float value;
    private String icon;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "{" + "id:" + id + ", name:\"" + name + "\", value:" + value + ", icon:\"" + icon + "\"}";
    }
}
