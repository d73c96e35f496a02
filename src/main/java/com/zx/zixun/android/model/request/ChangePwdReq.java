/*
 * Token, current and new password, sent as form keys named after the fields; any field left null
 * is left out.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class ChangePwdReq extends BaseRequest {
    private String token, password, newPassword;
    public void setToken(String v) { token = v; }
    public void setPassword(String v) { password = v; }
    public void setNewPassword(String v) { newPassword = v; }
}
