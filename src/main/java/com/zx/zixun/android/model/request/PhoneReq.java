/*
 * Token and phone form fields; each is sent only if non-null.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class PhoneReq extends BaseRequest {
    private String token, phone;
    public void setToken(String v) { token = v; }
    public void setPhone(String v) { phone = v; }
}
