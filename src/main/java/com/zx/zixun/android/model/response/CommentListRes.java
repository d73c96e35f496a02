/*
 * Comment list reply; totalCount is kept as a String, so paging code must parse it before doing
 * arithmetic, and result is also raw text. Comment carries headUrl, nickname, startTime and note,
 * all strings bound through setters.
 */
package com.zx.zixun.android.model.response;

public class CommentListRes {
    private String totalCount, result;
    public String getTotalCount() { return totalCount; }
    public void setTotalCount(String v) { totalCount = v; }
    public String getResult() { return result; }
    public void setResult(String v) { result = v; }

    public static class Comment {
        private String headUrl, nickname, startTime, note;
        public String getHeadUrl() { return headUrl; }
        public void setHeadUrl(String v) { headUrl = v; }
        public String getNickname() { return nickname; }
        public void setNickname(String v) { nickname = v; }
        public String getStartTime() { return startTime; }
        public void setStartTime(String v) { startTime = v; }
        public String getNote() { return note; }
        public void setNote(String v) { note = v; }
    }
}
