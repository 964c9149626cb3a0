package com.tf.calc.doc.func.standard.info;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontInfo;
import com.tf.cvcalc.base.format.NumberFormatInfo;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.util.GraphicsUtil;

import java.util.Locale;

/**
 * <p>
 * Extracts information about formatting, location, or contents of a cell.
 *
 */

public class FCELL extends Function {

    /**
     * Constructor
     */
    public FCELL() {
        super();
        argMode = 1;
        setArgPattern((byte) 87);
        setCategory((byte) 33);
    }

   @Override
    public int[] getParamTypes() {
        return new int[]{1, 3};
    }

    @Override
    public int getMinArgCount() {
        return 1;
    }

    public boolean isThreadSafe() {
        return true;
    }

    @Override
    public final boolean isVolatile() {
        return false;
    }

    public boolean isReferenceArg(){
        return true;
    }
    /**
     * @param context The current calculation context.
     * @param argValue the return values of preceding sub-formula.
     * @param sheetIndex The index of the current sheet.
     * @param row The row of the current cell.
     * @param col The column of the current cell.
     */

    @Override
    protected final Object evaluate(EvalContext context, Object[] argValue, int sheetIndex,
            int row, int col) {
        // The info type is upper-cased with Locale.US, so matching ignores case whatever the
        // default locale is.
        String infoArg = ((String)argValue[0]).toUpperCase(Locale.US);

        // The reference argument is optional. Without it, the calling cell is used.
        Object refArg = argValue.length >= 2 ? argValue[1] : null;


        Object rangeRef = null;

        Object result = "";

        if(refArg instanceof Reference){
            Reference ref = (Reference)refArg;
            // A Reference spanning more than one sheet gives code 2. Otherwise sheetIndex is replaced
            // by that sheet's index, and the sheet lookup below uses it.
            if (ref.getFirstSheet() != ref.getLastSheet()){
                return new ErrorValue((byte) 2);
            } else
            {
                sheetIndex = ref.getFirstSheet();
                rangeRef = ref;

            }
        }
        else if(refArg instanceof RangeRef){
            rangeRef = refArg;
        }
        else{
            // A second argument that is neither kind of reference gives code 2. A missing argument
            // becomes a one-cell range at row and col.
            if(refArg != null) return new ErrorValue((byte) 2);
            else rangeRef = new RangeRef(row, col, row, col);
        }

        Sheet sheet = context.getSheet(sheetIndex);

        if(infoArg.equals(INFO_ADDRESS)){
            // Every info type reads only the top-left cell of the range.
            result = RangeRef.getAddress (((RangeRef) rangeRef).getStartRow(), ((RangeRef) rangeRef).getStartCol(), false,  false, false, 0, 0);
        }else if(infoArg.equals(INFO_COL)){
            // Internal indexes are 0-based, so +1 reports column index 0 as 1. ROW below does the
            // same.
            result = new Double(((RangeRef) rangeRef).getStartCol() +1);
        }else if(infoArg.equals(INFO_COLOR)){
            CellFormat f = sheet.getCellFormat(((RangeRef) rangeRef).getStartRow(),((RangeRef) rangeRef).getStartCol());
            NumberFormatInfo fNumber = sheet.getBook().getNumberFormatTable().getFormat(f.getNumberFormatIndex());
            // COLOR returns the string "1" or "0", not a number.
            if(isRedFormat(fNumber.toString())) result = "1";
            else result = "0";
        }
        else if(infoArg.equals(INFO_CONTENTS)){
            result = sheet.getContents(((RangeRef) rangeRef).getStartRow(),((RangeRef) rangeRef).getStartCol());
        }
        else if(infoArg.equals(INFO_FILENAME)){
            // The path comes from the application's active document rather than from context. With
            // no active document, or one without a path, the result is an empty string.
            CalcDocument cdoc = AppContext.getInstance().getActiveDocument();
            if(cdoc == null) return "";

            com.tf.cvcalc.doc.DocumentProperties prop = cdoc.getProperties();
            String filePath = prop.getProperty("String Path", null);
            if(filePath == null) return "";

            // The split is at whichever separator, '/' or '\\', comes last. For example,
            // "C:\\dir\\a.xls" with sheet "Sheet1" gives "C:\\dir\\[a.xls]Sheet1". With no
            // separator, lidx is -1 and the parent is empty.
            int lidx1 = filePath.lastIndexOf("/");
            int lidx2 = filePath.lastIndexOf("\\");
            int lidx = lidx1 > lidx2 ? lidx1 : lidx2;

            String parent = filePath.substring(0 ,lidx+1);
            String fileName = filePath.substring(lidx+1, filePath.length());

            result = parent + "[" + fileName +"]"+ sheet.getName();
        }
        // unsupported info types return an error.
        else if (  infoArg.equals(INFO_FORMAT) || infoArg.equals(INFO_PARENTHESES) || infoArg.equals(INFO_PREFIX ) )
        	return new ErrorValue((byte) 2);     
        else if(infoArg.equals(INFO_PROTECT)){
            CellFormat f = sheet.getCellFormat(((RangeRef) rangeRef).getStartRow(),((RangeRef) rangeRef).getStartCol());
            // PROTECT is 1 for a locked cell and 0 otherwise.
            result = new Double(f.isLocked() ? 1 : 0);
        }else if(infoArg.equals(INFO_ROW)){
            result = new Double(((RangeRef) rangeRef).getStartRow()+1);
        }else if(infoArg.equals(INFO_TYPE)){
            // TYPE gives "b" when the cell is empty or blank, "l" for text, and "v" for anything
            // else.
            boolean isEmpty =  sheet.isEmptyCell(((RangeRef) rangeRef).getStartRow(),((RangeRef) rangeRef).getStartCol());
            boolean isBlank =  sheet.isBlankCell(((RangeRef) rangeRef).getStartRow(),((RangeRef) rangeRef).getStartCol());            
            if (isEmpty || isBlank ) result = "b";
            else{
                boolean isText = sheet.isTextCell(((RangeRef) rangeRef).getStartRow(),((RangeRef) rangeRef).getStartCol());
                if(isText) result = "l";
                else result = "v";
            }
        }else if(infoArg.equals(INFO_WIDTH)){
            int colNum = ((RangeRef) rangeRef).getStartCol();
            short colWidth = sheet.getColumnInfo().getWidth(colNum);
            // Width is measured in the font of cell format 0. For example, a column width of 64
            // with a "0" 7 units wide rounds to 9.
            CellFormat f = context.getCellFormatTable().get(0);
            FontInfo fontInfo = context.getFontTable().get(f.getFontIndex());

            // width of the "0" character in the default font
            double zeroWidth = GraphicsUtil.GRAPHICS.getFontMetrics(fontInfo.getFont()).stringWidth("0");
            result = new Double(Math.round(colWidth / zeroWidth));
        }else{
            // Any unrecognised info type gives code 2.
            result = new ErrorValue((byte) 2);
        }

        return result;
    }

