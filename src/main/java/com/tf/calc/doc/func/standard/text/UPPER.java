/*
 * Converts its single text argument to upper case through the static toUpper, which evaluate calls
 * and other code can call directly.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.doc.func.CalcFunction;
import com.tf.calc.doc.Sheet;

public class UPPER extends CalcFunction
{
    public UPPER()
    {
        setArgPattern((byte)11);
        setCategory((byte)12);
    }

    public int[] getArgumentTypes()
    {
        return new int[] {1};
    }

    public int getReturnType()
    {
        return 1;
    }

    public boolean convertsArguments()
    {
        return true;
    }

    protected final Object evaluate(Sheet sheet, Object args[], int row, int col, int unused)
    {
        return toUpper((String)args[0]);
    }
    
    public static final synchronized String toUpper(final String str) {
        // toUpperCase() with no argument uses the JVM's default locale, so some letters can
        // convert differently between locales.
        return str.toUpperCase();
    }
    
}
