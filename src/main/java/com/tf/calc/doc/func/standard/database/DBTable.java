package com.tf.calc.doc.func.standard.database;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.formula.FormulaContext;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.calc.doc.func.basic.statistical.MAX;
import com.tf.calc.doc.func.basic.statistical.MIN;
import com.tf.calc.doc.func.basic.statistical.STDEV;
import com.tf.calc.doc.func.basic.statistical.VAR;
import com.tf.calc.doc.func.standard.math.PRODUCT;
import com.tf.calc.doc.func.standard.statistical.STDEVP;
import com.tf.calc.doc.func.standard.statistical.VARP;
import com.tf.calc.doc.EvalContext;
import com.tf.common.debug.DebugConfig;
import com.tf.cvcalc.base.format.NumberParser;
import com.tf.cvcalc.doc.RangeRef;

import java.util.Arrays;
import java.util.Vector;

/**
 * <p/>
 * Holds a range of cells as a table for the database functions.
 * <p/>
 * The first row of the table array holds the column names, the
 * remaining rows hold the data.
 * <p/>
 * A criteria table has the same form: each of its rows selects the data
 * rows whose cells match all the criteria of that row, given either as a
 * plain value or with an operator (&lt;=, &gt;=, &lt;&gt;, &lt;, &gt;).
 */
public final class DBTable {

    // basic compare operations.
    private static final int   GE = 1;	//>=
    private static final int   LE = 2;	//<=
    private static final int   NE = 3;	//<>
    private static final int   GT = 4;	//>
    private static final int   LT = 5;	//<

    private DBColNameRow colNames = null;
    private DBRow[]      rows     = null;

    private Sheet sheet;
    private RangeRef range;
    private FormulaContext context;

    /**
     * Given a "table" definition (range of cells) create a DBTable object.
     *
     * @param evalContext
     * @param sheetIndex the index of the sheet holding the range
     * @param table
     * @param context
     */
    public DBTable(EvalContext evalContext, int sheetIndex, RangeRef table, FormulaContext context) {
        // Row 0 of the range becomes the column names. Empty and error cells are stored as null,
        // text cells as String, and every other cell as a Double.
        Sheet parentSheet = (Sheet) evalContext.getSheet(sheetIndex);
        Object[][] rawTable = new Object[table.getRowCount()][table.getColumnCount()];
        this.sheet = parentSheet;
        this.range = table;
        this.context = context;
        int row = table.getStartRow();
        for (int j = 0; j < table.getEndRow() - table.getStartRow() + 1; j++) {
            int col = table.getStartCol();
            for (int i = 0; i < table.getEndCol() - table.getStartCol() + 1; i++) {
                if (parentSheet.isEmptyCell(row, col) || parentSheet.isErrorCell(row, col)) {
                    rawTable[j][i] = null;
                } else if (!parentSheet.isTextCell(row, col)) {
                    rawTable[j][i] = new Double(parentSheet.getNumber(row, col));
                }else{
                	rawTable[j][i] = parentSheet.getCellText(row, col);
                	
                }
                col++;
            }
            row++;
        }
        load(rawTable);
    }
    
    /**
     * Given a "table" definition (range of cells) create a DBTable object.
     * Defaults to new formula context
     * @param evalContext
     * @param sheetIndex the index of the sheet holding the range
     * @param table
     */
    public DBTable(EvalContext evalContext, int sheetIndex, RangeRef table) {
    	this(evalContext, sheetIndex, table, (new FormulaContext(evalContext)));
    }

    
    
    /**
     * The first row becomes the names and the rest become the data rows, sharing the arrays passed
     * in. A one-row range gives zero data rows. If the first row is null nothing is set, and
     * getRowCount returns -1.
     */
    private void load(Object[][] rawTable){
    	 if (rawTable[0] != null) {
             // Got at least one row with which to create a row of column names.
             this.colNames = new DBColNameRow(rawTable[0]);
             this.rows = new DBRow[rawTable.length - 1];
             for (int r = 1; r < rawTable.length; r++) {
                 if (rawTable[r] != null) {
                     rows[r - 1] = new DBRow(rawTable[r]);
                 }
             }
             // Allow all rows to access their column names.
             for (int r = 0; r < rows.length; r++) {
                 rows[r].setColNames(colNames);
             }
             return;
         }
    }
    /**
     * This table carries no sheet or formula context.
     */
    public DBTable(Object[][] rawTable) {
    	load(rawTable);
    }

