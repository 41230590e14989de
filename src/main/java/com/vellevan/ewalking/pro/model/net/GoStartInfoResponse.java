/*
 * Adds two strings, open_screen and link, to BaseResponse; both are null until set.
 */
package com.vellevan.ewalking.pro.model.net;

public class GoStartInfoResponse extends BaseResponse {

    private String open_screen;
    private String link;

    public String getOpen_screen() {
        return open_screen;
    }

    public void setOpen_screen(String open_screen) {
        this.open_screen = open_screen;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
