/*
 * Form with token, custId and servId strings; field names become the keys and null fields are left
 * out.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class StartChatReq extends BaseRequest {
    private String token, custId, servId;
    public void setToken(String v) { token = v; }
    public void setCustId(String v) { custId = v; }
    public void setServId(String v) { servId = v; }
}
