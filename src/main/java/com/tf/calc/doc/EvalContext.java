package com.tf.calc.doc;

import com.tf.calc.doc.formula.FormulaManager;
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
}
