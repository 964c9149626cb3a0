package com.tf.calc;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs workbooks through the start's own path: text in, the printed values out.
 */
public final class Workbooks {

    private Workbooks() {
    }

    /**
     * @return the printed value of each formula cell, by its label ("B1", "Sheet2!C4")
     */
    public static Map<String, String> evaluate(String... lines) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]).append('\n');
        }
        try {
            List<String> out = Calc.run(new StringReader(text.toString()));
            Map<String, String> values = new LinkedHashMap<String, String>();
            for (int i = 0; i < out.size(); i++) {
                String line = out.get(i);
                int at = line.indexOf(" = ");
                values.put(line.substring(0, at), line.substring(at + 3));
            }
            return values;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the workbook lines followed by more lines
     */
    public static String[] concat(String[] lines, String... more) {
        String[] all = new String[lines.length + more.length];
        System.arraycopy(lines, 0, all, 0, lines.length);
        System.arraycopy(more, 0, all, lines.length, more.length);
        return all;
    }

    /**
     * Puts each case's formula in a cell of column Z below the data and checks the value
     * printed for it; a case is { formula, expected value }.
     */
    public static void check(String[] data, String[][] cases) {
        check(data, cases, 0);
    }

    /**
     * As {@link #check(String[], String[][])}, but a number passes within a relative tolerance
     * of the expected one, element by element in an array; anything else as written.
     */
    public static void check(String[] data, String[][] cases, double tolerance) {
        String[] lines = new String[data.length + cases.length];
        System.arraycopy(data, 0, lines, 0, data.length);
        for (int i = 0; i < cases.length; i++) {
            lines[data.length + i] = "Z" + (i + 1) + " " + cases[i][0];
        }
        Map<String, String> values = evaluate(lines);
        StringBuilder wrong = new StringBuilder();
        for (int i = 0; i < cases.length; i++) {
            String value = values.get("Z" + (i + 1));
            if (!cases[i][1].equals(value) && !near(cases[i][1], value, tolerance)) {
                wrong.append(cases[i][0]).append(" gave ").append(value).append(", expected ").append(cases[i][1]).append('\n');
            }
        }
        assertEquals("", wrong.toString());
    }

    private static boolean near(String expected, String value, double tolerance) {
        String[] e = expected.split("[{};,]", -1);
        String[] v = value == null ? new String[0] : value.split("[{};,]", -1);
        if (tolerance == 0 || e.length != v.length
                || !expected.replaceAll("[^{};,]", "").equals(value.replaceAll("[^{};,]", ""))) {
            return false;
        }
        for (int i = 0; i < e.length; i++) {
            try {
                if (!e[i].equals(v[i]) && !(Math.abs(Double.parseDouble(e[i]) - Double.parseDouble(v[i]))
                        <= tolerance * Math.abs(Double.parseDouble(e[i])) + 1e-12)) {
                    return false;
                }
            } catch (NumberFormatException x) {
                return false;
            }
        }
        return true;
    }
}
