/*
 * Response on BaseResponse holding match names, a participant count, three long time values, two
 * int type fields, a rank, a percentage, a company name and optional image-and-text content in
 * LightMatchCer. All members are plain accessors. The fields are declared in two groups around the
 * methods, which Java treats the same as one block. Nothing here derives one field from another.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

public class GetCerResponse extends BaseResponse {
    private String cer_custom_url; //推广个性化证书的跳转url
    private String match_name;
    private String match_second_name;
    private int persons;
    /**
     * The three times are longs, and this class does no unit or epoch handling on them, so callers
     * decide how to read them.
     */
    private long end_time;
    private long start_time;
    private long get_time;
    private int type;
    /**
     * Not created by default: getLight returns null unless setLight has run, so read img1, img2 or
     * text only after a null check.
     */
    private LightMatchCer light;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LightMatchCer getLight() {
        return light;
    }

    public String getCer_custom_url() {
        return cer_custom_url;
    }

    public void setCer_custom_url(String cer_custom_url) {
        this.cer_custom_url = cer_custom_url;
    }

    private int cer_theme_type; //证书类型
    /**
     * Held as a whole number with no range check, so values outside 0 to 100 pass through
     * unchanged.
     */
    private int question_current_percent;
    private int current_rank; // 参赛人数/排名
    private String cer_company_name; //公司名称

    public void setLight(LightMatchCer light) {
        this.light = light;
    }

    public String getMatch_name() {
        return match_name;
    }

    public void setMatch_name(String match_name) {
        this.match_name = match_name;
    }

    public int getPersons() {
        return persons;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getGet_time() {
        return get_time;
    }

    public void setGet_time(long get_time) {
        this.get_time = get_time;
    }

    public String getMatch_second_name() {
        return match_second_name;
    }

    public void setMatch_second_name(String match_second_name) {
        this.match_second_name = match_second_name;
    }

    public int getQuestion_current_percent() {
        return question_current_percent;
    }

    public void setQuestion_current_percent(int question_current_percent) {
        this.question_current_percent = question_current_percent;
    }

    public int getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(int current_rank) {
        this.current_rank = current_rank;
    }

    public String getCer_company_name() {
        return cer_company_name;
    }

    public void setCer_company_name(String cer_company_name) {
        this.cer_company_name = cer_company_name;
    }

    public int getCer_theme_type() {
        return cer_theme_type;
    }

    public void setCer_theme_type(int cer_theme_type) {
        this.cer_theme_type = cer_theme_type;
    }

    /**
     * This is a non-static inner class, so each LightMatchCer needs an enclosing GetCerResponse.
     * Its text list is declared last but is an ordinary field like img1 and img2.
     */
    public class LightMatchCer {
        private String img1;
        private String img2;

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through it change this object. It
         * is null until setText runs.
         */
        public ArrayList<String> getText() {
            return text;
        }

        public void setText(ArrayList<String> text) {
            this.text = text;
        }

        private ArrayList<String> text;
    }
}
