/*
 * Rounds a double to a fixed number of decimal places.
 */
package com.zx.zixun.android.utils;

import java.math.BigDecimal;

public class DoubleJDUtils {
    /** roundingMode取BigDecimal的舍入模式，如BigDecimal.ROUND_HALF_UP */
    public static double round(double value, int scale, int roundingMode) {
        // Going through Double.toString rounds the printed value, so 2.675 at scale 2 with HALF_UP
        // gives 2.68, not the 2.67 that new BigDecimal(2.675) would give.
        return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).doubleValue();
    }
}
