package com.tf.calc.doc.func;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import com.tf.calc.base.formula.MissingArgument;
import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.format.NumberParser;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * Converts the operands of a function call into the arguments its evaluate expects. What
 * each position gets is fixed by the function's argument pattern, one layout a pattern:
 * <ul>
 * <li>N a Double, S a String, B a Boolean: a one-cell reference gives its cell's value, then
 * text that reads as a number gives it, TRUE/FALSE give 1/0 and an empty cell 0 ("", FALSE);
 * what cannot be converted gives #VALUE!, an error operand gives that error;</li>
 * <li>V the operand as the evaluator made it; R a reference; W the operand, null where left
 * empty; X a Boolean, or the MissingArgument where left empty; n a Double where the operand
 * converts, else the operand as it is; E a String, or the ErrorValue as it is;</li>
 * <li>D a double[] of the operand's numbers (only number cells of a reference count; the
 * two of patterns 9 and 40 are taken as pairs, see {@link #pairs});
 * M a double[][] of the operand, all numbers (SUMPRODUCT's matrices count what is none as 0); A an Object[][] of its values (null for empty
 * cells); a and b an A or B, null where left out.</li>
 * </ul>
 * Positions after '|' are optional. The other patterns pack all operands into one argument.
 */
public final class Arguments {

    private static final String[] LAYOUTS = new String[104];

    static {
        layout("N", 0);
        layout("NN", 1);
        layout("VV", 2);
        layout("", 3);
        layout("N|N", 6);
        layout("MM", 8);
        layout("DD", 9);
        layout("NNN", 10);
        layout("S", 11);
        layout("SS", 18);
        layout("SS|N", 19);
        layout("S|N", 21);
        layout("SNNS", 23);
        layout("SN", 24);
        layout("V", 25);
        layout("SSS|N", 26);
        layout("NNNN|N", 27);
        layout("NNN|NN", 28);
        layout("NNNN|NN", 29);
        layout("NNNN", 33);
        layout("NNNNN|NB", 34);
        layout("NNNB", 35);
        layout("NNB", 36);
        layout("R", 39);
        layout("NDD", 40);
        layout("DDN|N", 44);
        layout("DN|N", 46);
        layout("VE", 48);
        layout("M", 50);
        layout("A|abb", 69);
        layout("D|N", 70);
        layout("DNN", 71);
        layout("RWR", 77);
        layout("|R", 86);
        layout("S|R", 87);
        layout("VN", 88);
        layout("VN|N", 89);
        layout("NN|NXS", 92);
        layout("S|B", 93);
        layout("N|nB", 94);
        layout("V|VVV", 96);
        layout("AANN", 97);
        layout("AA", 101);
    }

    private static final Pattern NUMBER = Pattern.compile("[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)([eE][+-]?[0-9]+)?");

    private Arguments() {
    }

    private static void layout(String layout, int pattern) {
        LAYOUTS[pattern] = layout;
    }

    /**
     * Converts the operands for a function of this argument pattern.
     *
     * @param sheet the index of the sheet being evaluated, where a RangeRef lies
     * @throws FunctionException with the error that is the call's result
     */
    public static Object[] convert(int pattern, EvalContext ctx, Object[] ops, int sheet) throws FunctionException {
        switch (pattern) {
        case 5:
        case 98:
            // all operands as they are
            require(ops, 1);
            return new Object[] { ops };
        case 42:
            // the data as it is, then a reference or text as it is, another value as a number
            require(ops, 2);
            Object second = ops[1] instanceof RangeRef || ops[1] instanceof String ? ops[1]
                    : new Double(toNumber(ctx, valueOf(ctx, sheet, ops[1])));
            return new Object[] { new Object[] { ops[0], second } };
        case 4:
        case 102:
        case 103:
            require(ops, 1);
            return new Object[] { numbers(ctx, sheet, ops, 0) };
        case 17:
            require(ops, 1);
            String[] texts = new String[ops.length];
            for (int i = 0; i < ops.length; i++) {
                texts[i] = toText(valueOf(ctx, sheet, ops[i]));
            }
            return new Object[] { texts };
        case 7:
            require(ops, 1);
            double[][][] matrices = new double[ops.length][][];
            for (int i = 0; i < ops.length; i++) {
                matrices[i] = toMatrix(ctx, sheet, ops[i], false);
            }
            return new Object[] { matrices };
        case 37:
            require(ops, 2);
            return new Object[] { new Double(toNumber(ctx, valueOf(ctx, sheet, ops[0]))), numbers(ctx, sheet, ops, 1) };
        case 9:
        case 40:
            Object[] args = convert(LAYOUTS[pattern], ctx, ops, sheet);
            pairs(ctx, sheet, ops, args, args.length - 2);
            return args;
        case 56:
            require(ops, 2);
            Object[] rest = new Object[ops.length - 1];
            System.arraycopy(ops, 1, rest, 0, rest.length);
            return new Object[] { ops[0], rest };
        default:
            return convert(LAYOUTS[pattern], ctx, ops, sheet);
        }
    }

    private static void require(Object[] ops, int count) throws FunctionException {
        if (ops.length < count) {
            throw new FunctionException((byte) 2);
        }
    }

    private static Object[] convert(String layout, EvalContext ctx, Object[] ops, int sheet) throws FunctionException {
        int required = layout.indexOf('|') < 0 ? layout.length() : layout.indexOf('|');
        String kinds = layout.replace("|", "");
        if (ops.length < required || ops.length > kinds.length()) {
            throw new FunctionException((byte) 2);
        }
        Object[] args = new Object[ops.length];
        for (int i = 0; i < ops.length; i++) {
            args[i] = convert(kinds.charAt(i), ctx, sheet, ops[i]);
        }
        return args;
    }

    private static Object convert(char kind, EvalContext ctx, int sheet, Object op) throws FunctionException {
        boolean missing = op == MissingArgument.INSTANCE;
        switch (kind) {
        case 'N':
            return new Double(toNumber(ctx, valueOf(ctx, sheet, op)));
        case 'S':
            return toText(valueOf(ctx, sheet, op));
        case 'B':
            return toBoolean(valueOf(ctx, sheet, op));
        case 'R':
            if (!(op instanceof RangeRef)) {
                throw new FunctionException(op instanceof ErrorValue ? ((ErrorValue) op).getErrorCode() : 2);
            }
            return op;
        case 'W':
            return missing ? null : op;
        case 'X':
            return missing ? op : toBoolean(valueOf(ctx, sheet, op));
        case 'n':
            try {
                return new Double(toNumber(ctx, valueOf(ctx, sheet, op)));
            } catch (FunctionException e) {
                return op;
            }
        case 'E':
            Object value = valueOf(ctx, sheet, op);
            return value instanceof ErrorValue ? value : toText(value);
        case 'D':
            return numbers(ctx, sheet, new Object[] { op }, 0);
        case 'M':
            return toMatrix(ctx, sheet, op, true);
        case 'A':
            return toArray(ctx, sheet, op);
        case 'a':
            return missing ? null : toArray(ctx, sheet, op);
        case 'b':
            return missing ? null : toBoolean(valueOf(ctx, sheet, op));
        default:
            return op;
        }
    }

    /**
     * Gives the value behind an operand: a one-cell reference gives its cell's value (null
     * where empty), an area #VALUE!, an array its first element; other operands stay.
     */
    public static Object valueOf(EvalContext ctx, int sheet, Object op) {
        if (op instanceof RangeRef) {
            RangeRef ref = (RangeRef) op;
            int refSheet = sheet;
            if (ref instanceof Reference) {
                Reference r = (Reference) ref;
                if (r.getFirstSheet() != r.getLastSheet()) {
                    return new ErrorValue((byte) 2);
                }
                refSheet = r.getFirstSheet();
            }
            if (!ref.isSingleCell()) {
                return new ErrorValue((byte) 2);
            }
            return ctx.getSheet(refSheet).getValue(ref.getStartRow(), ref.getStartCol());
        }
        if (op instanceof Object[][]) {
            return ((Object[][]) op)[0][0];
        }
        return op;
    }

    /**
     * Converts a value to a number: text that reads as one, date or time text its date serial
     * in the book's date system, TRUE 1, FALSE 0, empty 0.
     */
    public static double toNumber(EvalContext ctx, Object value) throws FunctionException {
        if (value instanceof Double) {
            return ((Double) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (NUMBER.matcher(text).matches()) {
                return Double.parseDouble(text);
            }
            try {
                return NumberParser.parseDateTime(text, ctx.getSettings().isDate1904());
            } catch (NumberFormatException e) {
                throw new FunctionException((byte) 2);
            }
        }
        if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        if (value == null || value == MissingArgument.INSTANCE) {
            return 0;
        }
        throw new FunctionException((byte) 2);
    }

    /**
     * Converts a value to text: a number as {@link #formatNumber}, TRUE/FALSE, empty "".
     */
    public static String toText(Object value) throws FunctionException {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Double) {
            return formatNumber(((Double) value).doubleValue());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        }
        if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        if (value == null || value == MissingArgument.INSTANCE) {
            return "";
        }
        throw new FunctionException((byte) 2);
    }

    /**
     * Converts a value to a logical value: a number is TRUE unless 0, text TRUE or FALSE.
     */
    public static Boolean toBoolean(Object value) throws FunctionException {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Double) {
            return Boolean.valueOf(((Double) value).doubleValue() != 0);
        }
        if (value instanceof String && (((String) value).equalsIgnoreCase("TRUE") || ((String) value).equalsIgnoreCase("FALSE"))) {
            return Boolean.valueOf((String) value);
        }
        if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        if (value == null || value == MissingArgument.INSTANCE) {
            return Boolean.FALSE;
        }
        throw new FunctionException((byte) 2);
    }

    /**
     * Gathers the numbers of the operands from the index on: from references and arrays only
     * their numbers, a value given directly converted as {@link #toNumber}. An error among
     * them is thrown.
     */
    public static double[] numbers(EvalContext ctx, int sheet, Object[] ops, int from) throws FunctionException {
        List<Object> values = new ArrayList<Object>();
        for (int i = from; i < ops.length; i++) {
            operandValues(ctx, sheet, ops[i], values);
        }
        double[] numbers = new double[values.size()];
        int count = 0;
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value instanceof ErrorValue) {
                throw new FunctionException(((ErrorValue) value).getErrorCode());
            }
            if (value instanceof Double) {
                numbers[count++] = ((Double) value).doubleValue();
            }
        }
        double[] result = new double[count];
        System.arraycopy(numbers, 0, result, 0, count);
        return result;
    }

    /**
     * Takes the two data sets from the index on cell by cell as pairs: a pair where either
     * value is no number is left out whole. Sets of different sizes give #N/A.
     */
    private static void pairs(EvalContext ctx, int sheet, Object[] ops, Object[] args, int at) throws FunctionException {
        List<Object> xs = new ArrayList<Object>();
        List<Object> ys = new ArrayList<Object>();
        operandValues(ctx, sheet, ops[at], xs);
        operandValues(ctx, sheet, ops[at + 1], ys);
        if (xs.size() != ys.size()) {
            throw new FunctionException((byte) 6);
        }
        double[] first = new double[xs.size()];
        double[] second = new double[ys.size()];
        int count = 0;
        for (int i = 0; i < xs.size(); i++) {
            if (xs.get(i) instanceof Double && ys.get(i) instanceof Double) {
                first[count] = ((Double) xs.get(i)).doubleValue();
                second[count++] = ((Double) ys.get(i)).doubleValue();
            }
        }
        args[at] = Arrays.copyOf(first, count);
        args[at + 1] = Arrays.copyOf(second, count);
    }

    /**
     * Adds the values of an operand: a reference's cells, an array's elements, or one value
     * converted as {@link #toNumber}.
     */
    private static void operandValues(EvalContext ctx, int sheet, Object op, List<Object> values) throws FunctionException {
        if (op instanceof RangeRef) {
            values(ctx, sheet, (RangeRef) op, values);
        } else if (op instanceof Object[][]) {
            Object[][] array = (Object[][]) op;
            for (int r = 0; r < array.length; r++) {
                values.addAll(Arrays.asList(array[r]));
            }
        } else {
            values.add(new Double(toNumber(ctx, op)));
        }
    }

    /**
     * Adds the values of the cells of a reference, sheet by sheet, row by row, null for an
     * empty cell.
     */
    public static void values(EvalContext ctx, int sheet, RangeRef ref, List<Object> values) {
        int first = sheet;
        int last = sheet;
        if (ref instanceof Reference) {
            first = ((Reference) ref).getFirstSheet();
            last = ((Reference) ref).getLastSheet();
        }
        for (int s = first; s <= last; s++) {
            for (int r = ref.getStartRow(); r <= ref.getEndRow(); r++) {
                for (int c = ref.getStartCol(); c <= ref.getEndCol(); c++) {
                    values.add(ctx.getSheet(s).getValue(r, c));
                }
            }
        }
    }

    /**
     * Gives an operand as an array of values: a reference's cells (null for an empty cell),
     * an array as it is, one value as a 1x1 array.
     */
    public static Object[][] toArray(EvalContext ctx, int sheet, Object op) throws FunctionException {
        if (op instanceof Object[][]) {
            return (Object[][]) op;
        }
        if (op instanceof RangeRef) {
            RangeRef ref = (RangeRef) op;
            if (ref instanceof Reference && ((Reference) ref).getFirstSheet() != ((Reference) ref).getLastSheet()) {
                throw new FunctionException((byte) 2);
            }
            List<Object> values = new ArrayList<Object>();
            values(ctx, sheet, ref, values);
            Object[][] array = new Object[ref.getRowCount()][ref.getColumnCount()];
            for (int i = 0; i < values.size(); i++) {
                array[i / array[0].length][i % array[0].length] = values.get(i);
            }
            return array;
        }
        if (op instanceof MissingArgument) {
            throw new FunctionException((byte) 2);
        }
        return new Object[][] { { op } };
    }

    /**
     * Gives an operand as a matrix of numbers. Where not strict, what is no number counts as
     * 0; where strict, it gives #VALUE!.
     */
    private static double[][] toMatrix(EvalContext ctx, int sheet, Object op, boolean strict) throws FunctionException {
        Object[][] array = toArray(ctx, sheet, op);
        double[][] matrix = new double[array.length][array[0].length];
        for (int r = 0; r < array.length; r++) {
            for (int c = 0; c < array[r].length; c++) {
                Object value = array[r][c];
                if (value instanceof ErrorValue) {
                    throw new FunctionException(((ErrorValue) value).getErrorCode());
                }
                if (value instanceof Double) {
                    matrix[r][c] = ((Double) value).doubleValue();
                } else if (strict) {
                    throw new FunctionException((byte) 2);
                }
            }
        }
        return matrix;
    }

    /**
     * Writes a number with at most 15 significant digits and no trailing zeros.
     */
    public static String formatNumber(double number) {
        if (number == 0) {
            return "0";
        }
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            return Double.toString(number);
        }
        BigDecimal decimal = new BigDecimal(number).round(new MathContext(15)).stripTrailingZeros();
        int exponent = decimal.precision() - decimal.scale() - 1;
        if (exponent < -9 || exponent > 20) {
            return decimal.toString().replace("E+", "E");
        }
        return decimal.toPlainString();
    }
}
