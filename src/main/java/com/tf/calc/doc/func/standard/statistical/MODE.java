/*
 * Finds the most frequent number among its arguments. evaluate gathers every argument into one
 * double array with collectValues, which reads inline arrays, references and ranges through
 * addNumbers and addRangeValues; findMode then counts how often each value occurs and indexOfMax
 * picks the winner. Any FunctionException from collection or from the search is turned into an
 * ErrorValue.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.RangeRef;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.Sheet;

import java.util.Vector;

/**
 * This is mode function.
 */

public class MODE extends Function{


  /**
   *  constructor.
   */
  public MODE(){
    super();
    argMode = 1;
    arrayMode = REFERENCE_OPERAND;
    setArgPattern((byte)5);
    setCategory((byte)17);
  }


  
  public int[] getParamTypes() {
    return new int[] {5,
    };
  }


  public int getMinArgCount() {
    return 1;
  }


  public boolean isVolatile() {
      return false;
  }

  
  protected final Object evaluate(EvalContext context, Object[] args, int curSheetIdx, int curRow,
      int curCol) {
      try {
          double[] values = collectValues(context, curSheetIdx,
              (Object[]) args[0]);
          return new Double(findMode(values));
      } catch (FunctionException e) {
          return new ErrorValue(e.getErrorCode());
      }
  }


  private final double[] collectValues(EvalContext context, int curSheetIdx, 
      Object[] args)
      throws FunctionException {

      Vector allvalues = new Vector();
      for (int i = 0; i < args.length; i++) {
          // add the numbers of array arguments
          if (args[i] instanceof Object[][]) {
              addNumbers(allvalues, (Object[][]) args[i]);
          } else if (args[i] instanceof Reference) {
              // A Reference is tested before the plain RangeRef case so that its cells are read
              // from the sheet given by getFirstSheet rather than from the current one.
              addRangeValues(context, ((Reference) args[i]).getFirstSheet(), allvalues, (RangeRef) args[i]);
          } else if (args[i] instanceof RangeRef) {
              addRangeValues(context, curSheetIdx, allvalues, (RangeRef)args[i]);          
          } else if (args[i] instanceof Double) {
              allvalues.addElement(args[i]);
          } else {
              // Any argument that is not an array, reference, range or Double fails the whole call
              // with error code 2.
              throw new FunctionException((byte) 2);
          }
      }

      double[] values = new double[allvalues.size()];

      for (int i = 0; i < allvalues.size(); i++) {
          values[i] = ((Number)allvalues.elementAt(i)).doubleValue();
      }

      return values;
  }

  private final void addNumbers(Vector allvalues, Object[][] r) {
      for (int i = 0; i < r.length; i++) {
          for (int j = 0; j < r[i].length; j++) {
              // Inside an inline array, entries that are not numbers are skipped silently rather
              // than rejected.
              if (r[i][j] instanceof Number) {
                  allvalues.addElement(r[i][j]);
              }
          }
      }

  }

  private final void addRangeValues(EvalContext context, int sheetIdx,
      Vector allvalues, RangeRef ref)
      throws FunctionException {
      boolean valueexists = false;

      int starty = ref.getStartRow();
      int endy = ref.getEndRow();
      int startx = ref.getStartCol();
      int endx = ref.getEndCol();

      // Cells are always read from the sheet at sheetIdx.
      Sheet ws = context.getSheet(sheetIdx);
      for (int i = starty; i <= endy; i++) {
          for (int j = startx; j <= endx; j++) {
              if (ws.isNumberCell(i, j)) {
                  allvalues.addElement(new Double(
                          ws.getNumber(i, j)));
                  valueexists = true;
              }
          }
      }

      // The check is made per range: a range holding no number cells fails the whole call even
      // when other arguments supply numbers.
      if (!valueexists) {
          throw new FunctionException((byte) 2);
      }
  }

  private final double findMode(double[] d)
      throws FunctionException {
      int[] freq = new int[d.length];

      // count how often each element occurs in the array
      for (int i = 0; i < d.length; i++) {
          for (int j = 0; j < d.length; j++) {
              // Each value is compared with every value including itself, so freq[i] is at least
              // 1; for {1, 2, 2} the counts are {1, 2, 2}. The pairwise count takes time
              // proportional to the square of the number of values.
              if (d[i] == d[j]) {
                  freq[i]++;
              }
          }
      }

      int index = 0;
      double result = 0;
      try {
          index = indexOfMax(freq);
      } catch (FunctionException e) {
          throw e;
      }
      result = d[index];
      return result;
  }
  private final int indexOfMax(int[] freq)
      throws FunctionException {
      int index = 0;
      int max = Integer.MIN_VALUE;

      //establish the max
      for (int i = 0; i < freq.length; i++) {
          // The strict comparison keeps the first index with the top count, so ties go to the
          // value collected earliest: {3, 5, 5, 3} has counts {2, 2, 2, 2} and yields 3.
          if (freq[i] > max) {
              max = freq[i];
              index = i;
          }
      }

      // A top count of 1 means every value is distinct, and no count at all means no values,
      // which both give error code 6.
      if (max <= 1) {
          throw new FunctionException((byte) 6);
      }

      return index;
  }
}
