/*
 * List reply holding raw result text, with a nested Expert type for one entry. Expert mixes types:
 * score is a double and answerNumber an int, so missing JSON keys leave them at 0 rather than
 * null, while online and price stay strings.
 */
package com.zx.zixun.android.model.response;

public class ExpertListRes {
    private String result;
    public String getResult() { return result; }
    public void setResult(String v) { result = v; }

    public static class Expert {
        private String uid, username, nickname, headUrl, remark, online, price;
        /**
         * A missing score reads as 0.0, which looks the same as a real score of zero.
         */
        private double score;
        /**
         * Likewise 0 when the key is absent from the JSON.
         */
        private int answerNumber;
        public String getUid() { return uid; }
        public void setUid(String v) { uid = v; }
        public String getUsername() { return username; }
        public void setUsername(String v) { username = v; }
        public String getNickname() { return nickname; }
        public void setNickname(String v) { nickname = v; }
        public String getHeadUrl() { return headUrl; }
        public void setHeadUrl(String v) { headUrl = v; }
        public String getRemark() { return remark; }
        public void setRemark(String v) { remark = v; }
        public double getScore() { return score; }
        public void setScore(double v) { score = v; }
        public int getAnswerNumber() { return answerNumber; }
        public void setAnswerNumber(int v) { answerNumber = v; }
        public String getOnline() { return online; }
        public void setOnline(String v) { online = v; }
        public String getPrice() { return price; }
        public void setPrice(String v) { price = v; }
    }
}
