/*
 * Login form fields sent under the keys token, username and password; null values are left out.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class LoginReq extends BaseRequest {
    private String token, username, password;
    public void setToken(String v) { token = v; }
    public void setUsername(String v) { username = v; }
    public void setPassword(String v) { password = v; }
}
