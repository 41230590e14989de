/*
 * Extends the common status, so check isSuccess before using url_query.
 */
package com.vellevan.ewalking.pro.model.net;

/**
 * 支付宝下单: url_query 为交给支付宝 SDK 的订单串
 */
public class GOActionPayAliBean extends BaseResponse20 {
    public String url_query;
    public String order_num;

    public String getUrl_query() {
        return url_query;
    }
}