    /**
     * Only the second section of the format, between the first and second ';', is searched, and
     * the match on "[Red]" is case-sensitive. For example, "0;[Red]-0" is true, while "[Red]0" is
     * false because it has no ';'.
     */
    private boolean isRedFormat(String format){
        if(format == null) return false;

        int idx = format.indexOf(';');
        if(idx == -1) return false;
        int idx2 = format.indexOf(';', idx+1);

        String sub = null;
        if(idx2 == -1) sub = format.substring(idx+1);
        else  sub = format.substring(idx+1, idx2);

        int red =  sub.indexOf("[Red]");
        if(red != -1) return true;
        return false;

    }

    private static final String INFO_ADDRESS = "ADDRESS";
    private static final String INFO_COL= "COL";
    private static final String INFO_COLOR = "COLOR";
    private static final String INFO_CONTENTS = "CONTENTS";
    private static final String INFO_FILENAME = "FILENAME";
    private static final String INFO_FORMAT = "FORMAT";
    private static final String INFO_PARENTHESES = "PARENTHESES";
    private static final String INFO_PREFIX = "PREFIX";
    private static final String INFO_PROTECT = "PROTECT";
    private static final String INFO_ROW = "ROW";
    private static final String INFO_TYPE = "TYPE";
    private static final String INFO_WIDTH = "WIDTH";

}
