package com.vellevan.ewalking.pro.model.net;

/**
 * 我的健康数据
 */
public class GOMyHealthDataBean extends BaseResponse20 {
    private String bmi;
    private String weight;
    private String sleep;

    public String getBmi() {
        return bmi;
    }

    public String getWeight() {
        return weight;
    }

    public String getSleep() {
        return sleep;
    }
}
