package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.DoubleArrays;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * It calculates the statistics for a line by using the least squares method to
 * calculate a straight line that best fits your data, and then returns an array
 * that describes the line. You can also combine LINEST with other functions to
 * calculate the statistics for other types of models that are linear in the
 * unknown parameters, including polynomial, logarithmic, exponential, and power
 * series.
 *
 * <BR>
 * Å@[Syntax]
 * <br>
 * Å@LINEST(known_y's, known_x's, constant, stats)
 *
 * <p>
 * Arguments
 * <ul><li><code>known_y's</code> :  The set of y-values that you already know in the relationship y = mx + b.
 * If the range of known_y's is in a single column, each column of known_x's is interpreted as a separate variable.
 * If the range of known_y's is in a single row, each row of known_x's is interpreted as a separate variable.
 * <li><code>known_x's</code> : the optional set of x-values that you may already know in the relationship y = mx + b.
 * The range of known_x's can include one or more sets of variables. If only one variable is used,
 * known_x's and known_y's can be ranges of any shape, as long as they have equal dimensions.
 * If more than one variable is used, known_y's must be a vector (that is, a range with a height of one row or a width of one column).
 * If known_x's is omitted, it is assumed to be an array {1,2,3, ...} that is the same size as known_y's.
 * <li><code>constant</code> : a logical value specifying whether to force the constant b to equal 0.
 * if true or omitted, b is calculated normally
 * if false, b is set equal to 0 and the m-values are adjusted to fit y = mx. 
 * <li>stats a logical value specifying whether to return additional regression statistics.
 * if false or omitted, LINEST returns only the m-coefficients and the constant b.
 * if true, LINEST returns the m-coefficients, the constant b, and the additional regression statistics
 * </ul>
 *
 * <p>
 * <b>Array Formula</b>
 * <br>
 * The format for least squares array is complicated by the fact that LINEST is a vertical array function
 * that can only be entered with an array formula instead of being entered in horizontal cells with standard
 * array entry (as are partial results from many horizontal array functions.)
  *
 */
public class LINEST extends Function {

    // shape class of known_y's (0: single column, 1: single row, 2: multiple rows and columns)
    private static int layoutMode;
    // number of coefficients used for the multi-row and multi-column case
    private static int coefCount;

    /**
     * @see com.tf.calc.doc.func.Function#Function()
     */
    public LINEST() {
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
            // Strict check, as in LOGEST: y may be narrower than x, which allows several x columns
            // per observation. A missing or null known_x's skips the check.
            checkDimensions(args, true);
            // Runs before conversion, so an ErrorValue in either range becomes the function result
            // instead of failing the Double cast in castToDoubles.
            checkErrors(args);
            Object[] vars = convertArgs(args);
            vars = prepareArgs(vars);
            result = regress(vars);
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
        return result;      
      }

    /**
     * This method converts all incoming Object[][] args to Double[][] 
     * and puts them all into an array labelled vars.
     *
     * @param args      The Object[] args representative of this function's arguments
     *
     * @return vars     An array containing all of the input args cast to Double[][] where necessary.
     */
    public static Object[] convertArgs(Object[] args){
        // The result has the same length as args. Only 2-D arrays are converted, and scalars such
        // as the constant and stats flags pass through unchanged.
        Object[] vars = new Object[args.length];
        for (int q=0;q<args.length;q++){                  
            if (args[q] instanceof double[][]){
                vars[q] = wrapDoubles((double[][]) args[q]);
            } else if (args[q] instanceof Object[][]) {
                vars[q] = castToDoubles((Object[][]) args[q]);
            } else {
                vars[q] = args[q];
            }
        }
        return vars;
    }

    /**
     * This method simply casts a double[][] of primitive type double to a wrapped type Double[][];
     * 
     * @param darr 	Input double[][]
     * @return 		Double[][] of wrapped type Double
     */
    public static Double[][] wrapDoubles(double[][] darr){
        Double[][] dw = new Double[darr.length][];
        for (int i=0;i<darr.length;i++){
            dw[i] = new Double[darr[i].length];
            for (int x=0;x<darr[i].length;x++){
                dw[i][x] = new Double(darr[i][x]);
            }
        }
        return dw;
    }

