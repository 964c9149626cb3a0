package com.tf.calc.doc.func.basic.math;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A number cut to a number of digits toward zero, as the worksheet's TRUNC gives it.
 */
public final class TRUNC {

    private TRUNC() {
    }

    /**
     * Cuts the number's digits after the given count of decimal places (before the point where
     * the count is negative): 0.6666 to 3 places is 0.666, -2.5 to 0 places -2, 1234 to -2
     * places 1200. The digits are those of the number written with 15 significant digits, as the
     * sheet shows it, so 0.1 * 3 (0.30000000000000004) cut to 1 place is 0.3.
     */
    public static double truncate(double number, int digits) {
        if (number == 0 || Double.isNaN(number) || Double.isInfinite(number)) {
            return number;
        }
        return new BigDecimal(number).round(new MathContext(15)).setScale(digits, RoundingMode.DOWN).doubleValue();
    }
}
