/*
 * Four string fields with getters and setters; when the object is passed to OkHttpUtils.post,
 * field names become form keys and any field left null is left out of the form.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class ChatReq extends BaseRequest {
    private String uid, headUrl, nickname, sessionId;
    public String getUid() { return uid; }
    public void setUid(String v) { uid = v; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String v) { headUrl = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { sessionId = v; }
}
