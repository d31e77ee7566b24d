/*
 * Plain holder for the policy screen's title and page URL; both stay null until set.
 */
package com.valtavo.msdk.model;

/**
 * 用户隐私/用户协议
 */
public class PolicyModel {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
