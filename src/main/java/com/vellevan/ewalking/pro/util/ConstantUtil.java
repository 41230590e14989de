/*
 * Maps numeric order-status and payment-type codes to Chinese display labels, giving an empty
 * string for any code without a case.
 */
package com.vellevan.ewalking.pro.util;

public class ConstantUtil {

    /**
     * 根据orderStatus的值获取状态.
     */
    public static String getPayStateByType(int orderStatus) {
        String payState = "";
        // Codes 4, 5 and 6 share the cancelled label; any code outside 1 to 8 keeps the empty
        // string.
        switch (orderStatus) {
            case 1:
                payState = "待付款";
                break;
            case 2:
                payState = "已支付";
                break;
            case 3:
                payState = "已退款";
                break;
            case 4:
            case 5:
            case 6:
                payState = "已取消";
                break;
            case 7:
                payState = "退款中";
                break;
            case 8:
                payState = "退款失败";
                break;
        }
        return payState;
    }

    /**
     * 根据payType的值获取类型.
     */
    public static String getPayTypeByType(int payType) {
        String payTypeStr = "";
        // Only 1 (WeChat) and 2 (Alipay) are mapped; other values give an empty string.
        switch (payType) {
            case 1:
                payTypeStr = "微信";
                break;
            case 2:
                payTypeStr = "支付宝";
                break;
        }
        return payTypeStr;
    }
}
