/*
 * Reply holding one sessionId string, null when the JSON lacks it.
 */
package com.zx.zixun.android.model.response;

public class SessionIdRes {
    private String sessionId;
    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { sessionId = v; }
}
