/*
 * Single-field reply holding headUrl, null if the key is absent.
 */
package com.zx.zixun.android.model.response;

public class HeadUrlRes {
    private String headUrl;
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String v) { headUrl = v; }
}
