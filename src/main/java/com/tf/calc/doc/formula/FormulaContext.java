/*
 * Runs the byte code that FormulaParser writes, reading tokens in order and keeping a stack of
 * operands. Literals, references and names push a value; NEGATE and COMPARE pop their operands and
 * push the result; a FUNCTION token pops as many arguments as its count byte says and pushes the
 * call's result. evaluate then turns a reference left on top into a value or an array, while
 * evaluateOperand returns it as it stands. Functions are found by class name across the category
 * packages and cached in a static map that every instance shares. A name is evaluated by running
 * its own compiled definition for the same sheet and cell.
 */
package com.tf.calc.doc.formula;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tf.calc.base.formula.MissingArgument;
import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Arguments;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.NamedRange;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

/**
 * Evaluates compiled formulas (see {@link FormulaParser}) in a context: for cells, and for the
 * criteria of the database functions.
 */
public class FormulaContext {

    /**
     * The category packages are searched in this order, and the first one holding a class of the
     * name supplies the function.
     */
    private static final String[] CATEGORIES = {
        "math", "logical", "statistical", "text", "date", "financial", "info", "lookup", "database" };

    /**
     * Cache of looked-up names that also stores null for a name with no function, so each name's
     * packages are searched only once; find is synchronized because all contexts share this map.
     */
    private static final Map<String, Function> FUNCTIONS = new HashMap<String, Function>();

    private final EvalContext context;

    public FormulaContext(EvalContext context) {
        this.context = context;
    }

    /**
     * Evaluates a formula on a sheet, as if it stood in its first cell.
     */
    public Object evaluate(byte[] code, int sheet) {
        return evaluate(code, sheet, 0, 0);
    }

    /**
     * Evaluates a formula standing in a cell: a reference gives the value of its cell, or the
     * array of its cells' values; a one-element array its element; an empty cell gives 0.
     */
    public Object evaluate(byte[] code, int sheet, int row, int col) {
        Object result = evaluateOperand(code, sheet, row, col);
        // A multi-cell reference becomes an array of its cells' values; a FunctionException while
        // building it becomes the error value of its code.
        if (result instanceof RangeRef && !((RangeRef) result).isSingleCell()) {
            try {
                result = Arguments.toArray(context, sheet, result);
            } catch (FunctionException e) {
                result = new ErrorValue(e.getErrorCode());
            }
        } else if (result instanceof RangeRef) {
            result = Arguments.valueOf(context, sheet, result);
        }
        // A one-by-one array, such as a function returning {5}, collapses to its element, so the
        // cell shows 5.
        if (result instanceof Object[][] && ((Object[][]) result).length == 1 && ((Object[][]) result)[0].length == 1) {
            result = ((Object[][]) result)[0][0];
        }
        // A null result, which comes from an empty cell, is shown as 0.
        return result == null ? new Double(0) : result;
    }

