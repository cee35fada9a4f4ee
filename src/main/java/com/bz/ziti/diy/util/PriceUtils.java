package com.bz.ziti.diy.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtils {

    /**
     * price minus discount, rounded half up to scale decimals, without trailing zeros (e.g. 68 - 10 = "58").
     */
    public static String calcPrice(double price, double discount, int scale) {
        // BigDecimal.valueOf takes the double's shortest decimal string, so 19.9 - 0.1 gives
        // "19.8", not a long binary tail.
        return BigDecimal.valueOf(price).subtract(BigDecimal.valueOf(discount))
                .setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
