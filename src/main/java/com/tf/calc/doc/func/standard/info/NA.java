package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Function that returns an error value on every call and reads no argument.
 */
public class NA
    extends Function
{
    /**
     * Constructor of NA.
     */
    public NA()
    {
        // Category and group differ from the other functions in this package, which use 25 and 19.
        setArgPattern((byte) 3);
        setCategory((byte) 0);
    }

    /**
     * Returns the type of parameters.
     *
     * @return the type of parameters
     */
    public int[] getParameterTypes()
    {
        return new int[0];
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
        // The args array and the cell position are ignored. Each call builds a new ErrorValue with
        // code 6.
        return new ErrorValue((byte) 6);
    }
}
