/*
 * Compiles formula text by recursive descent. comparison handles a left-to-right chain of
 * comparisons over unary; unary handles signs over primary; primary handles parentheses, quoted
 * text and numbers, and leaves every other word to word, which picks between function calls,
 * references with or without sheets, TRUE/FALSE and names. Each routine writes its own token after
 * those of its operands, so the bytes come out in the reverse Polish order that FormulaContext
 * reads. The text, position and output stream are fields that each compile resets, which is why
 * compile is synchronized. A sheet named in a reference is turned into an index while compiling,
 * and is added to the book when none has that name.
 */
package com.tf.calc.doc.formula;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.calc.doc.CalcBook;

/**
 * Compiles formula text to bytes: its tokens in reverse Polish order. The grammar: numbers,
 * "text", TRUE and FALSE, cell and area references (A1, $A$1, A1:B3, Sheet2!A1:B3,
 * Sheet1:Sheet2!A1), names, function calls whose arguments may be empty, unary minus, the
 * comparisons = &lt;&gt; &lt; &gt; &lt;= &gt;= and parentheses.
 */
public class FormulaParser {

    /**
     * The first byte of each token; FormulaContext's switch reads these same codes.
     */
    static final byte NUMBER = 1;
    static final byte TEXT = 2;
    static final byte BOOLEAN = 3;
    static final byte REFERENCE = 4;
    static final byte NAME = 5;
    static final byte FUNCTION = 6;
    static final byte MISSING = 7;
    static final byte NEGATE = 8;
    static final byte COMPARE = 9;

    /** The comparison operators, by their code in a COMPARE token. */
    static final String[] COMPARISONS = { "=", "<>", "<", ">", "<=", ">=" };
    /**
     * Indexes of <=, >= and <> come before =, < and >, so "<=" is not read as "<" followed by a
     * stray "=".
     */
    private static final int[] TRY_ORDER = { 1, 4, 5, 0, 2, 3 };

    /**
     * Up to three letters and seven digits; the '$' signs are accepted but not kept.
     */
    private static final Pattern CELL = Pattern.compile("\\$?([A-Za-z]{1,3})\\$?([0-9]{1,7})");
    /**
     * Unsigned, since a leading sign is handled by unary.
     */
    private static final Pattern NUMBER_TEXT = Pattern.compile("([0-9]+\\.?[0-9]*|\\.[0-9]+)([eE][+-]?[0-9]+)?");

    private final CalcBook book;
    private String text;
    private int pos;
    private DataOutputStream out;

    public FormulaParser(CalcBook book) {
        this.book = book;
    }