    /**
     * This method simply casts an Object[][] to a Double[][];
     * 
     * @param oarr 	Input Object[][]
     * @return 		Double[][]
     */
    public static Double[][] castToDoubles(Object[][] oarr){
        Double[][] dw = new Double[oarr.length][];
        for (int i=0;i<oarr.length;i++){
            dw[i] = new Double[oarr[i].length];
            for (int x=0;x<oarr[i].length;x++){
                // Every element must be a Double or null, otherwise this cast throws
                // ClassCastException.
                dw[i][x] = (Double) oarr[i][x];
            }
        }
        return dw;
    }  
    
    /**
     * This method checks the dimensions of the args to see that they are valid.
     *
     * @param	Object[] args a collection of parametres
     * @param	boolean strict 	the strict flag
     *
     * @throws	FunctionException if the dimensions do not match
     */
    public static void checkDimensions(Object[] args, boolean strict)throws FunctionException {
        Object[][] knownYs = null;
        Object[][] knownXs = null;
        knownYs = (Object[][]) args[0];
        if (args.length >= 2) {
            if (args[1] != null) {
                knownXs = (Object[][]) args[1];
            }
        }
        if (knownYs != null && knownXs != null) {
            if (strict) {
                // Strict mode needs equal row counts, but known_x's may be wider than known_y's.
                // For example, y of 5x1 with x of 5x3 passes here but fails the non-strict check.
                if (knownYs.length != knownXs.length || knownYs[0].length > knownXs[0].length) {
                    throw new FunctionException((byte) 3);
                }
            } else {
                if (knownYs.length != knownXs.length || knownYs[0].length != knownXs[0].length) {
                    throw new FunctionException((byte) 3);
                }
            }
        }
    }

    public static void checkErrors(Object[] args)throws FunctionException {
        Object[][] knownYs = null;
        Object[][] knownXs = null;
        knownYs = (Object[][]) args[0];
        if (args.length >= 2) {
            if (args[1] != null) {
                knownXs = (Object[][]) args[1];
            }
        }
        // known_y's is scanned before known_x's, so when both hold errors the first error in y
        // decides the code.
        for (int i = 0; i < knownYs.length; i++) {
            for (int j = 0; j < knownYs[i].length; j++) {
                if (knownYs[i][j] instanceof ErrorValue){
                    throw new FunctionException(((ErrorValue) knownYs[i][j]).getErrorCode());
                } else if (!(knownYs[i][j] instanceof Double)) {
                    // text, a logical value or an empty cell: no number to fit
                    throw new FunctionException((byte) 2);
                }
            }
        }
        if (knownXs != null) {
            for (int i = 0; i < knownXs.length; i++) {
                for (int j = 0; j < knownXs[i].length; j++) {
                    if (knownXs[i][j] instanceof ErrorValue){
                        throw new FunctionException(((ErrorValue) knownXs[i][j]).getErrorCode());
                    } else if (!(knownXs[i][j] instanceof Double)) {
                        // text, a logical value or an empty cell: no number to fit
                        throw new FunctionException((byte) 2);
                    }
                }
            }
        }
    }
    
    /**
     * This method fills in the defaults for omitted arguments and brings
     * knownYs and knownXs into column form. The returned vars[] gives the positions
     * of knownYs, knownXs and the constant and statistics flags.
     *
     * @param	Object[] vars collection of parametres
     * @return	Object[] vars collection of parametres
     */
    public static Object[] prepareArgs(Object[] vars)throws FunctionException {
        Double[][] knownYs = null;
        Double[][] knownXs = null;
        Boolean constant = null;
        Boolean stats = null;
        knownYs = (Double[][]) vars[0];
        if (vars.length >= 2) {
            if (vars[1] != null) {
                knownXs = (Double[][]) vars[1];
            }
        }
        if (vars.length >= 3) {
            if (vars[2] != null) {
                constant = (Boolean) vars[2];
            }
        }
        if (vars.length >= 4) {
            if (vars[3] != null) {
                stats = (Boolean) vars[3];
            }
        }
        
        // A y range with more than one column is flattened row by row into a single column. For
        // example, a 2x3 y becomes 6x1: y[0][0], y[0][1], y[0][2], y[1][0], and so on.
        if(knownYs[0].length != 1) {
            // An x range of y's shape is one variable, flattened the same way.
            if (knownXs != null && knownXs.length == knownYs.length && knownXs[0].length == knownYs[0].length) {
                knownXs = flatten(knownXs);
            }
            knownYs = flatten(knownYs);
        }
        if (knownXs != null) {
            // After flattening, x is transposed only when its row count differs from y's. For
            // example, y given as a 1x5 row becomes 5x1, and an x of 1x5 becomes 5x1 to match.
            if (knownYs.length != knownXs.length) {
                knownXs = transpose(knownXs);
            }
        }
        if (knownXs == null) {
            // An omitted known_x's becomes the column {1, 2, ..., n}, with n the number of y
            // values after flattening.
            knownXs = makeIndexVector(knownYs.length);
        }
        if (constant == null) {
            constant = new Boolean(true);
        }
        if (stats == null) {
            stats = new Boolean(false);
        }
        // Always a 4-element array, so later code can read vars[2] and vars[3] whatever the
        // argument count. When vars comes from here, buildStatArgs takes its case 4.
        vars = new Object[4];
        vars[0] = knownYs;
        vars[1] = knownXs;
        vars[2] = constant;
        vars[3] = stats;
        return vars;
    }

