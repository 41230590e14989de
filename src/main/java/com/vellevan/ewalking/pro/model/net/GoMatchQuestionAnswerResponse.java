/*
 * Carries the result of a quiz answer submission on top of BaseResponse20: a map from question
 * number to answer plus three counters, each behind a plain getter and setter.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.HashMap;

public class GoMatchQuestionAnswerResponse extends BaseResponse20 {

    /**
     * 题目答案，题号：答案
     */
    public HashMap<String, Integer> answer;

    /**
     * 总正确数
     */
    private String answer_right_total_number;

    /**
     * 当前题目正确数
     */
    private int answer_total_number;
    /**
     * 当前题目数
     */
    private int total_number;

    /**
     * Returns the map itself, not a copy, so changes made by a caller show up in this response; it
     * is null until set.
     */
    public HashMap<String, Integer> getAnswer() {
        return answer;
    }

    public void setAnswer(HashMap<String, Integer> answer) {
        this.answer = answer;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public int getAnswer_total_number() {
        return answer_total_number;
    }

    public void setAnswer_total_number(int answer_total_number) {
        this.answer_total_number = answer_total_number;
    }


    /**
     * Unlike the two int counters, this count is held as a String, so a caller must parse it
     * before doing arithmetic; it is null when never set.
     */
    public String getAnswer_right_total_number() {
        return answer_right_total_number;
    }

    public void setAnswer_right_total_number(String answer_right_total_number) {
        this.answer_right_total_number = answer_right_total_number;
    }
}
