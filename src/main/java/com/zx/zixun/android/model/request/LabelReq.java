/*
 * Paged request keyed by id; posting it sends token and id only when set, but always sends start
 * and limit.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class LabelReq extends BaseRequest {
    private String token, id;
    private int start, limit;
    public void setToken(String v) { token = v; }
    public void setStart(int v) { start = v; }
    public void setLimit(int v) { limit = v; }
    public void setId(String v) { id = v; }
}
