package com.vellevan.ewalking.pro.model.virtualmapparam;

/**
 * 虚拟地图上我的位置; toString 为交给地图网页 drawAllHeadIcon 的 JS 数组字面量, 与 VirtualBaseData 同格式.
 */
public class VirtualMapMeData {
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
        return "[{" + "id:" + id + ", name:\"" + name + "\", value:" + value + ", icon:\"" + icon + "\"}]";
    }
}
