/*
 * Same shape as TypeListRes: a raw String result plus a nested Type with id and title, both bound
 * through setters.
 */
package com.zx.zixun.android.model.response;

public class ArtTypeRes {
    private String result;
    public String getResult() { return result; }
    public void setResult(String v) { result = v; }

    public static class Type {
        private String id, title;
        public String getId() { return id; }
        public void setId(String v) { id = v; }
        public String getTitle() { return title; }
        public void setTitle(String v) { title = v; }
    }
}
