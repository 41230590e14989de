/*
 * Adds two ints, today_rank and ing_match_total, to the BaseResponse20 fields. Both stay 0 when
 * never set, which reads the same as a real zero.
 */
package com.vellevan.ewalking.pro.model.net;

public class GOTodayMatchDataResponse extends BaseResponse20 {
    private int today_rank;
    private int ing_match_total;

    public int getToday_rank() {
        return today_rank;
    }

    public void setToday_rank(int today_rank) {
        this.today_rank = today_rank;
    }

    public int getIng_match_total() {
        return ing_match_total;
    }

    public void setIng_match_total(int ing_match_total) {
        this.ing_match_total = ing_match_total;
    }
}
