package com.tf.calc.doc;

/**
 * A book's calculation settings.
 */
public class CalcSettings {

    private boolean date1904;

    /**
     * @return true when the book counts dates from 1 January 1904, false for 1900.
     */
    public boolean isDate1904() {
        return date1904;
    }

    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    /**
     * @return the calculation mode, 0 for automatic.
     */
    public int getCalcMode() {
        return 0;
    }
}
