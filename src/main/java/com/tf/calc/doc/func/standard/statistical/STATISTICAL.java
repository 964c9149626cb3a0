package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;

import java.util.List;
import java.util.Vector;

/**
 * Statistical functions are widely used to answer statistical questions such
 * as, "What's the average value?", "How many values are greater than or equal
 * to a given value?" and "What are the chances of a new data point fitting into
 * an existing distribution of data points?" 
 */
public class STATISTICAL {

    /**
     * Extracts all sample from list of objects.
     * @param context Evaluation context
     * @param sheet Current sheet.
     * @param args List of arguments.
     * @return a collection of value in double.
     * @throws FunctionException
     */
    public static final double[] collectValues(EvalContext context, int sheet, Object[] args) throws FunctionException {
        // Array and range values collect in res, and scalar booleans and numbers in the vector.
        // The result lists all array and range values first, so arguments (5, range {1,2}) give
        // {1,2,5}.
        double[] res = new double[0];
        Vector addtionVector = new Vector();
        for (int i = 0; i < args.length; i++) {
            // If array then extract the all the values from array
            if (args[i] instanceof Object[][]) {
                // Text inside an array counts as 0 here, while a text argument on its own fails
                // the whole call.
                res = concat(res, toDoubleArray((Object[][]) args[i]));
                // Extracting range values
            } else if (args[i] instanceof RangeRef) {
                res = concat(res, collectRangeValues(context, sheet, (RangeRef) args[i]));
                // Extracting boolean value
            } else if (args[i] instanceof Boolean) {
                // A boolean argument counts as 1 for true and 0 for false.
                addtionVector.addElement(new Double(((Boolean) args[i]).booleanValue() ? 1 : 0));
                // Strings are not accepted
            } else if (args[i] instanceof String) {
                // This throws even when earlier arguments were already collected; nothing partial
                // is returned.
                throw new FunctionException((byte) 2);
            } else if (args[i] instanceof Number) {
                // a single value in the sequence
                double val;
                try {
                    val = ((Number) args[i]).doubleValue();
                } catch (Exception e) {
                    // If the conversion throws, NaN is recorded instead, so the element count is
                    // unchanged.
                    val = Double.NaN;
                }
                // Arguments of any other type, including null, are skipped silently.
                addtionVector.addElement(new Double(val));
            }
        }
        double[] addtion = new double[addtionVector.size()];
        for (int i = 0; i < addtionVector.size(); i++) {
            addtion[i] = ((Number) addtionVector.elementAt(i)).doubleValue();
        }
        if (res != null) {
            addtion = concat(res, addtion);
        }
        return addtion;
    }

    /**
     * Extracts sample from an object.
     * @param context Evaluation context
     * @param sheet Current sheet.
     * @param val Argument to extract value.
     * @return a collection of value in double.
     * @throws FunctionException
     */
    public static final double[] collectValue(EvalContext context, int sheet, Object val) throws FunctionException {
        // This wraps the single value so it follows the same rules as a list of one argument.
        return collectNumericValues(context, sheet, new Object[]{val});
    }