    /**
     * The given rows are re-pointed to these names in place, so rows shared with another table see
     * the change.
     */
    public DBTable(DBColNameRow names, DBRow[] rows, FormulaContext context) {
        this.colNames = names;
        this.rows     = rows;
        this.context  = context;
        // Allow all rows to access their column names.
        for (int r = 0; r < rows.length; r++) {
            rows[r].setColNames(names);
        }
    }

    /**
     * Returns the table of the rows that match at least one row of the
     * criteria table; a row matches a criteria row when it satisfies
     * every criterion of that row.
     *
     * @param criteria
     * @return the matching rows, each included once
     */
    public DBTable filter(DBTable criteria) {

        // A row's place in the result follows the first criteria row it matched, not its place in
        // the table. With criteria rows A then B, a row 5 matching A comes before a row 2 matching
        // only B. A criteria range with a header but no data rows matches nothing.
        Vector rowList = new Vector();
        // Rows in the criteria determine the rows to return
        for (int cr = 0; cr < criteria.getRowCount(); cr++) {
            for (int r = 0; r < getRowCount(); r++) {
                if (matches(criteria.getRow(cr), getRow(r))) {
                    addUnique(rowList, r);
                }
            }
        }

        // Turn the row indexes into rows
        DBRow[] subRows = new DBRow[rowList.size()];
        for (int i = 0; i < rowList.size(); i++) {
            subRows[i] = getRow(((Integer) rowList.elementAt(i)).intValue());
        }

        return new DBTable(getColNames(), subRows, context);
    }

    private final void addUnique(Vector rowIndex, int row)
    {
        for (int i = 0; i < rowIndex.size(); i++) {
            if (((Integer) rowIndex.elementAt(i)).intValue() == row) {
                return;
            }
        }
        rowIndex.addElement(new Integer(row));
    }

    /**
     * Each criteria cell is matched against the candidate column with the same header. A header
     * the data table lacks gives null, which compares as "0". A criteria row that is entirely
     * blank matches every row.
     */
    private final boolean matches(DBRow criteria, DBRow candidate) {
        for (int i = 0; i < criteria.size(); i++) {
            if (!matchesCriterion(criteria.getValue(i),
                    candidate.getValue(criteria.getColumnName(i)))) {
                return false;
            }
        }
        return true;
    }

    private final boolean matchesCriterion(Object crit, Object value) {

        // An empty criterion matches every value
        if (crit == null) {
            return true;
        }

        String criterion = crit.toString();			
        // An empty candidate compares as "0", so the criteria "0", ">=0" or "<5" also select empty
        // cells.
        String candidateValue = value == null ? "0" : value.toString();

        // Determine the comparison operation and its operand
        int opIndex = -1;
        try {
            // Two-character operators are tested before '<' and '>'; otherwise "<=5" would be read
            // as '<' with the operand "=5". Only the text after the operator is kept. Each token
            // maps to the reversed constant because compareText receives the criterion operand
            // first: for "<=5" and a value 3 it tests 5 >= 3.
            if (((opIndex = criterion.indexOf("<=")) != -1)) {
                return compareText(GE, criterion.substring(opIndex + 2), candidateValue);
            }
            if ((opIndex = criterion.indexOf(">=")) != -1) {
                return compareText(LE, criterion.substring(opIndex + 2), candidateValue);
            }
            if ((opIndex = criterion.indexOf("<>")) != -1) {
                return compareText(NE, criterion.substring(opIndex + 2), candidateValue);
            }
            if ((opIndex = criterion.indexOf('<')) != -1) {
                return compareText(GT, criterion.substring(opIndex + 1), candidateValue);
            }
            if ((opIndex = criterion.indexOf('>')) != -1) {
                return compareText(LT, criterion.substring(opIndex + 1), candidateValue);
            }

            // No operator given - compare for equality.
            if (criterion.compareToIgnoreCase(candidateValue) != 0) {
                return false;
            }
        } catch (StringIndexOutOfBoundsException e) {
            return false;
        }
        return true;

    }

