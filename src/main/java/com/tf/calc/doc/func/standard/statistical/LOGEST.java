package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns statistics that describe an exponential curve matching known data points. Since the curve is shaped like the exponential curve y = b*mx, the function LOGEST returns an array {mn,mn-1,...,m1,b} of coefficients for one or more exponents. It is best to view the function LOGEST in conjunction with the earlier b- and m-values of a linear function.
 *
 * <br>
 * 　[Syntax]
 * <br>
 * 　LOGEST(known_y's, known_x's, constant, stats)
 *
 * <p>
 * Arguments
 * <ul><li> known_y's	: the set of y-values that you already know in the relationship y = b*m^x.
 * 	The range of known_y's can include one or more sets of variables. If only one variable is used,
 * 	known_y's and known_x's can be ranges of any shape, as long as they have equal dimensions. 
 * <li>known_x's : the optional set of x-values that you may already know in the relationship y = b*m^x.
 * 	If known_x's is omitted, it is assumed to be the array {1,2,3, ...} that is the same size as known_y's.
 * <li>constant	 : a logical value specifying whether to force the constant b to equal 1.
 * 	If constant is TRUE or omitted, b is calculated normally.
 * 	If constant is FALSE, b is set equal to 1 and the m-values are adjusted so that y = m^x.
 * <li>stats	: a logical value specifying whether to return additional regression statistics.
 *  	If stats is FALSE or omitted, LOGEST returns only the coefficient m, and the constant term b.
 *  	If stats is TRUE, LOGEST returns the additional regression statistics, so the returned array is
 *   	{mn,mn-1,...,m1,b; sen,sen-1,...,se1,seb; r2,sey; F,df; ssreg,ssresid}.
 * </ul>
 */
public class LOGEST extends Function {

    /**
     * @see com.tf.calc.doc.func.Function#Function()
     */
    public LOGEST() {
        super();
        argMode = 1;
        setArgPattern((byte) 69);
        setCategory((byte) 31);

    }

    /**
     * Returns the operand kind expected at the given argument index.
     *
     * @return the operand kind for the argument
     */
    public Object getOperand(int nIndex) {
        Object operand = null;
        if (nIndex == 0) {
            operand = REFERENCE_OPERAND;
        } else if (nIndex == 1) {
            operand = NUMBER_ARG;
        } else if (nIndex == 2) {
            operand = ARRAY_ARG;
        } else {
            operand = MISSING_ARGUMENT;
        }
        return operand;
    }

    /**
     * @see com.tf.calc.doc.func.Function#getParamTypes()
     */
    public int[] getParamTypes() {
        return new int[] { 3, 3, 3, 3 };
    }

    /**
     * Returns the minimum number of arguments for this function.
     * @return int
     */
    public int getMinArgCount() {
        return 1;
    }
    
    /**
     * @see com.tf.calc.doc.func.Function#isVolatile()
     */
    public boolean isVolatile() {
        return false;
    }

    
    protected final Object evaluate(EvalContext context, Object[] args, int curSheetIdx, int curRow,
            int curCol) {
        Object result = null;
      try {     
            // Strict check: y may be narrower than x, which allows several x columns per
            // observation.
            LINEST.checkDimensions(args, true);
            LINEST.checkErrors(args);
            Object[] vars = LINEST.convertArgs(args);
            vars = LINEST.prepareArgs(vars);
            result = computeGrowth(vars);
      } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
      }
      return result;
    }




    /**
     * This one is the method that does the calculation and converts the results
     * to exponential order. The exponent of the power is estimated with LINEST
     * that makes a linear regression, so this values must be transformed to
     * get the correct discription of algorithm
     * 
     * (y = b*m^x, due to the logarithmic form of y')
     * 
     * @param vars
     *            collection of the arguments
     * @return a matrix with the values of the calcualtion
     */
    public static final Object[][] computeGrowth(Object[] vars) throws FunctionException {

        // y is replaced through Statistics.logOrExpMatrix before the linear fit. A null result
        // turns into error code 2 instead of reaching regress.
        vars[0] = Statistics.logOrExpMatrix((Object[][]) vars[0], 0);
        if (vars[0] == null) {
            throw new FunctionException((byte) 2);
        }
        // LINEST.regress reads and writes the shared static layoutMode and coefCount, as it does
        // for LINEST itself.
        Object[][] result = (Object[][]) LINEST.regress(vars);
        Object[][] results = result;
        // The cells of row 0, each m and b, are converted back with exp. For example, a fitted
        // slope of 0.693 gives m ≈ 2.0.
        for (int j = 0; j < results[0].length; j++) {
            results[0][j] = new Double(Math.exp(((Double) results[0][j]).doubleValue()));
        }
        // NaN cells are replaced in place with error code 6. result and results are the same
        // array, so the returned value carries the replacements.
        for(int i = 0; i < results.length; i++)
            for(int j = 0; j < results[0].length; j++)
                if(results[i][j] instanceof Double && Double.isNaN(((Number)results[i][j]).doubleValue()))
                   results[i][j] = new ErrorValue((byte) 6);

        return result;
    }
}
