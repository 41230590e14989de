/*
 * Holds five int values with plain getters and setters and no checks, so each field starts at 0
 * and accepts any int, negatives included.
 */
package com.vellevan.ewalking.pro.model.virtualmapparam;

public class VirtualBaseData {
    private int maptype; //类型
    private int type; //类型
    private int totalDay;
    private int totalStep;//总步数
    private int cacheHeadNumber;  //缓存头数

    public int getMaptype() {
        return maptype;
    }

    public void setMaptype(int maptype) {
        this.maptype = maptype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public int getCacheHeadNumber() {
        return cacheHeadNumber;
    }

    public void setCacheHeadNumber(int cacheHeadNumber) {
        this.cacheHeadNumber = cacheHeadNumber;
    }

    @Override
    public String toString() {
        // Output looks like a one-element list holding one object, with keys and values unquoted.
        // For example, maptype 2 with the rest unset gives [{maptype:2, type:0, totalDay:0,
        // totalStep:0, cacheHeadNumber:0}], which a strict JSON parser would reject.
        return "[{" +
                "maptype:" + maptype +
                ", type:" + type +
                ", totalDay:" + totalDay +
                ", totalStep:" + totalStep +
                ", cacheHeadNumber:" + cacheHeadNumber +
                "}]";
    }
}
