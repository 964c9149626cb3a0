package com.tf.calc.doc.func.standard.financial;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.Vector;

public class MIRR extends Function {

    public MIRR() {
        argMode = 1;
        setArgPattern((byte) 71);
        setVersion((byte)9);
        setCategory((byte)27);
    }
    
    public Object getParamKind(int i) {
        switch (i) {
            case 0:
                return ARRAY_ARG;
            default:
                return NUMBER_ARG;
        }
    }

    public int[] getParamTypes() {
        return new int[]{3,1,1};
    }

    public int getReturnType() {
        return 1;
    }

    public boolean isSupported() {
        return true;
    }
    
    protected final Object evaluate(EvalContext context, Object args[], int sheet, int rowIndex, int colIndex) {
        
        double f;
        double r;
        
        try{
            
            double[] cashflows = (double[]) args[0];
            f = ((Number) args[1]).doubleValue();
                      
            r = ((Number) args[2]).doubleValue();
            
            return new Double( modifiedIrr(cashflows, f, r) );
            
        }catch(FunctionException e){
            return new ErrorValue(e.getErrorCode());
        }
        
   }
    
    
    /**
     * @param cashflows  the cash flow values
     * @param financeRate the financing rate
     * @param reinvestRate the rate received on reinvested cash flows
     * @return value of an investment modified rate of return
     */
    public static double modifiedIrr(double[] cashflows, double financeRate, double reinvestRate) throws FunctionException {

        // An empty series gives code 2.
        if ( cashflows.length == 0)
            throw new FunctionException((byte) 2);
            
        // In this case there must be both positive and 
        // negative values
        
        Vector negvals = new Vector(5);
        Vector posvals = new Vector(5);
        
        for (int i = 0; i < cashflows.length; ++i) {
            
            // Zero joins the non-negative group. The groups only count the flows of each sign.
            if (cashflows[i] < 0) {
                negvals.addElement(new Double(cashflows[i]));
            } else {
                posvals.addElement(new Double(cashflows[i]));
            }
            
        }

        // At least one negative and one non-negative flow are required, otherwise code 1.
        if (negvals.size() <= 0 || posvals.size() <= 0)
            throw new FunctionException((byte) 1);

        // Each flow keeps its period: the other sign's flows stand as zeros in each array.
        double[] negArray = new double[cashflows.length];
        for (int i = 0; i < negArray.length; ++i) {
            negArray[i] = Math.min(cashflows[i], 0.0);
        }

        double[] posArray = new double[cashflows.length];
        for (int i = 0; i < posArray.length; ++i) {
            posArray[i] = Math.max(cashflows[i], 0.0);
        }


        double posNpv = NPV.netPresentValue(reinvestRate, posArray);    
        
        double negNpv = NPV.netPresentValue(financeRate, negArray);
        double tm = cashflows.length - 1;

        // NPV discounts from exponent 1. Multiplying by (1+r)^n, n the number of flows, compounds
        // the positives forward to the last period; multiplying by (1+f) brings the negatives to
        // period 0.
        posNpv *= Math.pow((1 + reinvestRate), posArray.length);    
        negNpv *= (1+financeRate);

        // Example: flows {-100, 121} with both rates 0.1 give posNpv = 121 and negNpv = -100, with tm
        // = 1, so ret = 121/100 - 1 = 0.21.
        double ret = Math.pow(-posNpv/negNpv,1/tm) - 1;
        
        // A zero denominator or a negative base under a fractional root yields a non-finite value,
        // reported as code 5.
        if ( Double.isInfinite(ret) || Double.isNaN(ret))
            throw new FunctionException((byte) 5);
            
        return ret;        

    }

}