    /**
     * Evaluates a formula to its operand: a value, an array, or a reference as it stands.
     */
    public Object evaluateOperand(byte[] code, int sheet, int row, int col) {
        List<Object> stack = new ArrayList<Object>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(code));
        try {
            // A compiled formula cut short makes a read throw EOFException, an IOException, which
            // ends as the IllegalArgumentException below.
            while (in.available() > 0) {
                byte token = in.readByte();
                switch (token) {
                case FormulaParser.NUMBER:
                    stack.add(new Double(in.readDouble()));
                    break;
                case FormulaParser.TEXT:
                    stack.add(in.readUTF());
                    break;
                case FormulaParser.BOOLEAN:
                    stack.add(Boolean.valueOf(in.readBoolean()));
                    break;
                case FormulaParser.REFERENCE:
                    stack.add(reference(in));
                    break;
                case FormulaParser.NAME:
                    stack.add(name(in.readUTF(), sheet, row, col));
                    break;
                case FormulaParser.MISSING:
                    stack.add(MissingArgument.INSTANCE);
                    break;
                case FormulaParser.NEGATE:
                    stack.add(negate(pop(stack), sheet));
                    break;
                case FormulaParser.COMPARE:
                    // The right operand was pushed last, so it is popped first.
                    Object right = pop(stack);
                    stack.add(compare(in.readByte(), pop(stack), right, sheet));
                    break;
                case FormulaParser.FUNCTION:
                    String name = in.readUTF();
                    Object[] operands = new Object[in.readByte()];
                    // Arguments are popped from last to first so that operands[0] is the first
                    // written argument; for f(1,2) the stack [1,2] gives 2 to operands[1], then 1
                    // to operands[0].
                    for (int i = operands.length - 1; i >= 0; i--) {
                        operands[i] = pop(stack);
                    }
                    Function function = find(name);
                    // An unknown function gives error index 4, the same index as an unknown name.
                    stack.add(function == null ? new ErrorValue((byte) 4)
                            : array(function.call(context, operands, sheet, row, col)));
                    break;
                default:
                    throw new IllegalArgumentException("not a compiled formula");
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not a compiled formula", e);
        }
        return pop(stack);
    }

    private static Object pop(List<Object> stack) {
        return stack.remove(stack.size() - 1);
    }

    /**
     * Gives a function's matrix of numbers as an array of values.
     */
    private static Object array(Object result) {
        // Only a double[][] is converted: each row becomes an Object[] of Double of the same
        // length, so ragged rows keep their lengths; every other result passes through unchanged.
        if (!(result instanceof double[][])) {
            return result;
        }
        double[][] numbers = (double[][]) result;
        Object[][] array = new Object[numbers.length][];
        for (int r = 0; r < numbers.length; r++) {
            array[r] = new Object[numbers[r].length];
            for (int c = 0; c < numbers[r].length; c++) {
                array[r][c] = new Double(numbers[r][c]);
            }
        }
        return array;
    }

    /**
     * The six ints are read in the order FormulaParser writes them.
     */
    private static Object reference(DataInputStream in) throws IOException {
        int firstSheet = in.readInt();
        int lastSheet = in.readInt();
        int startRow = in.readInt();
        int startCol = in.readInt();
        int endRow = in.readInt();
        int endCol = in.readInt();
        // A negative first sheet means the formula named no sheet, so the range is left for the
        // evaluating sheet; otherwise a Reference spans sheets firstSheet to lastSheet.
        if (firstSheet < 0) {
            return new RangeRef(startRow, startCol, endRow, endCol);
        }
        return new Reference(firstSheet, lastSheet, startRow, startCol, endRow, endCol);
    }

    /**
     * Names match ignoring case and the first match wins; the definition is evaluated as an
     * operand, so a name can stand for a reference that the caller then resolves.
     */
    private Object name(String name, int sheet, int row, int col) {
        NamedRange[] names = context.getNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].getName().equalsIgnoreCase(name)) {
                return evaluateOperand((byte[]) names[i].getDefinition(), sheet, row, col);
            }
        }
        return new ErrorValue((byte) 4);
    }

    private Object negate(Object operand, int sheet) {
        try {
            // The operand is resolved to a value before it is turned into a number, so with A1
            // holding 3, -A1 gives -3.0; a failed conversion becomes an error value.
            return new Double(-Arguments.toNumber(context, Arguments.valueOf(context, sheet, operand)));
        } catch (FunctionException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Compares two values: numbers by value, text ignoring case, and across kinds numbers
     * before text before logical values. An empty cell counts as 0, "" or FALSE.
     */
    private Object compare(int op, Object left, Object right, int sheet) {
        Object a = Arguments.valueOf(context, sheet, left);
        Object b = Arguments.valueOf(context, sheet, right);
        // When both sides are errors, the left one is returned.
        if (a instanceof ErrorValue) {
            return a;
        }
        if (b instanceof ErrorValue) {
            return b;
        }
        // An empty side takes the other side's kind: with A1 empty, A1="" compares "" with "" and
        // gives TRUE. When both are empty, a becomes 0.0 and then b becomes 0.0.
        if (a == null) {
            a = empty(b);
        }
        if (b == null) {
            b = empty(a);
        }
        int order;
        // Values of different kinds are ordered by the difference of their Cell.typeOf codes.
        if (Cell.typeOf(a) != Cell.typeOf(b)) {
            order = Cell.typeOf(a) - Cell.typeOf(b);
        } else if (a instanceof String) {
            order = ((String) a).compareToIgnoreCase((String) b);
        } else if (a instanceof Double) {
            order = ((Double) a).compareTo((Double) b);
        } else if (a instanceof Boolean) {
            order = ((Boolean) a).compareTo((Boolean) b);
        } else {
            // Values of the same kind that are neither text, number nor logical give error index
            // 2.
            return new ErrorValue((byte) 2);
        }
        // op is the index into FormulaParser.COMPARISONS; code 5 (>=) falls to the default.
        switch (op) {
        case 0: return Boolean.valueOf(order == 0);
        case 1: return Boolean.valueOf(order != 0);
        case 2: return Boolean.valueOf(order < 0);
        case 3: return Boolean.valueOf(order > 0);
        case 4: return Boolean.valueOf(order <= 0);
        default: return Boolean.valueOf(order >= 0);
        }
    }

    private static Object empty(Object other) {
        if (other instanceof String) {
            return "";
        }
        if (other instanceof Boolean) {
            return Boolean.FALSE;
        }
        return new Double(0);
    }

    /**
     * Finds a function by its name: the class of that name in one of the category packages,
     * created once.
     *
     * @return the function, or null where there is none of that name
     */
    public static synchronized Function find(String name) {
        // A cached null is returned here as well, so a missing function is not searched again.
        if (FUNCTIONS.containsKey(name)) {
            return FUNCTIONS.get(name);
        }
        Function function = null;
        for (int i = 0; i < CATEGORIES.length && function == null; i++) {
            try {
                Class<?> c = Class.forName("com.tf.calc.doc.func.standard." + CATEGORIES[i] + "." + name);
                // The class must implement Function and not be abstract; a class that fails this
                // leaves function null, and the search goes on to the next category.
                if (Function.class.isAssignableFrom(c) && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                    function = (Function) c.newInstance();
                }
            } catch (ClassNotFoundException e) {
                // not in this category
            } catch (ReflectiveOperationException e) {
                // A class that exists but cannot be created ends the lookup with an
                // IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
        FUNCTIONS.put(name, function);
        return function;
    }
}
