package com.tf.calc.doc.func.basic.math;

import java.math.BigDecimal;
import java.math.MathContext;

import com.tf.calc.base.func.FunctionException;

/**
 * ROUND: a number rounded to a number of digits, halves away from zero.
 */
public class ROUND {

    /**
     * @param value the number
     * @param digits the digits after the point; negative rounds to the left of it
     * @return the rounded number, as the number shows with 15 significant digits
     * @exception FunctionException #NUM! if the number is not finite
     */
    public static double round(double value, int digits) throws FunctionException {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new FunctionException((byte) 5);
        }
        return new BigDecimal(value).round(new MathContext(15)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
