package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.doc.RangeRef;

/**
 * Function answering whether its argument arrived as a reference.
 */
public class ISREF
    extends Function
{
    /**
     * Constructor of ISREF.
     */
    public ISREF()
    {
        setArgPattern((byte) 25);
        setCategory((byte) 19);
    }

    public int[] getParameterTypes()
    {
        return new int[] { 3 };
    }

    public int getParameterCount()
    {
        return 1;
    }

    public boolean returnsArray()
    {
        // The result is always a single Boolean, never an array.
        return false;
    }
    public boolean convertsArguments()
    {
        return false;
    }

    protected final Object evaluate(EvalContext context,
                                       Object[] args,
                                       int sheet,
                                       int dependent_row,
                                       int dependent_column)
    {
        // Only a reference yields true: a RangeRef, a sheet-qualified Reference included. Any plain value gives false.
        if (args[0] instanceof RangeRef)
        {
             return new Boolean(true);
        }//args[0] is a reference

        return new Boolean(false);        
    }
}
