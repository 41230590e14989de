/*
 * Read-only record of one badge, with a title, an image address and a time.
 */
package com.vellevan.ewalking.pro.model.net;

public class GOBadgeUserBean {
    private String name;
    private String title;
    private String badge_url;
    /**
     * Seconds; multiply by 1000 for Java millisecond time, e.g. 1500 becomes 1500000.
     */
    private long get_time; // 秒

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public long getGet_time() {
        return get_time;
    }
}
