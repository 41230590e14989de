package com.vellevan.ewalking.pro.model.net;

/**
 * 万步挑战
 */
public class GoWanStepResponse {
    private String name;
    private String icon;
    private String start_date;
    private String end_date;
    private String explain;
    private String certificate_url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getExplain() {
        return explain;
    }

    public String getCertificate_url() {
        return certificate_url;
    }
}
