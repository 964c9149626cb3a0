package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.standard.math.SUMSQ;

public class VARS {

    /**
     * Sample variance (n*sum(x^2) - (sum x)^2)/(n(n-1)). For example, {2, 4} gives (2*20 - 36)/2 =
     * 2. Fewer than two values make the denominator zero and raise error 1.
     */
    public static synchronized double sampleVariance(double[] arg)
        throws FunctionException {

        double SUMsx = SUM.sum(arg);
        double SUMsx2 = SUMSQ.sumOfSquares(arg);

        double ansa = arg.length * SUMsx2 - SUMsx * SUMsx;
        double ansb = arg.length * (arg.length - 1);

        if (ansb == 0.0) {
            throw new FunctionException((byte) 1);
        }
        double result = (ansa) / (ansb);
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }

}