    /**
     * This method transposes any Double[][] given to it
     *
     * @param	Double[][] a matrix the will eventualy transposed
     * @return	a transposed matrix of the input matrix
     */
    public static Double[][] transpose(Double[][] tp)throws FunctionException {
        // Error code 2 when the matrix or its first row is null.
        if (tp == null || tp[0] == null) {
            throw new FunctionException((byte) 2);
        }

        // The result is columns x rows, sized from the first row only. For example, 1x5 becomes
        // 5x1.
        Double[][] transpose = new Double[tp[0].length][tp.length];
        for (int i = 0; i < tp.length; i++) {
            for (int j = 0; j < tp[i].length; j++) {
                transpose[j][i] = tp[i][j];
            }
        }
        return transpose;
    }

    /**
     * This method flattens a Double[][] into a Double[][] consisting of a single column.
     *
     * @param   Double[][] the matrix to be flattened
     *
     * @return  Double[][] the flattened matrix
     */
    public static Double[][] flatten(Double[][] tp) {

        int i = 0, j = 0, q = 0, z = 0;
        // Row-major flattening that takes every row's length from tp[0], so the input must be
        // rectangular. z stays 0 because the output has one column.
        Double[][] newarray = new Double[tp.length * tp[0].length][1];
        for (i = 0; i < tp.length; i++) {
            for (j = 0; j < tp[0].length; j++) {
                newarray[q++][z] = tp[i][j];
            }
        }
        return newarray;
    }

    /**
     * This method constructs a vector of type Double[][] with a single column and,
     * in each row, stores a uniformly incremented Integer index value.
     *
     * @param i The number of rows the vector will contain.
     * @return returns a Double[][] vector consisting of one column and i number
     *         of uniformly incrementing integer values
     */
    public static Double[][] makeIndexVector(int i) {
        // For example, i = 3 gives {{1.0}, {2.0}, {3.0}}. i = 0 gives an empty array.
        Double[][] indexvector = new Double[i][1];
        for (int q = 1; q <= i; q++) {
            indexvector[q - 1][0] = new Double(q);
        }
        return indexvector;
    }

    /**
     * This method makes the calculation with Statistics.classifyShape() and
     * Statistics.computeRegressionCoefficients()
     *
     * @param vars
     * @return	a matrix corrsponding to the calculations for knownY's, knownX's
     * plus the coefficients, constants and statistics
     */
    public static Object regress(Object[] vars)throws FunctionException {
        int regressmode = 0;
        Object[][] results;
        try {
            regressmode = Statistics.classifyShape((Object[][]) vars[0]);
            // layoutMode and coefCount are static, so every LINEST and LOGEST evaluation shares
            // them. They must be set here before buildStatArgs, extractKnownX, buildCoefficients
            // and buildStatsResult read them.
            layoutMode = regressmode;
            int depende = 0;
            // depende is the number of observations: rows for a single column, columns for a
            // single row, rows*cols otherwise.
            if (regressmode == 0) {
                depende = ((Object[][]) vars[0]).length;
            } else if (regressmode == 1) {
                depende = ((Object[][]) vars[0])[0].length;
            } else {
                depende = ((Object[][]) vars[0]).length * ((Object[][]) vars[0])[0].length;
                // coefCount is only assigned in mode 2. In modes 0 and 1 it keeps whatever value
                // an earlier call left.
                coefCount = 2;
            }
            vars = buildStatArgs(vars, depende);

            double[] coeff = Statistics.computeRegressionCoefficients(vars, regressmode,
                ((Boolean) vars[2]).booleanValue());

            if (coeff == null) {
                throw new FunctionException((byte) 3);
            }
            if (coeff.length == 0) {
                throw new FunctionException((byte) 0);
            }
            results = buildCoefficients(vars, coeff);
        } catch (RuntimeException e) {
            // data the fit cannot read, as shapes that do not fit each other
            throw new FunctionException((byte) 3);
        }
        return results;
    }

