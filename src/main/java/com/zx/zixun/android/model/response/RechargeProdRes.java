/*
 * Reply with raw result text and nested Prod entries; Prod pairs string id, timeInt and price with
 * a boolean isCheck that starts false and changes only through setIsCheck or parsing.
 */
package com.zx.zixun.android.model.response;

public class RechargeProdRes {
    private String result;
    public String getResult() { return result; }
    public void setResult(String v) { result = v; }

    public static class Prod {
        private String id, timeInt, price;
        private boolean isCheck;
        public String getId() { return id; }
        public void setId(String v) { id = v; }
        public String getTimeInt() { return timeInt; }
        public void setTimeInt(String v) { timeInt = v; }
        public String getPrice() { return price; }
        public void setPrice(String v) { price = v; }
        public boolean isCheck() { return isCheck; }
        public void setIsCheck(boolean v) { isCheck = v; }
    }
}
