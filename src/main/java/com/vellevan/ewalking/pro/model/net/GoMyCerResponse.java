package com.vellevan.ewalking.pro.model.net;

/**
 * 获取自己的证书信息
 */
public class GoMyCerResponse extends GetCerResponse {
}
