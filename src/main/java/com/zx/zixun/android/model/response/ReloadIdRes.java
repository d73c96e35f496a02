/*
 * Reply with token and tUser, both strings; tUser is not turned into the nested User type here, so
 * reading user details means parsing that text separately. User has setters for seven fields but
 * getters only for nickname, headUrl and curTimes.
 */
package com.zx.zixun.android.model.response;

public class ReloadIdRes {
    private String token, tUser;
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
    public String gettUser() { return tUser; }
    public void settUser(String v) { tUser = v; }

    public static class User {
        private String uid, username, phone, nickname, headUrl, curTimes, cdkey;
        public void setUid(String v) { uid = v; }
        public void setUsername(String v) { username = v; }
        public void setPhone(String v) { phone = v; }
        public String getNickname() { return nickname; }
        public void setNickname(String v) { nickname = v; }
        public String getHeadUrl() { return headUrl; }
        public void setHeadUrl(String v) { headUrl = v; }
        public String getCurTimes() { return curTimes; }
        public void setCurTimes(String v) { curTimes = v; }
        public void setCdkey(String v) { cdkey = v; }
    }
}