    private static Object[] buildStatArgs(Object[] vars, int depende){
    	Object[] statvars = new Object[4];

    	if (layoutMode == 2){
    		// In mode 2 the y range is passed on as a single row of depende values.
    		statvars[0] = Statistics.flattenToRow((Object[][]) vars[0], depende);
    	} else {
    		statvars[0] = vars[0];
    	}
    	
    	// The branch depends on the length of vars. After prepareArgs that length is always 4.
    	switch(vars.length){
    		case 1:
    			statvars[1] = Statistics.createSequenceMatrix(depende, layoutMode);
    			statvars[2] = new Boolean(true);
    			statvars[3] = new Boolean(false);
    			break;
    		case 2:
    			statvars[1] = extractKnownX(vars);
    			statvars[2] = new Boolean(true);
    			statvars[3] = new Boolean(false);
    			break;
    		case 3:
    			statvars[1] = extractKnownX(vars);
    			// In modes 0 and 1, a non-numeric constant flag clears the y slot instead of
    			// raising an error. Mode 2 passes the flag through untouched.
    			if (layoutMode != 2){
    				if (Statistics.isNumeric(vars[2])){
    					statvars[2] = Statistics.toBoolean(vars[2]);
    				} else {
    					statvars[0] = null;
    				}
    			} else {
    				statvars[2] = vars[2];
    			}
    			statvars[3] = new Boolean(false);
    			break;
    		case 4:
    			statvars[1] = extractKnownX(vars);
    			// If either flag is non-numeric, the y slot is set to null and both flags are left
    			// unset.
    			if (!Statistics.isNumeric(vars[2]) || !Statistics.isNumeric(vars[3]))
    			    statvars[0] = null;
    			else{
    				statvars[2] = Statistics.toBoolean(vars[2]);
    				statvars[3] = Statistics.toBoolean(vars[3]);
    			}
    			break;
    	}
		return statvars;
    }

    private static Object[][] extractKnownX(Object[] vars){
    	Object[][] knownXs = null;
    	// When slot 1 holds a single Double, the y data itself is used as the x data.
    	if (vars[1] instanceof Double){
			knownXs = (Object[][]) vars[0];
    	} else if (Statistics.classifyShape((Object[][]) vars[0]) == 2
       		&& Statistics.classifyShape((Object[][]) vars[1]) == 2) {
             // When both ranges are 2-D, their shapes must match exactly, otherwise null is
             // returned.
             if (((Object[][]) vars[0]).length != ((Object[][]) vars[1]).length
             || ((Object[][]) vars[0])[0].length != ((Object[][]) vars[1])[0].length) {
    			return null;
    	    }
            int length = ((Object[][]) vars[0]).length * ((Object[][]) vars[0])[0].length;
            // A 2-D x range is flattened to one row with the same length as the flattened y.
            knownXs = Statistics.flattenToRow((Object[][]) vars[1], length);
      	} else if (Statistics.hasSameShape((Object[][]) vars[1], (Object[][]) vars[0], layoutMode)){
       		knownXs = (Object[][]) vars[1];
        }
    	return knownXs;
    }
    
