/*
 * Integer request and result codes kept in one place so the launching and the returning side
 * compare the same values. Request codes 100 to 102 are paired with result codes 200 to 202.
 */
package com.vellevan.ewalking.pro.datacenter;

public class ActivityResultCode {
    public static final int REQUEST_CODE_100=100;
    public static final int RESULT_OK_200=200;
    public static final int REQUEST_CODE_101=101;
    public static final int RESULT_OK_201=201;
    public static final int REQUEST_CODE_102=102;
    public static final int RESULT_OK_202=202;
    //微信绑定
    public static final int REQUEST_CODE_BIND_WX=1100;
}
