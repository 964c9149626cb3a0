package com.tf.calc.doc.func.standard.database;

/**
 * <p/>
 * Convenience class to hold a row of a table containing column names
 */
final class DBRow {

    // column value map
    private Object[] values;
    // column names
    private DBColNameRow colNames;

    /**
     * The array is kept as given, not copied. getValue(String) needs setColNames to have been
     * called first.
     */
    DBRow(Object[] values) {
        this.values = values;
    }

    final void setColNames(DBColNameRow colNames) {
        this.colNames = colNames;
    }

    /**
     * Get the value of the named column, or null if there is none.
     *
     * @param column the column name
     */
    public final Object getValue(String column) {

        // Also returns null when names were never set or the name is absent.
        try{
        	return values[colNames.indexOfName(column)];
        }catch (Exception e){
        	return null;
        }

    }

    /**
     * Returns null, not an exception, for an index outside the row.
     */
    public final Object getValue(int column) {
    	  try{
          	return values[column];
          }catch (Exception e){
          	return null;
          }

    }

    public final int indexOfColumn(String column) {
        return colNames.indexOfName(column);
    }

    public final String getColumnName(int col) {
        return colNames.getName(col);
    }

    public final int size() {
        return values.length;
    }
}
