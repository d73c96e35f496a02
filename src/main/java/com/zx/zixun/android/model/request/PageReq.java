/*
 * Paged request scoped to a uid; start and limit are always in the form, as 0 if unset, while
 * token and uid appear only when set.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class PageReq extends BaseRequest {
    private String token, uid;
    private int start, limit;
    public void setToken(String v) { token = v; }
    public void setStart(int v) { start = v; }
    public void setLimit(int v) { limit = v; }
    public void setUid(String v) { uid = v; }
}
