package com.tf.calc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.doc.formula.FormulaManager;
import com.tf.cvcalc.doc.NamedRange;

/**
 * A workbook: its sheets, defined names and settings.
 */
public class CalcBook implements EvalContext {

    private final List<Sheet> sheets = new ArrayList<Sheet>();
    private final List<NamedRange> names = new ArrayList<NamedRange>();
    private final CalcSettings settings = new CalcSettings();
    private final FormulaManager formulaManager = new FormulaManager(this);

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
}
