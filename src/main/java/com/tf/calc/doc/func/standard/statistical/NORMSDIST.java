/*
 * Computes the cumulative normal distribution for mean 0 and standard deviation 1 by calling
 * NORMDIST.normDist, so the same rules apply: an x of 2^31 or more in size gives error code 5.
 * evaluate gathers numbers from its single argument through ValueCollector and uses the first one.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class NORMSDIST extends Function {
    public NORMSDIST() {
        setArgPattern((byte)25);
        setCategory((byte)1); 
    }
    public int[] getArgumentKinds() {
        return new int[]{1};
    }
    public int getMinArgCount() {
        return 1;
    }
    public boolean isVariableArgs() {
        return true;
    }
    protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
        
        try {
            double[] x = new ValueCollector(ec, sheet, args[0], 0, ValueCollector.CONVERT).collect();
            // No collected value yields 0.5, the same as normSDist(0); values after the first are
            // ignored.
            if(x.length == 0)
                return new Double(0.5D);
            return new Double(normSDist(x[0]));
        } catch(FunctionException ex) {
        	return new ErrorValue(ex.getErrorCode());
        }
    }
    public static synchronized double normSDist(double x)
    throws FunctionException
    {
      double dvresult = NORMDIST.normDist(x, 0.0D, 1.0D, true);
      if ((Double.isInfinite(dvresult)) || (Double.isNaN(dvresult))) {
        throw new FunctionException((byte)5);
      }
      return dvresult;
    }
}
