/*
 * Reply whose result is raw text; the nested Recharge holds theDay, charge and state as strings,
 * so formatting dates and amounts is left to whoever displays them.
 */
package com.zx.zixun.android.model.response;

public class RechargeListRes {
    private String result;
    public String getResult() { return result; }
    public void setResult(String v) { result = v; }

    public static class Recharge {
        private String theDay, charge, state;
        public String getTheDay() { return theDay; }
        public void setTheDay(String v) { theDay = v; }
        public String getCharge() { return charge; }
        public void setCharge(String v) { charge = v; }
        public String getState() { return state; }
        public void setState(String v) { state = v; }
    }
}
