/*
 * Paged query with two type filters; start and limit are primitives, so they go out as 0 when
 * never set, while unset filter strings are left out of the form.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class ExpertReq extends BaseRequest {
    private String token, firstType, secondType;
    private int start, limit;
    public void setToken(String v) { token = v; }
    public void setStart(int v) { start = v; }
    public void setLimit(int v) { limit = v; }
    public void setFirstType(String v) { firstType = v; }
    public void setSecondType(String v) { secondType = v; }
}
