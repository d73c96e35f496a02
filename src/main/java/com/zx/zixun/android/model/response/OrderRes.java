/*
 * Reply with a single nbr string, read through getNbr.
 */
package com.zx.zixun.android.model.response;

public class OrderRes {
    private String nbr;
    public String getNbr() { return nbr; }
    public void setNbr(String v) { nbr = v; }
}
