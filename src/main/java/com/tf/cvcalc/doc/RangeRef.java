package com.tf.cvcalc.doc;

/**
 * An area of cells on the sheet being evaluated, from its first row and column to its last,
 * both inclusive and zero-based.
 */
public class RangeRef {

    protected int startRow;
    protected int startCol;
    protected int endRow;
    protected int endCol;

    public RangeRef() {
    }

    public RangeRef(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartCol() {
        return startCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndCol() {
        return endCol;
    }

    public int getRowCount() {
        return endRow - startRow + 1;
    }

    public int getColumnCount() {
        return endCol - startCol + 1;
    }

    /**
     * @return the index of the area's first cell, counted row by row: row * MAX_COLUMNS + col.
     */
    public int getStart() {
        return startRow * MAX_COLUMNS + startCol;
    }

    /**
     * @return the index of the area's last cell, counted as {@link #getStart()} counts.
     */
    public int getEnd() {
        return endRow * MAX_COLUMNS + endCol;
    }

    /**
     * @return true when the area is one cell.
     */
    public boolean isSingleCell() {
        return startRow == endRow && startCol == endCol;
    }

    /**
     * The area splits in three parts by the columns of the sheet that hold cells: the left and
     * right parts lie before and after them, so all their cells are empty; the inner part is the
     * area's share of those columns, all rows.
     *
     * @return the part of the area left of the sheet's used columns (the whole area on a sheet
     * without cells), null where there is none.
     */
    public RangeRef getLeftPart(Sheet sheet) {
        int first = sheet.getFirstUsedColumn();
        return columns(startCol, first < 0 ? endCol : Math.min(endCol, first - 1));
    }

    /**
     * @return the part of the area in the sheet's used columns, null where there is none.
     * @see #getLeftPart
     */
    public RangeRef getInnerPart(Sheet sheet) {
        int first = sheet.getFirstUsedColumn();
        return first < 0 ? null : columns(Math.max(startCol, first), Math.min(endCol, sheet.getLastUsedColumn()));
    }

    /**
     * @return the part of the area right of the sheet's used columns, null where there is none.
     * @see #getLeftPart
     */
    public RangeRef getRightPart(Sheet sheet) {
        int last = sheet.getLastUsedColumn();
        return last < 0 ? null : columns(Math.max(startCol, last + 1), endCol);
    }

    private RangeRef columns(int first, int last) {
        return first > last ? null : new RangeRef(startRow, first, endRow, last);
    }

    /** The number of rows and columns of a sheet. */
    public static final int MAX_ROWS = 65536;
    public static final int MAX_COLUMNS = 256;

    /**
     * @return true when the area lies on the sheet, its first row and column before its last.
     */
    public boolean isValid() {
        return startRow >= 0 && startRow <= endRow && endRow < MAX_ROWS
                && startCol >= 0 && startCol <= endCol && endCol < MAX_COLUMNS;
    }

    /**
     * Reads reference text into the area: "B2", "$A$1:C3" in A1 style, or "R2C2", "R[-1]C",
     * "R1C1:R2C3" in R1C1 style, where bracketed numbers count from the cell at row and col.
     *
     * @throws IllegalArgumentException where the text is no reference
     */
    public static void parse(RangeRef ref, int row, int col, char[] chars, int start, int end, boolean r1c1) {
        String text = new String(chars, start, end - start).trim().toUpperCase();
        int colon = text.indexOf(':');
        String first = colon < 0 ? text : text.substring(0, colon);
        String last = colon < 0 ? text : text.substring(colon + 1);
        int[] a = r1c1 ? parseR1C1(first, row, col) : parseA1(first);
        int[] b = r1c1 ? parseR1C1(last, row, col) : parseA1(last);
        ref.startRow = Math.min(a[0], b[0]);
        ref.endRow = Math.max(a[0], b[0]);
        ref.startCol = Math.min(a[1], b[1]);
        ref.endCol = Math.max(a[1], b[1]);
    }

    private static int[] parseA1(String cell) {
        int i = cell.startsWith("$") ? 1 : 0;
        int col = 0;
        int letters = 0;
        while (i < cell.length() && cell.charAt(i) >= 'A' && cell.charAt(i) <= 'Z') {
            col = col * 26 + cell.charAt(i++) - 'A' + 1;
            letters++;
        }
        if (i < cell.length() && cell.charAt(i) == '$') {
            i++;
        }
        String digits = cell.substring(i);
        if (letters == 0 || letters > 3 || digits.length() == 0 || !isDigits(digits)) {
            throw new IllegalArgumentException("not an A1 reference: " + cell);
        }
        return new int[] { Integer.parseInt(digits) - 1, col - 1 };
    }

    private static int[] parseR1C1(String cell, int row, int col) {
        int c = cell.indexOf('C');
        if (!cell.startsWith("R") || c < 0) {
            throw new IllegalArgumentException("not an R1C1 reference: " + cell);
        }
        return new int[] { r1c1Part(cell.substring(1, c), row), r1c1Part(cell.substring(c + 1), col) };
    }

    /**
     * Reads the number after R or C: "" the base itself, "[n]" the base moved by n, "n" the
     * one-based row or column n.
     */
    private static int r1c1Part(String part, int base) {
        if (part.length() == 0) {
            return base;
        }
        if (part.startsWith("[") && part.endsWith("]")) {
            String offset = part.substring(1, part.length() - 1);
            String digits = offset.startsWith("-") || offset.startsWith("+") ? offset.substring(1) : offset;
            if (!isDigits(digits)) {
                throw new IllegalArgumentException("not an offset: " + part);
            }
            return base + Integer.parseInt(offset.startsWith("+") ? digits : offset);
        }
        if (!isDigits(part)) {
            throw new IllegalArgumentException("not a row or column: " + part);
        }
        return Integer.parseInt(part) - 1;
    }

    private static boolean isDigits(String text) {
        if (text.length() == 0 || text.length() > 9) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes a cell's address: "$B$2" or "B2" in A1 style, "R2C2" or "R[1]C[-1]" in R1C1 style,
     * where a relative part counts from baseRow or baseCol.
     */
    public static String getAddress(int row, int col, boolean rowRelative, boolean colRelative, boolean r1c1,
            int baseRow, int baseCol) {
        if (r1c1) {
            String r = rowRelative ? (row == baseRow ? "" : "[" + (row - baseRow) + "]") : String.valueOf(row + 1);
            return "R" + r + getColumnName(col, false, colRelative, baseCol);
        }
        return (colRelative ? "" : "$") + getColumnName(col, true, colRelative, baseCol) + (rowRelative ? "" : "$") + (row + 1);
    }

    /**
     * Writes a column: in A1 style its letters ("C"); in R1C1 style "C3" or, relative to
     * baseCol, "C[2]".
     *
     * @param col the zero-based column
     */
    public static String getColumnName(int col, boolean a1, boolean relative, int baseCol) {
        if (!a1) {
            return "C" + (relative ? (col == baseCol ? "" : "[" + (col - baseCol) + "]") : String.valueOf(col + 1));
        }
        StringBuilder letters = new StringBuilder();
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            letters.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return letters.toString();
    }
}
