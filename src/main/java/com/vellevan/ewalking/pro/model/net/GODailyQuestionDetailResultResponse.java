package com.vellevan.ewalking.pro.model.net;

public class GODailyQuestionDetailResultResponse {
    private int score;
    private String right; // 正确答案(选项字母)

    public int getScore() {
        return score;
    }

    public String getRight() {
        return right;
    }
}
