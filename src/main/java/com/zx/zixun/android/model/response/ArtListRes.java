/*
 * Article list reply whose result stays a plain String; the nested Art holds id, title, note and
 * affixUrl strings, filled through its setters when parsed and left null when a key is absent.
 */
package com.zx.zixun.android.model.response;

public class ArtListRes {
    private String result;
    public String getResult() { return result; }
    public void setResult(String v) { result = v; }

    public static class Art {
        private String id, title, note, affixUrl;
        public String getId() { return id; }
        public void setId(String v) { id = v; }
        public String getTitle() { return title; }
        public void setTitle(String v) { title = v; }
        public String getNote() { return note; }
        public void setNote(String v) { note = v; }
        public String getAffixUrl() { return affixUrl; }
        public void setAffixUrl(String v) { affixUrl = v; }
    }
}
