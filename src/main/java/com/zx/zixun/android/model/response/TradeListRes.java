/*
 * Reply with raw result text and nested Trade entries holding acctDay, charge, curTimes and
 * itemType as strings; a key missing from the JSON leaves that field null, so display code should
 * check before formatting.
 */
package com.zx.zixun.android.model.response;

public class TradeListRes {
    private String result;
    public String getResult() { return result; }
    public void setResult(String v) { result = v; }

    public static class Trade {
        private String acctDay, charge, curTimes, itemType;
        public String getAcctDay() { return acctDay; }
        public void setAcctDay(String v) { acctDay = v; }
        public String getCharge() { return charge; }
        public void setCharge(String v) { charge = v; }
        public String getCurTimes() { return curTimes; }
        public void setCurTimes(String v) { curTimes = v; }
        public String getItemType() { return itemType; }
        public void setItemType(String v) { itemType = v; }
    }
}
