package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

/**
 * 时光门(关卡)题目; already_answser 为已答选项字母, answser 为正确答案
 */
public class GoTimeDoorQuestionResponse {
    private int id;
    private String question;
    private ArrayList<String> options;
    private String answser;
    private String already_answser;

    public int getId() {
        return id;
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

    public String getAnswser() {
        return answser;
    }

    public String getAlready_answser() {
        return already_answser;
    }

    public void setAlready_answser(String already_answser) {
        this.already_answser = already_answser;
    }
}
