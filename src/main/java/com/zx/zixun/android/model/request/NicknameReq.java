/*
 * Carries token and nickname as form fields; either one is left out if null.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class NicknameReq extends BaseRequest {
    private String token, nickname;
    public void setToken(String v) { token = v; }
    public void setNickname(String v) { nickname = v; }
}
