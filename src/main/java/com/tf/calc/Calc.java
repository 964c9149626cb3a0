package com.tf.calc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.func.Arguments;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.NamedRange;

/**
 * Reads a workbook written as text, evaluates it and prints the value of every formula cell.
 * <pre>
 * # a comment
 * A1 1
 * A2 hello
 * B1 =NORMDIST(A1,0,1,TRUE)
 * Sheet2!C4 =SIN(Sheet1!A1)
 * Rates := Sheet1!A1:A3
 * </pre>
 * A content that starts with '=' is a formula; a number, TRUE, FALSE or an error such as
 * #N/A is that value; anything else is text. Sheets are made as they are named, Sheet1 first.
 * Usage: <code>java -jar calc.jar [workbook.txt]</code>, standard input without a file.
 */
public final class Calc {

    private static final Pattern CELL = Pattern.compile("(?:([A-Za-z0-9_]+)!)?\\$?([A-Za-z]{1,3})\\$?([0-9]+)(?:\\s(.*))?");
    private static final Pattern NAME = Pattern.compile("([A-Za-z_][A-Za-z0-9_.]*)\\s*:=\\s*(.*)");
    private static final Pattern NUMBER = Pattern.compile("[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)([eE][+-]?[0-9]+)?");

    private Calc() {
    }

    public static void main(String[] args) throws IOException {
        InputStream in = args.length > 0 ? new FileInputStream(args[0]) : System.in;
        try {
            List<String> lines = run(new InputStreamReader(in, "UTF-8"), args.length > 0 ? args[0] : null);
            for (int i = 0; i < lines.size(); i++) {
                System.out.println(lines.get(i));
            }
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        } finally {
            in.close();
        }
    }

    /**
     * Reads a workbook and evaluates it.
     *
     * @return one line a formula cell, in input order: "B1 = value"
     * @throws IllegalArgumentException for a line that is no entry
     */
    public static List<String> run(Reader reader) throws IOException {
        return run(reader, null);
    }

    /**
     * Reads a workbook and evaluates it, the book read from the file at the path being the
     * program's active document; the file's directory is the most recent one used.
     *
     * @param path the file's path, null where the workbook is not read from a file
     */
    public static List<String> run(Reader reader, String path) throws IOException {
        CalcBook book = new CalcBook();
        book.addSheet("Sheet1");
        AppContext.getInstance().setActiveDocument(path == null ? null : book);
        if (path != null) {
            File file = new File(path).getAbsoluteFile();
            book.getProperties().setProperty("String Path", file.getPath());
            AppContext.getInstance().setProperty("RecentDirectory", file.getParent());
        }
        List<String> labels = new ArrayList<String>();
        List<FormulaCell> formulas = new ArrayList<FormulaCell>();
        BufferedReader in = new BufferedReader(reader);
        String line;
        int lineNumber = 0;
        while ((line = in.readLine()) != null) {
            lineNumber++;
            String entry = line.trim();
            if (entry.length() == 0 || entry.startsWith("#")) {
                continue;
            }
            Matcher name = NAME.matcher(entry);
            Matcher cell = CELL.matcher(entry);
            try {
                if (entry.equalsIgnoreCase("date1904")) {
                    book.getSettings().setDate1904(true);
                } else if (name.matches()) {
                    book.addName(new NamedRange(name.group(1), book.getFormulaManager().getParser().compile(name.group(2))));
                } else if (cell.matches()) {
                    String sheetName = cell.group(1) == null ? "Sheet1" : cell.group(1);
                    int sheet = book.addSheet(sheetName);
                    int row = Integer.parseInt(cell.group(3)) - 1;
                    int col = column(cell.group(2));
                    String content = cell.group(4) == null ? "" : cell.group(4).trim();
                    if (content.startsWith("=")) {
                        FormulaCell formula = new FormulaCell(book, book.getFormulaManager().getParser().compile(content), sheet, row, col);
                        book.getSheet(sheet).setCell(row, col, formula);
                        formulas.add(formula);
                        String address = cell.group(2).toUpperCase() + cell.group(3);
                        labels.add(sheet == 0 ? address : book.getSheet(sheet).getName() + "!" + address);
                    } else {
                        book.getSheet(sheet).setCell(row, col, new Cell(constant(content)));
                    }
                } else {
                    throw new IllegalArgumentException("not an entry");
                }
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("line " + lineNumber + ": " + e.getMessage() + ": " + line);
            }
        }
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < formulas.size(); i++) {
            out.add(labels.get(i) + " = " + format(formulas.get(i).getValue()));
        }
        return out;
    }

    private static int column(String letters) {
        int col = 0;
        String upper = letters.toUpperCase();
        for (int i = 0; i < upper.length(); i++) {
            col = col * 26 + upper.charAt(i) - 'A' + 1;
        }
        return col - 1;
    }

    private static Object constant(String content) {
        if (NUMBER.matcher(content).matches()) {
            return new Double(content);
        }
        if (content.equalsIgnoreCase("TRUE") || content.equalsIgnoreCase("FALSE")) {
            return Boolean.valueOf(content);
        }
        ErrorValue error = ErrorValue.fromText(content);
        return error != null ? error : content;
    }

    /**
     * Writes a value: a number with at most 15 significant digits, text as it is, TRUE or
     * FALSE, an error as #N/A and the like, an array as {1,2;3,4}.
     */
    static String format(Object value) {
        if (value instanceof Double) {
            return Arguments.formatNumber(((Double) value).doubleValue());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        }
        if (value instanceof Object[][]) {
            Object[][] array = (Object[][]) value;
            StringBuilder s = new StringBuilder("{");
            for (int r = 0; r < array.length; r++) {
                for (int c = 0; c < array[r].length; c++) {
                    s.append(r > 0 && c == 0 ? ";" : c > 0 ? "," : "");
                    s.append(array[r][c] == null ? "" : format(array[r][c]));
                }
            }
            return s.append('}').toString();
        }
        return String.valueOf(value);
    }
}