    /**
     * Extracts a collection of numeric value from list of objects.
     * @param context Evaluation context
     * @param sheet Current sheet.
     * @param args List of arguments.
     * @return a collection of value in double.
     * @throws FunctionException
     */
    public static final double[] collectNumericValues(EvalContext context, int sheet, Object[] args) throws FunctionException {
        double[] res = new double[0];
        Vector addtionVector = new Vector();
        for (int i = 0; i < args.length; i++) {
            // If array then extract the all the values from array which are numeric
            if (args[i] instanceof Object[][]) {
                // Boolean array elements are not Numbers, so they are dropped here, while a scalar
                // Boolean argument counts as 1 or 0.
                res = concat(res, toNumericArray((Object[][]) args[i]));
                // Extracting range values
            } else if (args[i] instanceof RangeRef) {
                // Only number cells and numeric formula results are taken; text and boolean cells
                // are skipped.
                res = concat(res, collectRangeNumbers(context, sheet, (RangeRef) args[i]));
                // Extracting boolean value
            } else if (args[i] instanceof Boolean) {
                addtionVector.addElement(new Double(((Boolean) args[i]).booleanValue() ? 1 : 0));
                // Strings are not accepted
            } else if (args[i] instanceof String) {
               throw new FunctionException((byte) 2);
            } else if (args[i] instanceof Number) {
                double val;
                try {
                    val = ((Number) args[i]).doubleValue();
                } catch (Exception e) {
                    val = Double.NaN;
                }
                addtionVector.addElement(new Double(val));
            }
        }
        double[] addtion = new double[addtionVector.size()];
        for (int i = 0; i < addtionVector.size(); i++) {
            addtion[i] = ((Number) addtionVector.elementAt(i)).doubleValue();
        }
        if (res != null) {
            addtion = concat(res, addtion);
        }
        return addtion;
    }

    /**
     * Extracts sample from an object.
     * @param context Evaluation context
     * @param sheet Current sheet.
     * @param val Argument to extract value.
     * @return a collection of value in double.
     * @throws FunctionException
     */
    public static final double[] collectStrictValue(EvalContext context, int sheet, Object val) throws FunctionException {
        return collectStrictValues(context, sheet, new Object[]{val});
    }

    /**
     * Extracts strict value. It means that the sequence shall contain value
     * only.
     * @param context Evaluation context
     * @param sheet Current sheet.
     * @param args List of arguments.
     * @return a collection of value in double.
     * @throws FunctionException
     */
    public static final double[] collectStrictValues(EvalContext context, int sheet, Object[] args) throws FunctionException {
        double[] res = new double[0];
        Vector addtionVector = new Vector();
        for (int i = 0; i < args.length; i++) {
            // If array then extract the all the values from array which are numeric
            if (args[i] instanceof Object[][]) {
                // Non-numeric array elements are skipped, but non-numeric range cells can throw.
                res = concat(res, toStrictNumericArray((Object[][]) args[i]));
                // Extracting range values
            } else if (args[i] instanceof RangeRef) {
                // A text or error cell anywhere in the range fails the whole call.
                res = concat(res, collectStrictRangeValues(context, sheet, (RangeRef) args[i]));
                // Extracting boolean value
            } else if (args[i] instanceof Boolean) {
                addtionVector.addElement(new Double(((Boolean) args[i]).booleanValue() ? 1 : 0));
                // Strings are not accepted
            } else if (args[i] instanceof String) {
               throw new FunctionException((byte) 2);
            } else if (args[i] instanceof Number) {
                double val;
                try {
                    val = ((Number) args[i]).doubleValue();
                } catch (Exception e) {
                    val = Double.NaN;
                }
                addtionVector.addElement(new Double(val));
            }
        }
        double[] addtion = new double[addtionVector.size()];
        for (int i = 0; i < addtionVector.size(); i++) {
            addtion[i] = ((Number) addtionVector.elementAt(i)).doubleValue();
        }
        if (res != null) {
            addtion = concat(res, addtion);
        }
        return addtion;
    }

    /**
     * Adds two arrays into one.
     * @param prefix Prefix subsequence.
     * @param suffix Suffix subsequence.
     * @return an concatenated array into double.
     */
    public static final double[] concat(double[] prefix, double[] suffix) {
        // This always allocates a new array and leaves both inputs unchanged; lengths 2 and 3 give
        // 5.
        double[] newAry = new double[prefix.length + suffix.length];
        System.arraycopy(prefix, 0, newAry, 0, prefix.length);
        System.arraycopy(suffix, 0, newAry, prefix.length, suffix.length);
        return newAry;
    }

