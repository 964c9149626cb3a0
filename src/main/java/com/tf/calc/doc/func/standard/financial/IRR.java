/*
 * Computes the internal rate of return of a series of cash flows, the rate at which their NPV is
 * zero. The class serves as both the spreadsheet function and the LinearFunction that Bisect
 * evaluates. internalRate builds a separate IRR holding the flows, brackets a sign change of NPV
 * around the guess within bounds -1 to 1, and bisects to a tolerance of 0.00001.
 */
package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

public class IRR extends Function implements LinearFunction {
    /**
     * The flows whose NPV evaluate(double) returns; setCashFlows must fill it before any Bisect
     * run.
     */
    double[] cashFlows = null;
    public IRR() {
        argMode = 1;

        setArgPattern((byte) 70);

        setVersion((byte)9);
        setCategory((byte)27);

    }    
    
    public Object getParamKind(int i) {
        switch (i) {
            case 0:
                return ARRAY_ARG;
            default:
                return MISSING_ARGUMENT;
        }
    }

    public int[] getParamTypes() {
        return new int[]{3,1};
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isSupported() {
        return true;
    }
    
    protected final Object evaluate(EvalContext context, Object args[], int sheet, int rowIndex, int colIndex) {
        double[] cashFlow = (double[]) args[0];
        // The default guess of 0.1 is replaced only when exactly two arguments are given.
        double guess = 0.1;        
        if(args.length == 2)
            guess = ((Number)args[1]).doubleValue();       
        
        try{    
            return new Double( internalRate( cashFlow, guess ) );
        }catch(FunctionException e){
            return new ErrorValue(e.getErrorCode());
        }        
   }

    public void setCashFlows(double[] cashFlows) {
        this.cashFlows = cashFlows;
    }
    
    /**
     * Bisect calls this overload, which is zero at the internal rate: flows {-100, 110} at 0.1
     * give -90.909 + 90.909 = 0.
     */
    public double evaluate(double rate) {
        return NPV.netPresentValue(rate, cashFlows);
    }
   
   
    
    /**
     * 
     * @param c          the cash flow values
     * @param guessRate  the estimated rate (0.1 = 10% = default)
     * @return value of an investment internal rate of return
     * @exception FunctionException
     */
    public static double internalRate(double[] c, double guessRate) throws FunctionException {
        // Empty flows or a guess below -1 give code 2; a failure to bracket or bisect gives code
        // 5.
        if ( c.length == 0) {
            throw new FunctionException((byte) 2);
        }           
        if (guessRate < -1) {
            throw new FunctionException((byte) 2);
        }           
        IRR f = new IRR();
        f.setCashFlows(c); 
        Bisect bisect = new Bisect(f);
        bisect.setCurrent(guessRate);
        bisect.setLowerBound(-1.0d);
        bisect.setUpperBound(1.0d);
        bisect.setTolerance(0.00001d);
        try {
            double[] range = bisect.findBracket();
            return bisect.solve(range[0], range[1]);
        } catch (Bisect.NonComputableException e) {
            throw new FunctionException((byte) 5);
        }
    }
    
}
