package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.formula.FormulaContext;

/**
 * The areas a defined name or a reference stands for.
 */
public class RangeList {

    private final List<RangeRef> ranges = new ArrayList<RangeRef>();

    /**
     * Evaluates a name's definition, its compiled formula, to the areas it refers to.
     *
     * @throws FunctionException #REF! where the definition is no reference
     */
    public static RangeList resolve(EvalContext context, Object definition) throws FunctionException {
        Object operand = new FormulaContext(context).evaluateOperand((byte[]) definition, 0, 0, 0);
        if (!(operand instanceof RangeRef)) {
            throw new FunctionException((byte) 3);
        }
        RangeList list = new RangeList();
        list.ranges.add((RangeRef) operand);
        return list;
    }

    public int getCount() {
        return ranges.size();
    }

    public RangeRef getRange(int index) {
        return ranges.get(index);
    }
}
