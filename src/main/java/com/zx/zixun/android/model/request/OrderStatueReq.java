/*
 * Field names, underscores included, are used unchanged as form keys when posted, so renaming a
 * field changes what the server receives.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class OrderStatueReq extends BaseRequest {
    private String token, nbr, trade_no, trade_status;
    public void setToken(String v) { token = v; }
    public void setNbr(String v) { nbr = v; }
    public void setTrade_no(String v) { trade_no = v; }
    public void setTrade_status(String v) { trade_status = v; }
}
