/*
 * Holds WeChat Pay call parameters on top of the common status; check isSuccess before using them.
 */
package com.vellevan.ewalking.pro.model.net;

/**
 * 微信下单: 调起微信支付的参数
 */
public class GOActionPayBean extends BaseResponse20 {
    /**
     * Private with a getter, unlike the public parameter fields below.
     */
    private String orderNum;
    public String partnerId;
    public String prepayId;
    public String packageName;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public String getOrderNum() {
        return orderNum;
    }
}
