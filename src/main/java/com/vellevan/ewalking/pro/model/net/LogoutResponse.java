package com.vellevan.ewalking.pro.model.net;

/**
 * 注销
 */
public class LogoutResponse extends BaseResponse {
}
