package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

/**
 * 每日一问的题目
 */
public class GODailyDetailQuestionResponse {
    private String id;
    private String question;
    private ArrayList<String> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }
}
