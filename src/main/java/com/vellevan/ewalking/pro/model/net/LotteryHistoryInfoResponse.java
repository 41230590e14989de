/*
 * Wraps one LotteryHistoryRecordResponse under info; toString prints it through that class's
 * toString, or as null when unset.
 */
package com.vellevan.ewalking.pro.model.net;

public class LotteryHistoryInfoResponse extends BaseResponse20{
    
    private LotteryHistoryRecordResponse info;
    public LotteryHistoryRecordResponse getInfo() {
        return info;
    }
    public void setInfo(LotteryHistoryRecordResponse info) {
        this.info = info;
    }
    
    @Override
    public String toString() {
        return "LotteryHistoryInfoResponse [info=" + info + "]";
    }

}