    /**
     * Compiles a formula, with or without its leading '='.
     *
     * @throws IllegalArgumentException where the text is no formula of the grammar
     */
    public synchronized byte[] compile(String formula) {
        text = formula.startsWith("=") ? formula.substring(1) : formula;
        pos = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        try {
            comparison();
            skipSpaces();
            // Text left unread is an error, so "1 2" fails at the second number.
            if (pos < text.length()) {
                throw error();
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private IllegalArgumentException error() {
        // The position is one-based and counted in the text without its '='.
        return new IllegalArgumentException("cannot read formula at " + (pos + 1) + ": =" + text);
    }

    private void skipSpaces() {
        // Only the space character is skipped, not tabs.
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    private boolean accept(String token) {
        skipSpaces();
        if (text.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    /**
     * Comparisons chain to the left: a=b=c compiles as a b COMPARE c COMPARE, comparing a=b with
     * c.
     */
    private void comparison() throws IOException {
        unary();
        while (true) {
            int op = -1;
            // The two-character operators are tried first.
            for (int i = 0; i < TRY_ORDER.length && op < 0; i++) {
                if (accept(COMPARISONS[TRY_ORDER[i]])) {
                    op = TRY_ORDER[i];
                }
            }
            if (op < 0) {
                return;
            }
            unary();
            out.writeByte(COMPARE);
            out.writeByte(op);
        }
    }

    private void unary() throws IOException {
        // Signs nest by recursion: "--1" writes 1 NEGATE NEGATE, while '+' writes no token.
        if (accept("-")) {
            unary();
            out.writeByte(NEGATE);
        } else if (accept("+")) {
            unary();
        } else {
            primary();
        }
    }

    private void primary() throws IOException {
        skipSpaces();
        if (pos >= text.length()) {
            throw error();
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            comparison();
            if (!accept(")")) {
                throw error();
            }
        } else if (c == '"') {
            StringBuilder s = new StringBuilder();
            pos++;
            while (true) {
                if (pos >= text.length()) {
                    throw error();
                }
                char ch = text.charAt(pos++);
                if (ch == '"') {
                    // A doubled quote inside text stands for one quote: "a""b" gives a"b.
                    if (pos < text.length() && text.charAt(pos) == '"') {
                        pos++;
                    } else {
                        break;
                    }
                }
                s.append(ch);
            }
            out.writeByte(TEXT);
            out.writeUTF(s.toString());
        } else if (Character.isDigit(c) || c == '.') {
            Matcher m = NUMBER_TEXT.matcher(text);
            // The match is anchored at pos by region and lookingAt, so it reads only the number
            // starting here.
            m.region(pos, text.length());
            if (!m.lookingAt()) {
                throw error();
            }
            pos = m.end();
            out.writeByte(NUMBER);
            out.writeDouble(Double.parseDouble(m.group()));
        } else {
            word();
        }
    }

    private String readWord() {
        skipSpaces();
        int start = pos;
        while (pos < text.length()) {
            char ch = text.charAt(pos);
            // A word may hold '.' and '$', so $A$1 and names like a.b are read as one word.
            if (!Character.isLetterOrDigit(ch) && ch != '_' && ch != '.' && ch != '$') {
                break;
            }
            pos++;
        }
        return text.substring(start, pos);
    }

    private void word() throws IOException {
        int start = pos;
        String word = readWord();
        if (word.length() == 0) {
            throw error();
        }
        // A word followed by '(' is a function call, even one that looks like a cell address.
        if (accept("(")) {
            function(word);
            return;
        }
        int firstSheet = -1;
        int lastSheet = -1;
        if (accept("!")) {
            firstSheet = lastSheet = sheet(word);
            word = readWord();
        } else if (text.startsWith(":", pos) && !CELL.matcher(word).matches()) {
            pos++;
            String last = readWord();
            if (!accept("!")) {
                throw error();
            }
            firstSheet = sheet(word);
            lastSheet = sheet(last);
            word = readWord();
        }
        Matcher cell = CELL.matcher(word);
        if (!cell.matches()) {
            // After a sheet prefix only a cell address may follow.
            if (firstSheet >= 0) {
                throw error();
            }
            if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE")) {
                out.writeByte(BOOLEAN);
                out.writeBoolean(word.equalsIgnoreCase("TRUE"));
            } else if (Character.isLetter(word.charAt(0)) || word.charAt(0) == '_') {
                out.writeByte(NAME);
                out.writeUTF(word);
            } else {
                // A word starting with a digit or '$' that is no cell address rewinds to the
                // word's start, so the error reports where it began.
                pos = start;
                throw error();
            }
            return;
        }
        int row1 = row(cell);
        int col1 = column(cell);
        int row2 = row1;
        int col2 = col1;
        int mark = pos;
        if (accept(":")) {
            Matcher end = CELL.matcher(readWord());
            if (end.matches()) {
                row2 = row(end);
                col2 = column(end);
            } else {
                // Where no cell address follows the ':', the position goes back before it, and the
                // leftover ':' then fails the parse.
                pos = mark;
            }
        }
        out.writeByte(REFERENCE);
        out.writeInt(firstSheet);
        out.writeInt(lastSheet);
        // Corners are ordered, so B3:A1 is stored as A1:B3: rows 0 to 2, columns 0 to 1.
        out.writeInt(Math.min(row1, row2));
        out.writeInt(Math.min(col1, col2));
        out.writeInt(Math.max(row1, row2));
        out.writeInt(Math.max(col1, col2));
    }

    private int sheet(String name) {
        // Naming an unknown sheet adds it to the book as compiling goes on.
        return book.addSheet(name);
    }

    private static int row(Matcher cell) {
        return Integer.parseInt(cell.group(2)) - 1;
    }

    private static int column(Matcher cell) {
        String letters = cell.group(1).toUpperCase();
        int col = 0;
        for (int i = 0; i < letters.length(); i++) {
            // Letters count in base 26 from 1: "AB" gives 1*26+2 = 28, which becomes column index
            // 27.
            col = col * 26 + letters.charAt(i) - 'A' + 1;
        }
        return col - 1;
    }

    private void function(String name) throws IOException {
        int count = 0;
        if (!accept(")")) {
            do {
                skipSpaces();
                // A comma or ')' where an argument should start writes MISSING: f(1,,3) compiles
                // with count 3, f(1,) with count 2, and f() takes the branch above with count 0.
                if (text.startsWith(",", pos) || text.startsWith(")", pos)) {
                    out.writeByte(MISSING);
                } else {
                    comparison();
                }
                count++;
            } while (accept(","));
            if (!accept(")")) {
                throw error();
            }
        }
        out.writeByte(FUNCTION);
        // The name is upper-cased here, so function lookup ignores the case of the formula text.
        out.writeUTF(name.toUpperCase());
        // The argument count follows the name as one byte, and FormulaContext pops exactly that
        // many operands.
        out.writeByte(count);
    }
}
