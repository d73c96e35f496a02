/*
 * Order form with token, prodId and charge, all strings, so an unset charge is left out rather
 * than sent as zero.
 */
package com.zx.zixun.android.model.request;

import com.zx.zixun.android.base.BaseRequest;

public class OrderReq extends BaseRequest {
    private String token, prodId, charge;
    public void setToken(String v) { token = v; }
    public void setProdId(String v) { prodId = v; }
    public void setCharge(String v) { charge = v; }
}
