package com.tf.calc.doc;

import java.util.List;

import com.tf.calc.doc.formula.FormulaManager;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontInfo;
import com.tf.cvcalc.doc.NamedRange;
import com.tf.cvcalc.doc.Sheet;

/**
 * What a function evaluates in: the book's sheets, names and settings.
 */
public interface EvalContext {

    Sheet getSheet(int index);

    NamedRange[] getNames();

    CalcSettings getSettings();

    FormulaManager getFormulaManager();

    CalcBook getDocument();

    /**
     * @return the program's release, such as "1.0".
     */
    String getRelease();

    /**
     * @return the number of documents the program has open.
     */
    int getDocumentCount();

    /**
     * @return the book's fonts (FontInfo), by index.
     */
    List<FontInfo> getFontTable();

    /**
     * @return the book's cell formats (CellFormat), by index; format 0 is the default.
     */
    List<CellFormat> getCellFormatTable();
}
