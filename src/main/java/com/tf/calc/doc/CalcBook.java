package com.tf.calc.doc;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.tf.calc.doc.formula.FormulaManager;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontInfo;
import com.tf.cvcalc.base.format.NumberFormatTable;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.NamedRange;

/**
 * A workbook: its sheets, defined names and settings.
 */
public class CalcBook extends CalcDocument implements EvalContext {

    private final List<Sheet> sheets = new ArrayList<Sheet>();
    private final List<NamedRange> names = new ArrayList<NamedRange>();
    private final CalcSettings settings = new CalcSettings();
    private final FormulaManager formulaManager = new FormulaManager(this);
    private final BookOptions options = new BookOptions();

    public Sheet getSheet(int index) {
        return sheets.get(index);
    }

    public int getSheetCount() {
        return sheets.size();
    }

    /**
     * @return the index of the sheet of this name, ignoring case, or -1.
     */
    public int getSheetIndex(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the index of the sheet of this name, made when there is none.
     */
    public int addSheet(String name) {
        int index = getSheetIndex(name);
        if (index < 0) {
            index = sheets.size();
            sheets.add(new Sheet(this, name, index));
        }
        return index;
    }

    public NamedRange[] getNames() {
        return names.toArray(new NamedRange[names.size()]);
    }

    public void addName(NamedRange name) {
        names.add(name);
    }

    public CalcSettings getSettings() {
        return settings;
    }

    public FormulaManager getFormulaManager() {
        return formulaManager;
    }

    public BookOptions getOptions() {
        return options;
    }

    /**
     * @return true when the book's numbers are read and written in English
     */
    public boolean isEnglishLanguage() {
        return options.getLocale().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    /**
     * @return the document the book is: the book itself
     */
    public CalcBook getDocument() {
        return this;
    }

    /**
     * @return the document's option flag; a book read from text has it off
     */
    public boolean isOptionEnabled() {
        return false;
    }

    /** The program's release. */
    public static final String RELEASE = "1.0";

    private final List<FontInfo> fonts = new ArrayList<FontInfo>();
    private final NumberFormatTable numberFormats = new NumberFormatTable();

    private final List<CellFormat> cellFormats = new ArrayList<CellFormat>();

    {
        fonts.add(new FontInfo("Arial", Font.PLAIN, 11));
        CellFormat general = new CellFormat();
        general.applyPattern("General", false);
        cellFormats.add(general);
    }

    public String getRelease() {
        return RELEASE;
    }

    /**
     * @return 1: the program works on the one book it reads.
     */
    public int getDocumentCount() {
        return 1;
    }

    /**
     * @return the book's fonts; font 0, Arial 11, is the font of the default cell format.
     */
    public List<FontInfo> getFontTable() {
        return fonts;
    }

    /**
     * @return the book's cell formats; format 0, General in font 0, is every cell's
     */
    public List<CellFormat> getCellFormatTable() {
        return cellFormats;
    }

    public NumberFormatTable getNumberFormatTable() {
        return numberFormats;
    }
}
