/*
 * Sends token and msg as form fields, leaving out any that are null.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class SuggestReq extends BaseRequest {
    private String token, msg;
    public void setToken(String v) { token = v; }
    public void setMsg(String v) { msg = v; }
}
