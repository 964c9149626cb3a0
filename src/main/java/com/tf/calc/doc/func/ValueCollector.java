package com.tf.calc.doc.func;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;

/**
 * Gathers the numbers of a function's operands, in their order: the statistical functions and
 * N collect through it. An operand is a reference (every cell of it, sheet by sheet, row by
 * row), an array (every element, row by row) or a value given directly.
 * <p>
 * A value given directly counts as a number argument converts: a number, TRUE 1 and FALSE 0,
 * text that reads as a number, an empty argument 0; other text gives #VALUE!. In references
 * and arrays only numbers count unless the flags say more, and empty cells add nothing. An
 * error anywhere is the result: collect throws it.
 * <p>
 * The flags, as the callers pass them:
 * <table summary="flags">
 * <tr><th>bit</th><th>rule</th><th>passed by</th></tr>
 * <tr><td>{@link #LOGICALS} (2)</td><td>logical values in references and arrays count, TRUE 1 and FALSE 0</td>
 * <td>MAXA, MINA, STDEVPA, VARPA, N</td></tr>
 * <tr><td>{@link #CONVERT} (4)</td><td>values in references and arrays convert as a value given directly</td>
 * <td>NORMSDIST, whose one operand is a number</td></tr>
 * <tr><td>{@link #NAN_FOR_VALUES} (8)</td><td>text and logical values in references and arrays that do not
 * count give NaN in their place</td><td>CORREL, which pairs its two sets by position</td></tr>
 * <tr><td>{@link #TEXTS} (512)</td><td>text in references and arrays counts as 0</td>
 * <td>MAXA, MINA, STDEVPA, VARPA, N</td></tr>
 * <tr><td>{@link #NAN_FOR_EMPTY} (2048)</td><td>empty cells give NaN in their place</td><td>CORREL</td></tr>
 * <tr><td>{@link #DIRECT_TEXTS} (0x2000000)</td><td>text given directly counts as 0, even where it
 * reads as a number; {@link #setIncludeStrings} switches it</td><td>N</td></tr>
 * </table>
 * The other bits the callers pass (16384 by STDEVPA and VARPA, 0x8000000 by CORREL) and the
 * fourth argument of the constructor (536870912 by KURT, 2 by N, 0 by the others) choose
 * nothing more: those callers' rules are the ones above. With no flag, the rules are those of
 * SUM and AVERAGE; with LOGICALS and TEXTS, those of the ...A functions.
 */
public class ValueCollector {

    public static final int LOGICALS = 2;
    public static final int CONVERT = 4;
    public static final int NAN_FOR_VALUES = 8;
    public static final int TEXTS = 512;
    public static final int NAN_FOR_EMPTY = 2048;
    public static final int DIRECT_TEXTS = 0x2000000;

    private final EvalContext context;
    private final int sheet;
    private final Object[] operands;
    private int flags;
    private boolean strict;

    /**
     * @param context where references are read
     * @param sheet the index of the sheet being evaluated, where an area without sheet lies
     * @param operands one operand, or an Object[] of operands (an Object[][] is one array operand)
     * @param options read by no rule (see the class comment)
     * @param flags the bits of the class comment
     */
    public ValueCollector(EvalContext context, int sheet, Object operands, int options, int flags) {
        this.context = context;
        this.sheet = sheet;
        this.operands = operands instanceof Object[] && !(operands instanceof Object[][])
                ? (Object[]) operands : new Object[] { operands };
        this.flags = flags;
    }

    /**
     * Where strict, text in references and arrays that does not count gives #VALUE! instead of
     * being left out. Off unless set.
     */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * Switches {@link #DIRECT_TEXTS}: whether text given directly counts as 0.
     */
    public void setIncludeStrings(boolean include) {
        flags = include ? flags | DIRECT_TEXTS : flags & ~DIRECT_TEXTS;
    }

    /**
     * @return the numbers of the operands, in their order
     * @throws FunctionException the first error among the values, or #VALUE! for a value that
     * cannot count
     */
    public double[] collect() throws FunctionException {
        List<Double> numbers = new ArrayList<Double>();
        for (int i = 0; i < operands.length; i++) {
            Object operand = operands[i];
            if (operand instanceof RangeRef) {
                List<Object> values = new ArrayList<Object>();
                Arguments.values(context, sheet, (RangeRef) operand, values);
                for (int v = 0; v < values.size(); v++) {
                    addInArea(values.get(v), numbers);
                }
            } else if (operand instanceof Object[][]) {
                Object[][] array = (Object[][]) operand;
                for (int r = 0; r < array.length; r++) {
                    for (int c = 0; c < array[r].length; c++) {
                        addInArea(array[r][c], numbers);
                    }
                }
            } else {
                addDirect(operand, numbers);
            }
        }
        double[] result = new double[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i).doubleValue();
        }
        return result;
    }

    private boolean has(int flag) {
        return (flags & flag) != 0;
    }

    private void addDirect(Object value, List<Double> numbers) throws FunctionException {
        if (value instanceof String && has(DIRECT_TEXTS)) {
            numbers.add(new Double(0));
        } else {
            numbers.add(new Double(Arguments.toNumber(context, value)));
        }
    }

    /**
     * Adds a value of a reference or array, null for an empty cell.
     */
    private void addInArea(Object value, List<Double> numbers) throws FunctionException {
        if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        if (value instanceof Double) {
            numbers.add((Double) value);
        } else if (value == null) {
            if (has(NAN_FOR_EMPTY)) {
                numbers.add(new Double(Double.NaN));
            }
        } else if (has(CONVERT)) {
            numbers.add(new Double(Arguments.toNumber(context, value)));
        } else if (value instanceof Boolean && has(LOGICALS)) {
            numbers.add(new Double(((Boolean) value).booleanValue() ? 1 : 0));
        } else if (value instanceof String && has(TEXTS)) {
            numbers.add(new Double(0));
        } else if (value instanceof String && strict) {
            throw new FunctionException((byte) 2);
        } else if (has(NAN_FOR_VALUES)) {
            numbers.add(new Double(Double.NaN));
        }
    }
}
