/*
 * Reply holding a single token string, bound through setToken.
 */
package com.zx.zixun.android.model.response;

public class TokenRes {
    private String token;
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
}
