/*
 * Plain data holder with four public string fields and no behaviour.
 */
package com.vellevan.ewalking.pro.network.model;

public class ArticleInfo {

    public String desc;
    public String publishedAt;
    public String url;
    public String who;

}
