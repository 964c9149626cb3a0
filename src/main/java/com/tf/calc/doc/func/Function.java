package com.tf.calc.doc.func;

import com.tf.calc.base.formula.MissingArgument;
import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A worksheet function. Its constructor sets its argument pattern, the byte that says what
 * its {@link #evaluate} expects in each argument (see {@link Arguments}), and its category.
 */
public abstract class Function {

    /** Argument descriptors that functions give for their positions. */
    public static final Object NUMBER_ARG = "number";
    public static final Object BOOLEAN_ARG = "logical";
    public static final Object ARRAY_ARG = "array";
    public static final Object REFERENCE_OPERAND = "reference";
    public static final Object MISSING_ARGUMENT = MissingArgument.INSTANCE;

    /** Descriptions of the arguments of ADDRESS and INDIRECT. */
    public static final Object PARAM_ROW_NUM = "row_num";
    public static final Object PARAM_COLUMN_NUM = "column_num";
    public static final Object PARAM_ABS_NUM = "abs_num";
    public static final Object PARAM_A1 = "a1";
    public static final Object PARAM_REF_TEXT = "ref_text";
    public static final Object PARAM_A1_STYLE = "a1";

    /** The index that stands for all arguments. */
    public static final int allArgsIndex = -1;

    /** The error of an argument that is not valid: #VALUE!. */
    public static final FunctionException argumentError = new FunctionException((byte) 2);

    private byte argPattern;
    private byte category;
    private byte version;

    protected int argMode;
    protected Object arrayMode;
    protected String defaultString;

    protected void setArgPattern(byte argPattern) {
        this.argPattern = argPattern;
    }

    protected void setCategory(byte category) {
        this.category = category;
    }

    /**
     * Sets the file-format version the function is valid from.
     */
    protected void setVersion(byte version) {
        this.version = version;
    }

    public int[] getParamTypes() {
        return new int[0];
    }

    public int getMinArgCount() {
        return 0;
    }

    public boolean isVolatile() {
        return false;
    }

    /**
     * Converts the operands as the argument pattern says, then evaluates the function. An
     * operand that cannot be converted gives its error without evaluating. An infinite number
     * gives #DIV/0!, NaN #NUM!.
     *
     * @param operands the operands as the evaluator made them
     * @param sheet the index of the sheet being evaluated
     * @param row the row of the calling cell
     * @param col the column of the calling cell
     */
    public final Object call(EvalContext context, Object[] operands, int sheet, int row, int col) {
        Object[] args;
        try {
            args = Arguments.convert(argPattern, context, operands, sheet);
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
        Object result = evaluate(context, args, sheet, row, col);
        if (result instanceof Double && (((Double) result).isInfinite() || ((Double) result).isNaN())) {
            return new ErrorValue(((Double) result).isNaN() ? (byte) 5 : (byte) 1);
        }
        return result;
    }

    /**
     * The function's logic.
     *
     * @param args the converted arguments
     * @param sheet the index of the sheet being evaluated
     * @param row the row of the calling cell
     * @param col the column of the calling cell
     */
    protected abstract Object evaluate(EvalContext context, Object[] args, int sheet, int row, int col);

    /**
     * @return the number truncated to an int.
     */
    public static int toInt(Number number) {
        return (int) number.doubleValue();
    }

    /**
     * @return the number truncated to a long.
     */
    public static long toLong(Number number) {
        return (long) number.doubleValue();
    }
}
