/*
 * Three string form fields, token, id and keys; each is sent only when it is non-null.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class Login_ReloadReq extends BaseRequest {
    private String token, id, keys;
    public void setToken(String v) { token = v; }
    public void setId(String v) { id = v; }
    public void setKeys(String v) { keys = v; }
}
