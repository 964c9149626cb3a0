/*
 * Returns the Student t tail probability for x with the given degrees of freedom. The value is
 * read from BETADIST.incompleteBeta over d/(d+x²) and halved when one tail is asked for. evaluate
 * unpacks three numbers and turns a FunctionException from tDist into an ErrorValue with its code.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class TDIST
    extends Function {

    public TDIST() {
        argMode = 1;
        setArgPattern((byte)10);
        setCategory((byte)1);
    }

    public int[] getArgTypes() {
        return new int[] {1, 1, 1};
    }

    public int getMinArgs() {
        return 3;
    }

    public boolean acceptsArrays() {
        return true;
    }

    protected final Object evaluate(EvalContext ctx, Object[] args, int sheet, int row, int col) {
        try {
            double number = ( (Number)args[0]).doubleValue();
            double degreesOfFreedom = ( (Number)args[1]).doubleValue();
            double tails = ( (Number)args[2]).doubleValue();
            return new Double(tDist(number, degreesOfFreedom, tails));
        } catch (FunctionException x) {
            return new ErrorValue(x.getErrorCode());
        }
    }

    public double tDist(double x, double degreesOfFreedom, double tail)
        throws FunctionException {
        // The check passes any tail between 1 and 2. Only exactly 1 halves the result, so 1.5 acts
        // as two tails. Other bad values give error 5.
        if (x < 0 || degreesOfFreedom < 1 || (tail < 1) || (tail > 2)) {
            throw new FunctionException((byte) 5);
        }
        
        // The beta argument d/(d+x²) is 1 at x = 0 and falls toward 0 as x grows. Only x² enters,
        // so the sign of x has no effect here.
        double z = BETADIST.incompleteBeta(.5 * degreesOfFreedom, .5, degreesOfFreedom / (degreesOfFreedom + x * x));
        if (tail == 1)
            z *= .5;
        if (Double.isInfinite(z) || Double.isNaN(z))
            throw new FunctionException((byte) 5);
        return z;
    }

}