    /**
     * This method constructs a matrix of correct m*2 size which will contain all
     * the coefficients, constants matched with their given variables (knownXs)
     * in exactly the correct order and magnitude to make sense of the equation they
     * are perscribing.
     *
     * @param	Object[] vars a collection of parametres
     * @param	double[] coeff an array of coefficients
     * @return	a matrix corrsponding to the coefficients, constants plus statistics
     * if they are set to TRUE.
     */
    private static Object[][] buildCoefficients(Object[] vars, double[] coeff){
        int len = 0;
        if (!((Boolean) vars[3]).booleanValue()) // without regression statistics
        {
            if (layoutMode == 2){
                // len is one slope per x column plus b. For example, x with 3 columns gives len 4.
                // In mode 2 the fixed coefCount of 2 is used.
                len = coefCount;
            } else {
            	len = ((Object[][]) vars[1])[0].length + 1;
            }
            
            double[][] test = new double[1][len];
            Object[][] result = new Object[1][len];
            test[0][0] = coeff[0]; // m0
            // Slopes are written in reverse order of the x columns: test[0][i] = coeff[len-2-i].
            // With len 4, test gets coeff[2], coeff[1], coeff[0], then b.
            for (int i=0; i<len -1; i++){
                test[0][i] = coeff[len-2-i];// m1, m2, m3
            }
            if (!((Boolean) vars[2]).booleanValue()) { // constant forced to zero
                test[0][len - 1] = 0.0; // b
            } else {
                // b is taken from the last element of coeff and placed in the last column.
                test[0][test[0].length - 1] = coeff[coeff.length-1]; // b
            }
            for (int i = 0; i < test.length; i++) {
                for (int j = 0; j < test[0].length; j++) {
                    result[i][j] = new Double(test[i][j]);
                }
            }
            return result;
        }
        if (layoutMode == 2){
        	len = coefCount;
        } else { // if we have an x series of data points
        	len = ((Object[][]) vars[1])[0].length + 1;
        }
        // The statistics layout has 5 rows: coefficients, standard errors, r² and sey, F and df,
        // ssreg and ssresid. Only row 0 is filled here.
        double[][] test = new double[5][len];
        test[0][0] = coeff[0]; // m0
        for (int i=0; i<len -1; i++){
            test[0][i] = coeff[len-2-i];// m1, m2, m3
        }
        if (!((Boolean) vars[2]).booleanValue()) { // constant forced to zero
            test[0][len - 1] = 0.0; // b
        } else {
            test[0][test[0].length - 1] = coeff[coeff.length-1]; // b
        }
        return buildStatsResult(test, vars);
    }

