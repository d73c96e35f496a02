/*
 * Plain reply envelope; the HTTP layer sets url to the request path before delivery, so one
 * listener can tell which call a reply answers, and sets respCode to "-1" on failures.
 */
package com.zx.zixun.android.base;

/**
 * 服务器回复：respCode为"1"时成功，data是回复数据的JSON文本，url是请求路径
 */
public class BaseResponse {
    private String respCode;
    private String msg;
    private String data;
    private String url;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
