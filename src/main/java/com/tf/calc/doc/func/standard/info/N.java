package com.tf.calc.doc.func.standard.info;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.ValueCollector;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Function converting its one argument to a number through NumberArguments and returning the first
 * value found.
 */
public class N
    extends Function
{
    /**
     * Constructor of N.
     */
    public N()
    {
        setArgPattern((byte) 25);
        setCategory((byte) 19);
    }

    /**
     * Returns the type of parameters.<br>
     *
     * [PARAM1 - N(reference)]
     *
     * @return the type of parameters
     */
    public int[] getParameterTypes()
    {
        return new int[] { 3 };
    }

    /**
     * Returns the number of parameters.
     *
     * @return the number of parameters
     */
    public int getParameterCount()
    {
        return 1;
    }

    /**
     * Returns whether or not the function returns an array type result.
     *
     * @return whether or not the function returns an array type result
     */
    public boolean returnsArray()
    {
        return false;
    }

    /**
     * Invokes the function.
     *
     * @param context the calculation context object
     * @param args the arguments of the function
     * @param sheet the sheet index of the calculated cell
     * @param dependent_row the row index of the calculated cell
     * @param dependent_column the column index of the calculated cell
     * @return the result of evaluating this function
     */
    protected final Object evaluate(EvalContext context,
                                      Object[] args,
                                      int sheet,
                                      int dependent_row,
                                      int dependent_column)
    {
        // Arguments are gathered with the sheet of the evaluating cell. The two numeric options
        // are passed as given.
        ValueCollector nums = new ValueCollector(context,
                                                   sheet,
                                                   args,
                                                   2,
                                                   ValueCollector.DIRECT_TEXTS | ValueCollector.TEXTS | ValueCollector.LOGICALS);
        Double result = null;
        try
        {
            double[] numbers = nums.collect();

            // When no number is available, whether the array is null or empty, the result is 0
            // rather than an error.
            if (numbers == null || numbers.length == 0)
            {
                result = new Double(0);
            }
            else
            {
                // Only the first number is kept. If getNumbers returns {3, 5, 7}, the result is 3.
                result = new Double(numbers[0]);
            }
        }
        catch (FunctionException ex)
        {
            // A FunctionException gives its error value.
            return new ErrorValue(ex.getErrorCode());

        }
        return result;
    }
}