    /**
     * This method constructs all the resulting data for the proposed given data.
     * That includes all the coefficients, ALL the matching constants and again,
     * ALL of the statistical information pertaining to the necessary discovery of
     * all the statistics.
     *
     * @param	double[][] coeff collection of coefficients
     * @param	Object[] vars collection of parametres
     * @return	a matrix corrsponding to the coefficients, constants plus statistics
     */
    private static Object[][] buildStatsResult(double[][] coeff, Object[] vars){
        double[][] knownXs = Statistics.toDoubleMatrix((Object[][]) vars[1]);
        Object[] knownYs = null;
        Object[][] resultdata = new Object[coeff.length][coeff[0].length];
        double esty = 0;

        double[][] givenYs = Statistics.toDoubleMatrix((Object[][]) vars[0]);
        double[] knownyvalue = null;
        // In mode 0, y is read from column 0 of vars[0]. Otherwise the first row of vars[0] is
        // used, which matches the row form built in buildStatArgs.
        if (layoutMode == 0){
            knownYs = Statistics.extractColumn((Object[][]) vars[0], 0, ((Object[][]) vars[0]).length);
            knownyvalue = DoubleArrays.extractNumbers(knownYs);

        } else {
            knownyvalue = givenYs[0];
        }

        // number of observations
        double nofobs = knownyvalue.length;

        // estimation of y
        double[] est = new double[knownyvalue.length];
        for (int i = 0; i < knownyvalue.length; i++) {
            for (int j = 0; j < coeff[0].length - 1; j++) {
                // The slopes in coeff[0] run in reverse order of the x columns. With 3 columns in
                // coeff[0]: est = x[i][0]*c[1] + x[i][1]*c[0] + c[2].
                esty += (knownXs[i][j] * coeff[0][coeff[0].length - 2 - j]);
            }
            est[i] = esty + coeff[0][coeff[0].length - 1];
            esty = 0;
        }

        // Quadratic deviation
        double resid = 0;
        for (int i = 0; i < knownyvalue.length; i++) {
            resid += Math.pow((knownyvalue[i] - est[i]), 2);
        }

        // mean of the known y's
        double mean = 0;
        for (int i = 0; i < knownyvalue.length; i++) {
           // The mean is the same on every pass. The loop only recomputes it n times.
           mean = (Statistics.sumArray(knownyvalue) / knownyvalue.length);
        }

        // total sum of squares of the known y's
        double sstotal = 0;
        for (int i = 0; i < knownyvalue.length; i++) {
            // The sum is taken about the mean of y, or about 0 when b is forced to zero.
            sstotal += Math.pow((knownyvalue[i] - (((Boolean) vars[2]).booleanValue() ? mean : 0)), 2);
        }

        // regression sum of squares
        double reg = sstotal - resid;

        // degrees of freedom
        double v = 0;
        // With a constant, df = n - (slopes + 1), or n - coefCount in mode 2. Without a constant,
        // df = n - slopes. For example, 10 observations and 2 x columns give 7, or 8 when b is
        // forced to zero.
        if ( (Boolean) vars[2]) {
            if (layoutMode == 2){
            	v = nofobs - coefCount;
            } else {
            	v = nofobs - coeff[0].length;
            }
        } else {
            v = nofobs - coeff[0].length + 1;
        }

        // A df of 0 makes this Infinity or NaN through double division, not an exception.
        double var = resid / v;

        // standard deviation
        double std = Math.sqrt(var);

        // quality of goodness
        double qgood = (reg / (coeff[0].length - 1)) / var;

        // strength of regression (r squared)
        double stren = reg / sstotal;

        // Standard errors come from the diagonal of (X'X)^-1 times var, where X is the x matrix
        // with a leading column of ones for b, or without it when b is forced to zero.
        boolean constant = ((Boolean) vars[2]).booleanValue();
        Object[][] doubleknownXs = constant ? prependOnes((Object[][]) vars[1]) : (Object[][]) vars[1];
        double[][] knownXs1 = Statistics.toDoubleMatrix(doubleknownXs);

        double[][] knownXs2 = Statistics.transposeDoubleMatrix(knownXs1, 2);

        double[][] product = Statistics.multiplyMatrices(knownXs2, knownXs1);

        knownXs2 = Statistics.invertMatrix(product);

        // The diagonal is written from the right. Entry 0, for the ones column, lands in the last
        // column, under b. Without b it starts one column left, and b has no standard error.
        for (int i = 0; i < knownXs2.length; i++) { // fill second row with standard errors for the coefficients
            resultdata[1][resultdata[0].length - (constant ? 1 : 2) - i] = new Double(Statistics.roundNearInteger(
                Math.sqrt(knownXs2[i][i] * var)));
        }

        // fill first row with coefficients
        for (int i = 0; i < coeff[0].length; i++) {
            resultdata[0][i] = new Double(coeff[0][i]);
        }
        // Rows are indexed from the bottom using coeff.length, which is 5 here. Only columns 0 and
        // 1 of rows 2 to 4 receive statistics.
        resultdata[coeff.length - 1][1] = new Double(resid); // fill fifth row

        resultdata[coeff.length - 1][0] = new Double(reg); // fill fifth row

        resultdata[coeff.length - 2][1] = new Double(v); // fill fourth row

        resultdata[coeff.length - 2][0] = new Double(qgood); // fill fourth row
        resultdata[coeff.length - 3][1] = new Double(std); // fill third row
        resultdata[coeff.length - 3][0] = new Double(stren); // fill third row

        // Unset cells, which have no statistic, become #N/A. Cells whose value in coeff is infinite
        // or NaN become NaN, but coeff rows 1 to 4 are zero-initialised, so only row 0 can trigger that.
        for (int i = 0; i < resultdata.length; i++) {
            for (int j = 0; j < resultdata[0].length; j++) {
                if (resultdata[i][j] == null) {
                    resultdata[i][j] = new ErrorValue((byte) 6);
                } else if (new Double(coeff[i][j]).isInfinite()) {
                    resultdata[i][j] = new Double(Double.NaN);
                } else if (new Double(coeff[i][j]).isNaN()) {
                    resultdata[i][j] = new Double(Double.NaN);
                }
            }
        }
        return resultdata;
    }
    
    private static Object[][] prependOnes(Object[][] knownXs){
        // prepend a column of ones for the constant term
        Object[][] knownXs1;
        // Each row gets 1.0 in column 0, with the x values shifted right by one. For example, {4,
        // 7} becomes {1, 4, 7}.
        knownXs1 = new Object[knownXs.length][knownXs[0].length + 1];
        for (int i = 0; i < knownXs1.length; i++) {
            for (int j = 0; j < knownXs1[0].length; j++) {
                if (j == 0) {
                    knownXs1[i][j] = new Double(1.0);
                } else {
                    knownXs1[i][j] = knownXs[i][j - 1];
                }
            }
        }
        return knownXs1;
    }
}
