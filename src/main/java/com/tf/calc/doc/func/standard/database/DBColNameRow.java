package com.tf.calc.doc.func.standard.database;

/**
 * <p/>
 * Convenience class to hold a row of column names and be able to retrieve
 * column indexes based on field names.
 */
final class DBColNameRow {

    private Object[] names;

    DBColNameRow(Object[] names) {
        this.names = names;
    }

    /**
     * Matches the text of each name ignoring case. Null names are skipped, the
     * first of duplicate names wins, and -1 means not found.
     */
    public final int indexOfName(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                if (names[i].toString().compareToIgnoreCase(name) == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for an index outside the row or for a null name.
     */
    public final String getName(int col) {
        try{
        	return names[col].toString();
        }catch (Exception e){
        	return null;
        }
    }

    public final int size() {
        return names.length;
    }
    
}