    /**
     * Returns false for an unknown comparator.
     */
    private final boolean compareNumbers(int comparator,
                                   double criterionValue,
                                   double candidateValue) {
        switch (comparator) {
            case LE:
                return criterionValue <= candidateValue;
            case GE:
                return criterionValue >= candidateValue;
            case GT:
                return criterionValue > candidateValue;
            case LT:
                return criterionValue < candidateValue;
            case NE:
                return criterionValue != candidateValue;
        }
        return false;
    }

    /**
     * The comparison is numeric only when both sides parse as numbers, first as plain doubles and
     * then with the book's locale; "5" against "5.0" compares 5 with 5. Otherwise it is compiled
     * as the formula "=\"a\" op \"b\"", comparing the two as text, on the book and evaluated on
     * this table's sheet. Any failure there counts as no match.
     */
    private final boolean compareText(int comparator,
                                String criterionValue,
                                String candidateValue) {
        boolean numerics = true;
        double value1 = 0, value2 = 0;
        // Values that are not plain numbers are parsed with the book's number settings.
        try {
            value1 = Double.parseDouble(criterionValue);
        } catch (NumberFormatException e) {

            try {
                value1 = NumberParser.parse(criterionValue,
                        sheet.getBook().getOptions().getLocale());
            } catch (NumberFormatException ne) {
                numerics = false;
            }
        }

        // The second side is parsed only when the first one was numeric.
        if (numerics) {
            try {
                value2 = Double.parseDouble(candidateValue);
            } catch (NumberFormatException e) {
                try {
                    value2 = NumberParser.parse(candidateValue,
                            sheet.getBook().getOptions().getLocale());
                } catch (NumberFormatException ne) {
                    numerics = false;
                }
            }
        }

        if (numerics) {
            return compareNumbers(comparator, value1, value2);
        } else {
            // perform the comparison as a formula.
            try 
            {
            	byte[] compiled;
            	
                switch(comparator)
                {
                	case GE:
                	    compiled = sheet
                                .getBook().getFormulaManager()
                                .getParser().compile(
                                        "=\"" + criterionValue+ "\">=\"" + candidateValue + "\"");
                		
                		break;
                	case LE:
                		
                		compiled = sheet
                                .getBook().getFormulaManager()
                                .getParser().compile(
                                        "=\"" + criterionValue+ "\"<=\"" + candidateValue + "\"");
                		
                		break;
                	case NE:

                        compiled = sheet
                                .getBook().getFormulaManager()
                                .getParser().compile(
                                        "=\"" + criterionValue+ "\"<>\"" + candidateValue + "\"");
                		
                		break;
                	case GT:
 
                        compiled = sheet
                                .getBook().getFormulaManager()
                                .getParser().compile(
                                		"=\"" + criterionValue+ "\">\"" + candidateValue + "\"");
                		
                		break;
                	case LT:
                		
                        compiled = sheet
                                .getBook().getFormulaManager()
                                .getParser().compile(
                                        "=\"" + criterionValue+ "\" < \"" + candidateValue + "\"");
                		break;
                	case -1:
                	default:
                		return false;
                }
                return (boolean) context.evaluate(compiled,
    					sheet.getSheetIndex());
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Create a new DBTable with a single column table rather than the original column names multicolumn
     *
     * @param column the zero-based index of the column in the DBTable.
     * @return
     */
    public DBTable column(int column) 
    {
        DBColNameRow newColnames = new DBColNameRow(new Object[]{colNames
                .getName(column)});
        DBRow[] newDBRows = new DBRow[getRowCount()];

        for (int r = 0; r < getRowCount(); r++) {
            newDBRows[r] = new DBRow(new Object[]{getRow(r).getValue(column)});
        }
        return new DBTable(newColnames, newDBRows, context);
    }

    /**
     * Returns null for an index out of range or when no rows were loaded.
     */
    public final DBRow getRow(int row) {
    	
    	  try{
          	return rows[row];
          }catch (Exception e){
          	return null;
          }
    	
    }

    public final DBColNameRow getColNames() {
        return colNames;
    }

    /**
     * -1 means no header row was loaded, and loops bounded by it then do nothing.
     */
    public final int getRowCount() {
    	
    	if(rows != null)
    		return rows.length;
    	
    	return -1;

    }

    public final int getColumnCount() {
        return colNames.size();
    }

    public void dump() {
    	 if(DebugConfig.enabled)
         {
         System.out.println("---------------------------");
         for (int col = 0; col < getColNames().size(); col++) {
             System.out.print(getColNames().getName(col));
             System.out.print("\t");
         }
         System.out.println();
         System.out.println("---------------------------");
         for (int row = 0; row < getRowCount(); row++) {
             for (int col = 0; col < getColumnCount(); col++) {
                 System.out.print(getRow(row).getValue(col));
                 System.out.print("\t");
             }
             System.out.println();
         }
         System.out.println("---------------------------");
         }
    }

    /**
     * Return an array of values from the underlying table which match a criteria
     * defined in the criteria DBTable.  Criteria table may define x, <x, <=x, >x, >=x, <>x
     *
     * @param field The name of the field to retrieve values from
     * @param criteria The criteria to filter rows from the base table
     * @return An array of the numeric values for the given field.
     */
    public final double[] getColumnValues(String field, DBTable criteria) {

        // Returns null only when the field name is unknown, and the aggregate methods turn that
        // into code 2. Values are taken by parsing their text, so a text cell "12" counts as 12,
        // while empty cells and other text are skipped.
        int index = colNames.indexOfName(field);
        if (index == -1) {
            return null;
        }

        DBTable source = filter(criteria);
        if(source == null)
        {
        	return null;
        }
        
        DBTable field_range = source.column(index);
        if(field_range == null)
        {
        	return null;
        }
        
        // First pass counts the numeric values.
        int count = 0; 
        for (int i = 0; i < field_range.getRowCount(); i++) 
        {
        	if(field_range.getRow(i).getValue(0) == null)
        	{
        		// empty cell - ignore.
        		continue;
        	}
        	
            try {
                Double.valueOf(field_range.getRow(i).getValue(0).toString());
                count++;                            
            } catch (NumberFormatException e) {
                continue;
            }
        }
        // The second pass must apply the same tests as the first so that it fills exactly count
        // slots.
        double[] values = new double[count];
        int numcount = 0;
        for (int i = 0; i < field_range.getRowCount(); i++) 
        {
        	if(field_range.getRow(i).getValue(0) == null)
        	{
        		// empty cell - ignore.
        		continue;
        	}
        	
        	try 
        	{
                values[numcount] = Double.valueOf(field_range.getRow(i).getValue(0).toString());
                numcount ++;	
            } catch (NumberFormatException e) {
                continue;
            }
        }
        return values;
    }

    /**
     * Return an array of values from the underlying table which match a criteria
     * defined in the criteria DBTable.  Criteria table may define x, <x, <=x, >x, >=x, <>x
     *
     * @param field The one-based column index to retrieve values from.
     * @param criteria The criteria to filter rows from the base table
     * @return An array of the numeric values for the given field.
     */
    public final double[] getColumnValues(int field, DBTable criteria)
            throws FunctionException {

    	// As in the by-name version, empty and non-numeric cells are skipped: values 3, blank, 5
    	// give [3, 5]. An index past the last column gives an empty array.
    	if(field < 1)
    	{
    		return null;
    	}
    	DBTable selected = filter(criteria);
    	if(selected == null)
    	{
    		return null;
    	}
    			
        DBTable field_range = selected.column(field - 1);
        if(field_range == null)
        {
        	return null;
        }
    	
        double[] values = new double[field_range.getRowCount()];
        int count = 0;
        for (int i = 0; i < field_range.getRowCount(); i++) {
        try {
            values[count] = 
                Double.valueOf(field_range.getRow(i).getValue(0).toString());
            count++;
        } catch (Exception e) {
            // An empty or non-numeric cell is left out.
        }
        }
        
        return Arrays.copyOf(values, count);
    }

    /**
     * Return the maximum value from the underlying table which match a criteria
     * defined in the criteria DBTable.  Criteria table may define x, <x, <=x, >x, >=x, <>x
     *
     * @param field
     * @param criteria
     * @return the maximum value
     */
    public final double max(String field, DBTable criteria)
            throws FunctionException {

    	 double[] values = getColumnValues(field, criteria);
    	 
    	 if(values == null)
    	 {
    		 throw new FunctionException((byte) 2);
    	 }
        return MAX.max(values);
    }

    /**
     * Return the maximum value from the underlying table which match a criteria
     * defined in the criteria DBTable.  Criteria table may define x, <x, <=x, >x, >=x, <>x
     *
     * @param field
     * @param criteria
     * @return the maximum value
     */
    public final double max(int field, DBTable criteria)
            throws FunctionException {
    	 double[] values = getColumnValues(field, criteria);
    	 
    	 
    	 if(values == null)
    	 {
    		 throw new FunctionException((byte) 2);
    	 }
        return MAX.max(values);
    }

    /**
     * Return the minimum value from the underlying table which match a criteria
     * defined in the criteria DBTable.  Criteria table may define x, <x, <=x, >x, >=x, <>x
     *
     * @param field
     * @param criteria
     * @return the minimum value
     */
    public final double min(String field, DBTable criteria)
            throws FunctionException {
    	  double[] values = getColumnValues(field, criteria);
          
          if(values == null)
          {
        	  throw new FunctionException((byte) 2);
          }
          return MIN.min(values);
    }

    /**
     * Return the minimum value from the underlying table which match a criteria
     * defined in the criteria DBTable.  Criteria table may define x, <x, <=x, >x, >=x, <>x
     *
     * @param field
     * @param criteria
     * @return the minimum value
     */
    public final double min(int field, DBTable criteria)
            throws FunctionException {
    		
    	  double[] values = getColumnValues(field, criteria);
          
          if(values == null)
          {
        	  throw new FunctionException((byte) 2);
          }
          return MIN.min(values);
    }

    public final double sum(String field, DBTable criteria)
            throws FunctionException {
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
    	return SUM.sum(values);
    }

    public final double sum(int field, DBTable criteria)
            throws FunctionException {
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
    	return SUM.sum(values);
    }

    public final double product(String field, DBTable criteria)
            throws FunctionException {
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return PRODUCT.product(values);
    }

    public final double product(int field, DBTable criteria)
            throws FunctionException {
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return PRODUCT.product(values);

    }

    public final double average(String field, DBTable criteria)
            throws FunctionException {
    
    	// DAVERAGE ends up here. An unknown field gives code 2, and what an empty selection yields
    	// is decided by AVERAGE.compute.
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return AVERAGE.average(values);
    }

    public final double average(int field, DBTable criteria)
            throws FunctionException {
    
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return AVERAGE.average(values);
    }

    public final double stdev(String field, DBTable criteria)
            throws FunctionException {
    	 double[] values = getColumnValues(field, criteria);
         
         if(values == null)
         {
       	  	throw new FunctionException((byte) 2);
         }
        return STDEV.stdev(values);
    }

    public final double stdev(int field, DBTable criteria)
            throws FunctionException {
    
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        	
        }
        return STDEV.stdev(values);
    }

    public final double stdevp(String field, DBTable criteria)
            throws FunctionException {
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
            
        }
        return STDEVP.computePopulationStdev(values);
    }

    public final double stdevp(int field, DBTable criteria)
            throws FunctionException {
    
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return STDEVP.computePopulationStdev(values);
    }

    public final double variance(String field, DBTable criteria)
            throws FunctionException {
    		
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return VAR.variance(values);
    }

    public final double variance(int field, DBTable criteria)
            throws FunctionException {
    
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return VAR.variance(values);
    }

    public final double variancePopulation(String field, DBTable criteria)
            throws FunctionException {
    	double[] values = getColumnValues(field, criteria);
        
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return VARP.populationVariance(values);
    }

    public final double variancePopulation(int field, DBTable criteria)
            throws FunctionException {
     
    	double[] values = getColumnValues(field, criteria);
        if(values == null)
        {
      	  throw new FunctionException((byte) 2);
        }
        return VARP.populationVariance(values);
    }

    public final int countNumbers(String field, DBTable criteria)
            throws FunctionException {
        
        // Counts only cells stored as numbers, so a text cell "12" is not counted here, although
        // getColumnValues would use it. An unknown name gives code 2.
        int index = colNames.indexOfName(field);
        if (index == -1) {
            throw new FunctionException((byte) 2);
        }
        int count = 0;
        
        DBTable source = filter(criteria);
        if(source == null)
        {
        	throw new FunctionException((byte) 2);
        }
                
        DBTable field_range = source.column(index);
        if(field_range == null)
        {
        	throw new FunctionException((byte) 2);
        }
        for (int c = 0; c < field_range.getRowCount(); c++) {
        	if(field_range.getRow(c).getValue(0) instanceof Number)
        	{
        		count++;
        	}
            
        }
        return count;
    }

    public final int countNumbers(int field, DBTable criteria)
            throws FunctionException {

    	// The field is one-based. Below 1 gives code 2, and past the last column the count is 0.
    	if(field < 1)
    	{
    		throw new FunctionException((byte) 2);
    	}
    	
        int count = 0;
        
        DBTable source = filter(criteria);
        if(source == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        DBTable field_range = source.column(field - 1);
        if(field_range == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        
        for (int c = 0; c < field_range.getRowCount(); c++) {
        	 if(field_range.getRow(c).getValue(0) instanceof Number)
         	{
         		count++;
         	}
        }
        return count;
    }
    
    /**
     * Counts the rows matching the criteria.
     *
     * @param criteria
     * @return the number of matching rows
     */
    public final int countRows(DBTable criteria) throws FunctionException {
        // A row matched by several criteria rows is counted once.
        DBTable source = filter(criteria);

        if(source == null)
        {
        	throw new FunctionException((byte) 2);
        }
        return source.rows.length;
    }

    public final int countNonEmpty(String field, DBTable criteria)
            throws FunctionException {

        // Counts every non-null cell. Error cells were stored as null, so they are not counted.
        int index = colNames.indexOfName(field);
        if (index == -1) {
            throw new FunctionException((byte) 2);
        }
        int count = 0;
        
        DBTable source = filter(criteria);
        if(source == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        DBTable field_range = source.column(index);
        if(field_range == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        for (int c = 0; c < field_range.getRowCount(); c++) {
            if ((field_range.getRow(c).getValue(0)) != null) {
                count++;
            }
        }
        return count;
    }

    public final int countNonEmpty(int field, DBTable criteria)
            throws FunctionException {

    	if(field < 1)
    	{
    		throw new FunctionException((byte) 2);
    	}
    	
        int count = 0;
        
        DBTable source = filter(criteria);
        if(source == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        DBTable field_range = source.column(field - 1);
        if(field_range == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        for (int c = 0; c < field_range.getRowCount(); c++) {
            if ((field_range.getRow(c).getValue(0)) != null) {
                count++;
            }
        }
        return count;
    }


    public final int count(DBTable criteria) throws FunctionException{
       return countRows(criteria);
    }


    /**
     * Assume that col refers to an actual written column name as opposed
     * to the index of a column.  Returns the element in the column of the
     * filtered row.  If there is more than one row of data, or if there
     * are no rows, an exception is thrown.
     *
     * @param col
     * @param rowCriteria
     * @return
     */
    public final Object getSingleValue(String col, DBTable rowCriteria)
    throws FunctionException{
    	int index = colNames.indexOfName(col);
        if (index == -1) {
            throw new FunctionException((byte) 2);
        }
        DBTable source = filter(rowCriteria);
        if(source == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        DBTable field_range = source.column(index);
        if(field_range == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        // Since filter keeps each row once, a row matched by several criteria rows still gives a
        // single value here.
        switch(field_range.getRowCount())
        {
        	case 0:
        		// no data...
        		throw new FunctionException((byte) 2);
        	case 1:
        		return field_range.getRow(0).getValue(0);
        	default:
        		// too much data
        		throw new FunctionException((byte) 5);
        }
    }

    /**
     * Assume that col is the one-based index of a column.  Returns the
     * element in the column of the filtered row.  If there is more than
     * one row of data, or if there are no rows, an exception is thrown.
     *
     * @param col
     * @param rowCriteria
     * @return
     */
    public final Object getSingleValue(int col, DBTable rowCriteria)
    throws FunctionException{

    	// Below 1 gives code 2. Past the last column, a single matching row returns null.
    	if(col < 1)
    	{
    		throw new FunctionException((byte) 2);
    	}
    	
       
        DBTable source = filter(rowCriteria);
        if(source == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        DBTable field_range = source.column(col - 1);
        if(field_range == null)
        {
        	throw new FunctionException((byte) 2);
        }
        
        switch(field_range.getRowCount())
        {
        	case 0:
        		throw new FunctionException((byte) 2);
        	case 1:
        		return field_range.getRow(0).getValue(0);
        	default:
        		throw new FunctionException((byte) 5);
        }
    }
}
