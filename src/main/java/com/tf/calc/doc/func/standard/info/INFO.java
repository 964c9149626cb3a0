package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Sheet;

/**
 * <pre>
 * Returns information about the current operating environment.
 *
 * </pre>
 */

public class INFO extends Function {

    /**
     * Constructor
     */
    public INFO() {
        super();
        setArgPattern((byte) 11);
        setCategory((byte) 12);
    }

    public int[] getArgTypes() {
        return new int[]{1};
    }

    public int getRequiredArgCount() {
        return 1;
    }

    public boolean isThreadSafe() {
        return true;
    }
    /**
     * @param context The current calculation context.
     * @param argValue the return values of preceding sub-formula.
     * @param sheet The index of the current sheet.
     * @param col The column of the current cell.
     */

    protected final Object evaluate(EvalContext context, Object[] argValue,
            int sheet, int row, int col) {
        // Matching ignores case. Any unknown info type gives code 2.
        String strInfo = ((String) argValue[0]).toLowerCase();
        Object retValue = null;
        if (strInfo.equals("directory")) {
            retValue = getRecentDirectory();
        } else if (strInfo.equals("memavail")) {
            // long value.(=free memory)
            retValue = new Double(getFreeMemory());
        } else if (strInfo.equals("memused")) {
            retValue = new Double(getUsedMemory());
        } else if (strInfo.equals("numfile")) {
            retValue = new Double(getFileCount(context));
        } else if (strInfo.equals("origin")) {
            retValue = getOrigin(context, sheet);
        } else if (strInfo.equals("osversion")) {
            retValue = getOsVersion();
        } else if (strInfo.equals("recalc")) {
            // This returns localized text: the automatic label when calc mode is 0, and the manual
            // label for any other mode.
            retValue = getRecalcMode(context);
        } else if (strInfo.equals("release")) {
            retValue = getRelease(context);
        } else if (strInfo.equals("system")) {
            retValue = getSystemName();
        } else if (strInfo.equals("totmem")) {
            retValue = new Double(getTotalMemory());
        } else {
            retValue = new ErrorValue((byte) 2);
        }
        return retValue;
    }

    /**
     * Return the recently used directory.
     *
     * @return String the recent directory, or the default directory if none is set.
     */
    String getRecentDirectory() {
        String prevPath = (String) AppContext.getInstance().getProperty(
                "RecentDirectory");
        // A missing or empty RecentDirectory property falls back to the default directory.
        if(prevPath == null || prevPath.equals("")){
            prevPath = com.tf.common.filesystem.util.FileSystemUtils.getDefaultDirectory();
        }
        return prevPath;
    }

    /**
     * The return value is in byte currency.
     *
     * @return long
     */
    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * The return value is in byte currency.
     *
     * @return long
     */
    public static long getUsedMemory() {
        Runtime rt = Runtime.getRuntime();
        // This is JVM heap in use, in bytes: the current heap size minus its free part. It says
        // nothing about operating-system memory.
        return rt.totalMemory() - rt.freeMemory();
    }

    int getFileCount(EvalContext calcContext) {
        return calcContext.getDocumentCount();
    }

    /**
     * Returns current sheet and cell derived from the upper-left cell of
     * the currently visible window.
     *
     * @param sheetIndex int
     * @return String
     */
    String getOrigin(EvalContext calcContext, int sheetIndex) {
        Sheet sheet = calcContext.getSheet(sheetIndex);
        int upperLeftRow = sheet.getTopRow();
        int upperLeftCol = sheet.getLeftColumn();

        // The sheet part is always the fixed "$A:", whichever sheet sheetIndex selects. Only the cell
        // address comes from the visible top-left cell.
        return "$A:" + RangeRef.getAddress(upperLeftRow, upperLeftCol, false,false, false, 0, 0);
    }

    /**
     * @return java.lang.String
     */
    public static String getOsVersion() {
        return System.getProperty("os.name") + " "
                + System.getProperty("os.version");
    }

    public String getRelease(EvalContext calcContext){
        return calcContext.getRelease();
    }

    String getRecalcMode(EvalContext calcContext) {
        return calcContext.getSettings().getCalcMode() == 0 ? CalcResources.getString("ID_DATA_FUNC_INFO_AUTOMATIC"): CalcResources.getString("ID_DATA_FUNC_INFO_MANUAL");
    }

    public static String getSystemName() {
        return System.getProperty("os.name");
    }

    /**
     * Return true if this function is marked as expecting a reference argument.
     */
    public boolean isReferenceArg() {
        return true;
    }

    /**
     * The return value is in byte currency.
     *
     * @return long
     */
    static long getTotalMemory() {
        Runtime rt = Runtime.getRuntime();
        // This is the JVM's current heap size in bytes, not its maximum.
        return rt.totalMemory();
    }
}
