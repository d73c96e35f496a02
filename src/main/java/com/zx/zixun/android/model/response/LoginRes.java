package com.zx.zixun.android.model.response;

/**
 * Login reply with seven string fields filled through setters; only headUrl has a getter, so the
 * other fields can be written by parsing but not read from outside this class.
 */
public class LoginRes {
    private String uid, username, phone, nickname, headUrl, curTimes, cdkey;
    public void setUid(String v) { uid = v; }
    public void setUsername(String v) { username = v; }
    public void setPhone(String v) { phone = v; }
    public void setNickname(String v) { nickname = v; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String v) { headUrl = v; }
    public void setCurTimes(String v) { curTimes = v; }
    public void setCdkey(String v) { cdkey = v; }
}
