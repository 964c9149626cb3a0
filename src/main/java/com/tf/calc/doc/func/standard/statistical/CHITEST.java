package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the test for independence: the value from the chi-squared (c2)
 * distribution for the statistic and the appropriate degrees of freedom.
 * 
 * The m x r array actual-range contains the observations to test against the
 * expected values. The m x r array expected-range contains the ratio of the
 * product of row totals and column totals to the grand total.
 * 
 * The chi-squared test computes an intermediate value for each cell and sums
 * the intermediate values.
 */
public class CHITEST extends Function {

  public CHITEST() {
    super();

    setArgPattern((byte) 101);
    setCategory((byte) 17);
  }

  public int[] getParamTypes() {
    return new int[] { 2, 2 };
  }

  public int getMinArgCount() {
    return 2;
  }

  public boolean isVolatile() {
    return true;
  }

  protected final Object evaluate(EvalContext ec, Object[] args, int sheet, int row, int col) {
    try {
      double retVal = 0;

      Object[][] fo = (Object[][]) args[0];
      Object[][] fe = (Object[][]) args[1];
      
      // Only the row count and the length of the first row are compared: the shapes must match
      // before error cells are paired up by position.
      if(fo.length != fe.length || fo[0].length != fe[0].length) {
        throw new FunctionException((byte) 6);
      }

      // Error cells are overwritten in place in both argument arrays before they are converted to
      // numbers.
      replaceErrorCells(fo, fe);
      
      retVal = chiSquareTest(STATISTICAL.toDoubleMatrix(fo), STATISTICAL.toDoubleMatrix(fe));

      // Returning result
      return new Double(retVal);
    } catch (FunctionException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  /**
   * Utility method used to replace error cells with approximate values.
   * 
   * @param fo 2D array of observations
   * @param fe 2D array of expectation probability 
   */
  public static final void replaceErrorCells(Object[][] fo, Object[][] fe) {
    
    // An error cell in either array sets both matching cells to 1, so that pair contributes
    // (1-1)^2/1 = 0 to the statistic.
    for(int x=0; x<fo.length; x++) {
      for(int y=0; y<fo[x].length; y++) {
        if(fo[x][y] instanceof ErrorValue) {
          fo[x][y] = new Double(1);
          fe[x][y] = new Double(1);
        }
      }
    }
    
    for(int x=0; x<fe.length; x++) {
      for(int y=0; y<fe[x].length; y++) {
        if(fe[x][y] instanceof ErrorValue) {
          fe[x][y] = new Double(1);
          fo[x][y] = new Double(1);
        }
      }
    }
      
  }
  
  /**
   * Calculates chi-square test result. Both arrays have one shape.
   * 
   * @param fo 2D array of observations
   * @param fe 2D array of expectation probability 
   */
  public double chiSquareTest(double[][] fo, double[][] fe) throws FunctionException {
    
    int dof = 0;
    
    // A 1x1 range has no degrees of freedom, so it is rejected.
    if(fo.length == 1) {
      if(fo[0].length == 1) {
        throw new FunctionException((byte) 6);
      }
    }
    
    // Identical matrices return 1 before the zero-expected check runs.
    if(matricesEqual(fo, fe)) {
      return 1;
    }  
    
    double result = 0;
    
    int rows = fo.length;
    int cols = fo[0].length;
    
    int eCount = 0;
    
    for(int i=0; i<rows; i++) {
      for(int j=0; j<cols; j++) {
        
        // NaN cells are skipped, and if every cell is NaN the test fails below.
        if(Double.isNaN(fo[i][j]) || Double.isNaN(fe[i][j])) {
          eCount++;
          continue;
        }
        
        // A zero expected value would divide by zero, so it raises an error instead.
        if(fe[i][j] == 0) {
          throw new FunctionException((byte) 1);
        }
        
        result += Math.pow(fo[i][j]-fe[i][j],2.0)/fe[i][j];
        
      }
    }
   
    if(rows*cols == eCount) {
      throw new FunctionException((byte) 1);
    }  
    
    // For example, 3x2 gives 2 degrees of freedom, 1x4 gives 3 and 4x1 gives 3.
    if(rows > 1 && cols > 1) {
      dof = (rows-1)*(cols-1);
    }  
    else if(rows == 1 && cols > 1 ) {
      dof = cols-1;
    }
    else {
      dof = rows-1;
    }
    
    // The statistic is converted to its upper-tail chi-squared probability.
    result = CHIDIST.chiSquareDist(result, dof);
    
    if(Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    
    return result;
  }
  
  /**
   * Utility method used to check if two matrices are equal.
   * 
   * @param a first 2D array
   * @param b second 2D array
   * return <code>true</code> for equal matrices otherwise <code>false</code>
   */
  private final boolean matricesEqual(double[][] a, double[][] b) {
    
    if(a.length != b.length) return false;
    
    for(int x=0; x<a.length; x++) {
      if(!rowsEqual(a[x], b[x])) {
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Utility method used to check if array elements are equal.
   * 
   * @param a first array
   * @param b second array
   * return <code>true</code> for equal elements otherwise <code>false</code>
   */
  private final boolean rowsEqual(double[] a, double[] b) {
    
    if(a.length != b.length) return false;
    
    for(int x=0; x<a.length; x++) {
      if(a[x] != b[x]) {
        return false;
      }
    }
    return true;
  }
  
  
  
  
}
