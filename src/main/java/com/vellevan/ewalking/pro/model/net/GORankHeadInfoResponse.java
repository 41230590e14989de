package com.vellevan.ewalking.pro.model.net;

public class GORankHeadInfoResponse {
}
