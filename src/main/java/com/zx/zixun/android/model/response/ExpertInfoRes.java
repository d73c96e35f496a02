/*
 * Flat reply with eight string fields, each with a getter and setter; values such as price and
 * saved arrive as text, so callers parse or compare them themselves, and a key missing from the
 * JSON leaves its field null.
 */
package com.zx.zixun.android.model.response;

public class ExpertInfoRes {
    private String username, nickname, headUrl, remark, price, note, desc, saved;
    public String getUsername() { return username; }
    public void setUsername(String v) { username = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String v) { headUrl = v; }
    public String getRemark() { return remark; }
    public void setRemark(String v) { remark = v; }
    public String getPrice() { return price; }
    public void setPrice(String v) { price = v; }
    public String getNote() { return note; }
    public void setNote(String v) { note = v; }
    public String getDesc() { return desc; }
    public void setDesc(String v) { desc = v; }
    public String getSaved() { return saved; }
    public void setSaved(String v) { saved = v; }
}