    /**
     * Extracts numeric values from array of object.
     * @param ary Array to extract, containing a numerical values.
     * @return an array of numeric values. String elements return 0, other
     * non-number elements are ignored.
     */
    public static final double[] toDoubleArray(Object[][] ary) {
        Vector num = new Vector();
        for (int i = 0; i < ary.length; i++) {
            for (int j = 0; j < ary[i].length; j++) {
                if (ary[i][j] instanceof Number) {
                    num.addElement(ary[i][j]);
                } else if (ary[i][j] instanceof String) {
                    // Text elements count as 0; every other non-number, including Boolean, is
                    // dropped.
                    num.addElement(new Double(0));
                }
            }
        }
        double[] ret = new double[num.size()];
        for (int i = 0; i < num.size(); i++) {
            ret[i] = ((Number) num.elementAt(i)).doubleValue();
        }
        return ret;
    }

    /**
     * Extracts numeric values from array of object if any.
     * @param ary Array to extract, containing a numerical values.
     * @return an array of numeric values. Non number elements ignored.
     */
    public static final double[] toNumericArray(Object[][] ary) {
        Vector num = new Vector();
        for (int i = 0; i < ary.length; i++) {
            for (int j = 0; j < ary[i].length; j++) {
                // Boolean and text elements are dropped, so the result can be shorter than the
                // array.
                if (ary[i][j] instanceof Number) {
                    num.addElement(ary[i][j]);
                }
            }
        }
        double[] ret = new double[num.size()];
        for (int i = 0; i < num.size(); i++) {
            ret[i] = ((Number) num.elementAt(i)).doubleValue();
        }
        return ret;
    }

    /**
     * Extracts numeric values from array of object. Non number elements are
     * ignored.
     * @param ary Array to extract, containing a numerical values.
     * @return an array of numeric values.
     * @throws FunctionException
     */
    public static final double[] toStrictNumericArray(Object[][] ary) throws FunctionException {
        Vector num = new Vector();
        for (int i = 0; i < ary.length; i++) {
            for (int j = 0; j < ary[i].length; j++) {
                if (ary[i][j] instanceof Number) {
                    num.addElement(ary[i][j]);
                }
            }
        }
        double[] ret = new double[num.size()];
        for (int i = 0; i < num.size(); i++) {
            ret[i] = ((Number) num.elementAt(i)).doubleValue();
        }
        return ret;
    }

    /**
     * Reads numeric-type values of given range.
     * @param context
     *          An evaluation context.
     * @param sheet
     *          A sheet index, on which function is entered.
     * @param ref
     *          A range reference to extract values.
     * @return an array of double value corresponding to given range.
     * @see #isNumericCell(CellStore, int, int)
     */
    private static final double[] collectRangeValues(EvalContext context, int sheet, RangeRef ref) {
        Vector num = new Vector();
        int fromSheetIdx = -1;
        int toSheetIdx = -1;
        // A three-dimensional reference spans several sheets; both sheet bounds are inclusive.
        if (ref instanceof Reference) {
            // this is a three-dimensional reference. we have to travel from sheet to sheet.
            fromSheetIdx = ((Reference) ref).getFirstSheet();
            toSheetIdx = ((Reference) ref).getLastSheet();
        } else {
            // this is a regular two-dimensional reference. get the sheet index.
            fromSheetIdx = sheet;
            toSheetIdx = fromSheetIdx;
        }
        // calculate the range coordinate
        int fromRow = ref.getStartRow();
        int toRow = ref.getEndRow();
        int fromCol = ref.getStartCol();
        int toCol = ref.getEndCol();

        // Sheets, rows and columns are all inclusive and walked in that order, so a 2x2 block
        // yields r0c0, r0c1, r1c0, r1c1.
        for (int s = fromSheetIdx; s <= toSheetIdx; s++) {
            for (int r = fromRow; r <= toRow; r++) {
                for (int c = fromCol; c <= toCol; c++) {
                    // Booleans are tested first. Text counts as 0, and empty cells add nothing.
                    if (context.getSheet(s).isBooleanCell(r, c)) {
                        // boolean value
                        num.addElement(new Double(context.getSheet(s).getBooleanValue(r, c) ? 1 : 0));
                    } else if (context.getSheet(s).isNumberCell(r, c)) {
                        // numeric value
                        num.addElement(new Double(context.getSheet(s).getNumber(r, c)));
                    } else if (context.getSheet(s).isTextCell(r, c)) {
                        // text counts as zero
                        num.addElement(new Double(0));
                    }
                    else if (context.getSheet(s).isFormulaCell(r, c)) {
                        FormulaCell cell = (FormulaCell) context.getSheet(s).getCell(r, c);
                        // Result types not listed add nothing, so the output can be shorter than
                        // the cell count.
                        switch (cell.getResultType()) {
                            case 1 :
                            case 17 :
                            case 33 : {
                                // numeric results
                                num.addElement(new Double(cell.getNumberResult()));
                                break;
                            }
                            case 2 : {
                                // counts as zero
                                num.addElement(new Double(0));
                                break;
                            }
                            case 3 : {
                                // boolean result
                                num.addElement(new Double(cell.getBooleanResult() ? 1 : 0));
                                break;
                            }
                            default :
                                break;
                        }
                    }
                }
        }
        }
        // convert the vector into array
        double[] ret = new double[num.size()];
        for (int i = 0; i < num.size(); i++) {
            ret[i] = ((Double) num.elementAt(i)).doubleValue();
        }
        return ret;
    }

