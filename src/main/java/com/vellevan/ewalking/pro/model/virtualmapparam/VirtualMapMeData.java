package com.vellevan.ewalking.pro.model.virtualmapparam;

/**
 * 虚拟地图上我的位置; toString 为交给地图网页 drawAllHeadIcon 的 JS 数组字面量, 与 VirtualBaseData 同格式.
 */
public class VirtualMapMeData extends VirtualMapOthersData {

    @Override
    public String toString() {
        return "[" + super.toString() + "]";
    }
}
