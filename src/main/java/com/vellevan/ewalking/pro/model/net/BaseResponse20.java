/*
 * Common base for replies that the JSON library fills directly; subclasses add their own fields on
 * top.
 */
package com.vellevan.ewalking.pro.model.net;

/**
 * 接口返回的公共部分: code 为 1 表示成功, msg 为提示信息, rule 为失败原因的细分(如抽奖的积分不足/已抢光).
 */
public class BaseResponse20 {

    private int code;
    private String msg;
    private int rule;

    /**
     * A reply without code leaves it at 0, which counts as failure.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getRule() {
        return rule;
    }
}
