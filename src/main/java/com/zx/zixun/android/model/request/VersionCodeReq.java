/*
 * Phone, code, password and token form; renaming a field renames its form key, since posting uses
 * field names directly.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class VersionCodeReq extends BaseRequest {
    private String token, phone, code, password;
    public void setToken(String v) { token = v; }
    public void setPhone(String v) { phone = v; }
    public void setCode(String v) { code = v; }
    public void setPassword(String v) { password = v; }
}
