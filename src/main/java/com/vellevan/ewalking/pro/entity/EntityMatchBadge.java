/*
 * Serializable match badge made of a card number, a badge title and an icon URL, with getter and
 * setter pairs whose names keep the underscored field names.
 */
package com.vellevan.ewalking.pro.entity;

import java.io.Serializable;

public class EntityMatchBadge implements Serializable {
    public int card_num; // 卡号
    public String title;    // 徽章名称
    public String badge_url;    // 徽章图标url

    public int getCard_num() {
        return card_num;
    }

    public void setCard_num(int card_num) {
        this.card_num = card_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }
}
