/*
 * Comment form for OkHttpUtils.post; score is a String, so an unset score is left out rather than
 * sent as 0.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class CommentReq extends BaseRequest {
    private String token, sessionId, note, score;
    public void setToken(String v) { token = v; }
    public void setSessionId(String v) { sessionId = v; }
    public void setNote(String v) { note = v; }
    public void setScore(String v) { score = v; }
}
