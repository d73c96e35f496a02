/*
 * Five string fields whose names become form keys under OkHttpUtils.post; only fields given a
 * value are sent, so callers set only what the request needs.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class ExpertInfoReq extends BaseRequest {
    private String token, uid, id, title, remarks;
    public void setToken(String v) { token = v; }
    public void setUid(String v) { uid = v; }
    public void setId(String v) { id = v; }
    public void setTitle(String v) { title = v; }
    public void setRemarks(String v) { remarks = v; }
}