    /**
     * This method determines whether the targeted cell holds a numeric value,
     * either directly or as the numeric result of a formula.
     * @param dat 
     * @param row
     * @param col
     * @return true for a numeric cell
     */
    public static boolean isNumericCell(Sheet dat, int row, int col) {
        // Boolean cells and formulas with other result types are not numeric here.
        if (dat.isNumberCell(row, col)) {
            return true;
        } else if (dat.isFormulaCell(row, col)) {
            FormulaCell cell = (FormulaCell) dat.getCell(row, col);
            if (cell.getResultType() == 1
                    || cell.getResultType() == 33
                    || cell.getResultType() == 17) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets pure numeric value of a cell.
     * @param dat
     * @param row
     * @param col
     * @return the numeric value of the cell
     */
    public static double getNumericCellValue(Sheet dat, int row, int col) {
        // Call this only after isNumericCell. For any formula cell it returns the number result
        // without checking its type.
        if (dat.isNumberCell(row, col)) {
            return dat.getNumber(row, col);
        } else if (dat.isFormulaCell(row, col)) {
            FormulaCell cell = (FormulaCell) dat.getCell(row, col);
            return cell.getNumberResult();
        }
        // Reached for any cell that is neither a number nor a formula.
        throw new IllegalArgumentException("Not Numberic cell !");
    }

    /**
     * Extracts any numeric values from the cell block of given range.
     * Non-numeric values are simply ignored.
     * 
     * @param context
     *          An evaluation context
     * @param sheet
     *          A sheet index.
     * @param ref
     *          A range reference containing a cell block.
     * @return an single dimension array of double.
     * @see #isNumericCell(CellStore, int, int)
     */
    public static final double[] collectRangeNumbers(EvalContext context, int sheet, RangeRef ref) {
        Vector num = new Vector();
        int fromSheetIdx = -1;
        int toSheetIdx = -1;
        if (ref instanceof Reference) {
            // this is a three-dimensional reference. we have to travel from sheet to sheet.
            fromSheetIdx = ((Reference) ref).getFirstSheet();
            toSheetIdx = ((Reference) ref).getLastSheet();
        } else {
            // this is a regular two-dimensional reference. get the sheet index.
            fromSheetIdx = sheet;
            toSheetIdx = fromSheetIdx;
        }
        // calculate the range coordinate
        int fromRow = ref.getStartRow();
        int toRow = ref.getEndRow();
        int fromCol = ref.getStartCol();
        int toCol = ref.getEndCol();

        for (int s = fromSheetIdx; s <= toSheetIdx; s++) {
            // Each sheet in the span uses its own cell store.
            Sheet dat = (Sheet) context.getSheet(s);
            for (int r = fromRow; r <= toRow; r++) {
                for (int c = fromCol; c <= toCol; c++) {
                    // Booleans, text, empty cells and non-numeric formula results are skipped.
                    if(isNumericCell(dat, r, c)) {
                        num.addElement(new Double(getNumericCellValue(dat, r, c)));
                    }
                }
        }
        }
        // convert the vector into array
        double[] ret = new double[num.size()];
        for (int i = 0; i < num.size(); i++) {
            ret[i] = ((Double) num.elementAt(i)).doubleValue();
        }
        return ret;
    }

    /**
     * Extracts all value of the cell block which is resided in a certain range.
     * 
     * @param context
     *          An evaluation context
     * @param sheet
     *          A sheet index.
     * @param ref
     *          A range reference containing a cell block.
     * @return an single dimension array of double.
     * @throws FunctionException 
     *          for text or error cells.
     * @see #isNumericCell(CellStore, int, int)
     */
    public static final double[] collectStrictRangeValues(EvalContext context, int sheet, RangeRef ref) throws FunctionException {
        Vector num = new Vector();
        int fromSheetIdx = -1;
        int toSheetIdx = -1;
        if (ref instanceof Reference) {
            // this is a three-dimensional reference. we have to travel from sheet to sheet.
            fromSheetIdx = ((Reference) ref).getFirstSheet();
            toSheetIdx = ((Reference) ref).getLastSheet();
        } else {
            // this is a regular two-dimensional reference. get the sheet index.
            fromSheetIdx = sheet;
            toSheetIdx = fromSheetIdx;
        }
        // calculate the range coordinate
        int fromRow = ref.getStartRow();
        int toRow = ref.getEndRow();
        int fromCol = ref.getStartCol();
        int toCol = ref.getEndCol();

        for (int s = fromSheetIdx; s <= toSheetIdx; s++) {
            Sheet dat = (Sheet) context.getSheet(s);
            for (int r = fromRow; r <= toRow; r++) {
                for (int c = fromCol; c <= toCol; c++) {
                    // Only text and error cells throw; booleans, empty cells and non-numeric
                    // formula results are skipped.
                    if(isNumericCell(dat, r, c)) {
                        num.addElement(new Double(getNumericCellValue(dat, r, c)));
                    } else {
                        if(dat.isTextCell(r, c)) { // String cell
                            throw new FunctionException((byte) 2);
                        } else if (dat.isErrorCell(r, c)) {
                            throw new FunctionException((byte) 5);
                        }
                    }
                }
        }
        }
        // convert the vector into array
        double[] ret = new double[num.size()];
        for (int i = 0; i < num.size(); i++) {
            ret[i] = ((Double) num.elementAt(i)).doubleValue();
        }
        return ret;
    }

    /**
     * Converts an array of Object into array of double.
     * @param src
     * @return double-precision version of input array.
     */
    public static final double[][] toDoubleMatrix(Object[][] src) {
        // src must have at least one row. Its first row sets the width, so every row must be at
        // least that long.
        double[][] dst = new double[src.length][src[0].length];
        for (int i = 0; i < src.length; i++) {
            for (int j = 0; j < src[0].length; j++) {
                if(src[i][j] instanceof Number) {
                    dst[i][j] = ((Number) src[i][j]).doubleValue();
                } else {
                    // for ignored non-numeric value
                    dst[i][j] = 0;
                }
        }
        }
        return dst;
    }

    /**
     * Converts list of objects to array.
     * @param list
     * @return an array of double.
     */
    public static final double[] listToDoubleArray(List list) {
        double[] x = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Every element must be a Number, or the cast throws ClassCastException.
            x[i] = ((Number) list.get(i)).doubleValue();
        }
        return x;
    }

}
