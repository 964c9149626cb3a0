package com.tf.cvcalc.base.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.tf.common.i18n.LocaleUtil;

/**
 * A cell's number format: a format code of up to four sections separated by ';' (positive
 * numbers, negative numbers, zero, text), each a run of placeholders and literal text.
 * <ul>
 * <li>Numbers: the digit placeholders 0 (a digit or 0), # (a digit, nothing for a leading or
 * trailing zero) and ? (a digit or a space), the point, the comma (between digit placeholders
 * it groups the thousands; after the last one it divides by 1000), % (times 100) and
 * E+ / E- (scientific, its digits after it), as in 0, 0.00, #,##0.00, 0%, 0.00E+00.</li>
 * <li>Dates and times: y, m, d, h, s in runs (yyyy-mm-dd, hh:mm:ss, mmm, dddd), m read as
 * minutes after h or before s, AM/PM and A/P, [h] [m] [s] for elapsed time, and .0 after the
 * seconds for their fraction. The value is a 1900 system date serial.</li>
 * <li>Text: @ stands for the text.</li>
 * <li>Literals: "quoted text", \x for the character x, _x for a space, and the characters
 * $ - + / ( ) : ! ^ &amp; ' ~ { } &lt; &gt; = and space as they are. *x (fill) writes nothing,
 * [colour] is skipped. General writes the number as the sheet shows it.</li>
 * </ul>
 */
public class CellFormat {

    private static final int LITERAL = 0;
    private static final int DIGIT = 1;
    private static final int POINT = 2;
    private static final int COMMA = 3;
    private static final int PERCENT = 4;
    private static final int EXPONENT = 5;
    private static final int TEXT = 6;
    private static final int DATE = 7;
    private static final int GENERAL = 8;

    /** The sections of the pattern, each a list of tokens. */
    private List<List<Token>> sections = new ArrayList<List<Token>>();

    private static final class Token {
        final int type;
        final String text;

        Token(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /**
     * Reads a format code.
     *
     * @param pattern the format code
     * @param localized true if the code writes the point and the thousands separator as the
     *        program's locale does, false if as '.' and ','
     * @exception IllegalArgumentException if a quote or bracket is not closed
     */
    public void applyPattern(String pattern, boolean localized) {
        if (localized) {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(LocaleUtil.getLocale());
            char decimal = symbols.getDecimalSeparator();
            char group = symbols.getGroupingSeparator();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                sb.append(c == decimal ? '.' : c == group ? ',' : c);
            }
            pattern = sb.toString();
        }
        sections = new ArrayList<List<Token>>();
        List<Token> tokens = new ArrayList<Token>();
        int n = pattern.length();
        int i = 0;
        while (i < n) {
            char c = pattern.charAt(i);
            char lower = Character.toLowerCase(c);
            if (c == ';') {
                sections.add(tokens);
                tokens = new ArrayList<Token>();
                i++;
            } else if (c == '"') {
                int close = pattern.indexOf('"', i + 1);
                if (close < 0) {
                    throw new IllegalArgumentException(pattern);
                }
                tokens.add(new Token(LITERAL, pattern.substring(i + 1, close)));
                i = close + 1;
            } else if (c == '\\' || c == '_' || c == '*') {
                if (i + 1 < n) {
                    if (c == '\\') {
                        tokens.add(new Token(LITERAL, pattern.substring(i + 1, i + 2)));
                    } else if (c == '_') {
                        tokens.add(new Token(LITERAL, " "));
                    }
                }
                i += 2;
            } else if (c == '[') {
                int close = pattern.indexOf(']', i + 1);
                if (close < 0) {
                    throw new IllegalArgumentException(pattern);
                }
                String inside = pattern.substring(i + 1, close).toLowerCase();
                if (isRun(inside, 'h') || isRun(inside, 'm') || isRun(inside, 's')) {
                    tokens.add(new Token(DATE, "[" + inside + "]"));
                }
                i = close + 1;
            } else if (c == '0' || c == '#' || c == '?') {
                tokens.add(new Token(DIGIT, String.valueOf(c)));
                i++;
            } else if (c == '.') {
                // the fraction of the seconds: .0, .00 or .000 after s
                if (i + 1 < n && pattern.charAt(i + 1) == '0' && lastIsSeconds(tokens)) {
                    int j = i + 1;
                    while (j < n && j - i <= 3 && pattern.charAt(j) == '0') {
                        j++;
                    }
                    tokens.add(new Token(DATE, pattern.substring(i, j)));
                    i = j;
                } else {
                    tokens.add(new Token(POINT, "."));
                    i++;
                }
            } else if (c == ',') {
                tokens.add(new Token(COMMA, ","));
                i++;
            } else if (c == '%') {
                tokens.add(new Token(PERCENT, "%"));
                i++;
            } else if (c == '@') {
                tokens.add(new Token(TEXT, "@"));
                i++;
            } else if ((c == 'E' || c == 'e') && i + 1 < n
                    && (pattern.charAt(i + 1) == '+' || pattern.charAt(i + 1) == '-')) {
                tokens.add(new Token(EXPONENT, pattern.substring(i, i + 2)));
                i += 2;
            } else if (pattern.regionMatches(true, i, "General", 0, 7)) {
                tokens.add(new Token(GENERAL, "General"));
                i += 7;
            } else if (pattern.regionMatches(true, i, "AM/PM", 0, 5)) {
                tokens.add(new Token(DATE, pattern.substring(i, i + 5)));
                i += 5;
            } else if (pattern.regionMatches(true, i, "A/P", 0, 3)) {
                tokens.add(new Token(DATE, pattern.substring(i, i + 3)));
                i += 3;
            } else if (lower == 'y' || lower == 'm' || lower == 'd' || lower == 'h' || lower == 's') {
                int j = i + 1;
                while (j < n && Character.toLowerCase(pattern.charAt(j)) == lower) {
                    j++;
                }
                tokens.add(new Token(DATE, pattern.substring(i, j).toLowerCase()));
                i = j;
            } else {
                tokens.add(new Token(LITERAL, String.valueOf(c)));
                i++;
            }
        }
        sections.add(tokens);
    }

    private static boolean isRun(String s, char c) {
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != c) {
                return false;
            }
        }
        return true;
    }

    private static boolean lastIsSeconds(List<Token> tokens) {
        for (int i = tokens.size() - 1; i >= 0; i--) {
            Token t = tokens.get(i);
            if (t.type == DATE) {
                return t.text.charAt(0) == 's' || t.text.startsWith("[s");
            }
        }
        return false;
    }

    /**
     * Formats a value: a number with the section for its sign, TRUE or FALSE as they are, text
     * with the text section.
     *
     * @param value a Double, Boolean or String
     * @param isEnglishLanguage true for the English point, separator and names, false for the
     *        program's locale's
     * @return the formatted characters
     * @exception IllegalArgumentException if a date or time format is given a number that is no
     *            date serial
     */
    public char[] format(Object value, boolean isEnglishLanguage) {
        if (value instanceof String) {
            return formatString((String) value);
        }
        if (value instanceof Boolean) {
            return (((Boolean) value).booleanValue() ? "TRUE" : "FALSE").toCharArray();
        }
        double d = ((Number) value).doubleValue();
        List<Token> section = sections.get(0);
        boolean signed = true;
        int count = numberSections();
        if (d < 0 && count >= 2) {
            section = sections.get(1);
            signed = false;
        } else if (d == 0 && count >= 3) {
            section = sections.get(2);
        }
        Locale locale = isEnglishLanguage ? Locale.US : LocaleUtil.getLocale();
        String text;
        if (hasType(section, DATE)) {
            text = formatDate(section, d, locale);
        } else {
            text = formatNumber(section, signed ? d : Math.abs(d), locale);
        }
        return text.toCharArray();
    }

    /**
     * Formats text with the text section: the fourth, or the only section when it has @. Text
     * without a text section is written as it is.
     *
     * @param text the text
     * @return the formatted characters
     */
    public char[] formatString(String text) {
        List<Token> section = null;
        if (sections.size() >= 4) {
            section = sections.get(3);
        } else if (hasType(sections.get(sections.size() - 1), TEXT)) {
            section = sections.get(sections.size() - 1);
        }
        if (section == null) {
            return text.toCharArray();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < section.size(); i++) {
            Token t = section.get(i);
            sb.append(t.type == TEXT ? text : t.text);
        }
        return sb.toString().toCharArray();
    }

    /** The sections for numbers: all but a last one that has @. */
    private int numberSections() {
        int count = sections.size();
        if (count > 1 && count < 4 && hasType(sections.get(count - 1), TEXT)) {
            count--;
        }
        return count;
    }

    private static boolean hasType(List<Token> section, int type) {
        for (int i = 0; i < section.size(); i++) {
            if (section.get(i).type == type) {
                return true;
            }
        }
        return false;
    }

    private static String formatNumber(List<Token> section, double d, Locale locale) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        // where the integer placeholders end and which commas group or scale
        int point = -1;
        int exponent = -1;
        int lastDigit = -1;
        int intCount = 0;
        int fracCount = 0;
        int expCount = 0;
        for (int i = 0; i < section.size(); i++) {
            Token t = section.get(i);
            if (t.type == POINT && point < 0 && exponent < 0) {
                point = i;
            } else if (t.type == EXPONENT && exponent < 0) {
                exponent = i;
            } else if (t.type == DIGIT) {
                if (exponent >= 0) {
                    expCount++;
                } else if (point >= 0) {
                    fracCount++;
                } else {
                    intCount++;
                    lastDigit = i;
                }
            } else if (t.type == PERCENT) {
                d = d * 100;
            }
        }
        boolean grouping = false;
        int intEnd = point >= 0 ? point : exponent >= 0 ? exponent : section.size();
        int numEnd = exponent >= 0 ? exponent : section.size();
        int lastNumDigit = -1;
        for (int i = 0; i < numEnd; i++) {
            if (section.get(i).type == DIGIT) {
                lastNumDigit = i;
            }
        }
        // commas that group or scale are not written
        boolean[] consumed = new boolean[section.size()];
        for (int i = 0; i < numEnd; i++) {
            if (section.get(i).type == COMMA) {
                if (i < lastDigit) {
                    grouping = true;
                    consumed[i] = true;
                } else if (i > lastNumDigit && (i == lastNumDigit + 1 || consumed[i - 1])) {
                    d = d / 1000;
                    consumed[i] = true;
                }
            }
        }

        boolean negative = d < 0;
        double abs = Math.abs(d);
        int exp = 0;
        if (exponent >= 0 && abs != 0) {
            exp = (int) Math.floor(Math.log10(abs));
            int step = intCount > 1 && section.get(firstDigit(section)).text.equals("#") ? intCount : 1;
            if (step > 1) {
                exp = (int) Math.floor((double) exp / step) * step;
            } else {
                exp = exp - Math.max(intCount, 1) + 1;
            }
            BigDecimal m = new BigDecimal(abs).round(new MathContext(15)).movePointLeft(exp).setScale(fracCount, BigDecimal.ROUND_HALF_UP);
            if (m.compareTo(BigDecimal.TEN.pow(step > 1 ? step : Math.max(intCount, 1))) >= 0) {
                exp += step;
            }
        }
        // the digits as the sheet holds them, 15 significant
        BigDecimal shown = new BigDecimal(abs).round(new MathContext(15)).movePointLeft(exp);
        BigDecimal rounded = shown.setScale(fracCount, BigDecimal.ROUND_HALF_UP);
        String plain = rounded.toPlainString();
        int dot = plain.indexOf('.');
        String intDigits = dot < 0 ? plain : plain.substring(0, dot);
        String fracDigits = dot < 0 ? "" : plain.substring(dot + 1);
        if (intDigits.equals("0")) {
            intDigits = "";
        }
        if (negative && rounded.signum() == 0 && exponent < 0) {
            negative = false;
        }

        // the text of each integer placeholder, from the right, with the separators
        String[] intText = new String[section.size()];
        int digitsLeft = intDigits.length();
        int placed = 0;
        int seen = 0;
        for (int i = intEnd - 1; i >= 0; i--) {
            Token t = section.get(i);
            if (t.type != DIGIT) {
                continue;
            }
            seen++;
            StringBuffer sb = new StringBuffer();
            int take = seen == intCount ? digitsLeft : Math.min(digitsLeft, 1);
            for (int k = 0; k < take; k++) {
                char c = intDigits.charAt(digitsLeft - 1);
                digitsLeft--;
                if (grouping && placed > 0 && placed % 3 == 0) {
                    sb.insert(0, symbols.getGroupingSeparator());
                }
                sb.insert(0, c);
                placed++;
            }
            if (take == 0) {
                char p = t.text.charAt(0);
                if (p == '0') {
                    if (grouping && placed > 0 && placed % 3 == 0) {
                        sb.insert(0, symbols.getGroupingSeparator());
                    }
                    sb.insert(0, '0');
                    placed++;
                } else if (p == '?') {
                    sb.insert(0, ' ');
                }
            }
            intText[i] = sb.toString();
        }

        // the fraction digits, the trailing zeros of # and ? dropped
        String[] fracText = new String[section.size()];
        int last = fracCount;
        for (int i = section.size() - 1; i > point && point >= 0; i--) {
            if (section.get(i).type == DIGIT && (exponent < 0 || i < exponent)) {
                last--;
                char p = section.get(i).text.charAt(0);
                char c = fracDigits.charAt(last);
                fracText[i] = String.valueOf(c);
                if (c == '0' && p != '0' && allDropped(fracText, section, i + 1, exponent)) {
                    fracText[i] = p == '?' ? " " : "";
                }
            }
        }

        StringBuffer out = new StringBuffer();
        if (negative) {
            out.append('-');
        }
        String expDigits = String.valueOf(Math.abs(exp));
        int expSeen = 0;
        for (int i = 0; i < section.size(); i++) {
            Token t = section.get(i);
            if (t.type == DIGIT) {
                if (exponent >= 0 && i > exponent) {
                    expSeen++;
                    int pos = expDigits.length() - (expCount - expSeen) - 1;
                    if (expSeen == 1 && pos > 0) {
                        out.append(expDigits.substring(0, pos + 1));
                    } else if (pos >= 0) {
                        out.append(expDigits.charAt(pos));
                    } else if (t.text.equals("0")) {
                        out.append('0');
                    } else if (t.text.equals("?")) {
                        out.append(' ');
                    }
                } else if (point >= 0 && i > point) {
                    out.append(fracText[i]);
                } else {
                    out.append(intText[i]);
                }
            } else if (t.type == POINT) {
                out.append(i == point ? symbols.getDecimalSeparator() : '.');
            } else if (t.type == EXPONENT) {
                out.append(t.text.charAt(0));
                if (exp < 0) {
                    out.append('-');
                } else if (t.text.charAt(1) == '+') {
                    out.append('+');
                }
            } else if (t.type == GENERAL) {
                out.append(formatGeneral(d, symbols));
            } else if (t.type == LITERAL || t.type == PERCENT) {
                out.append(t.text);
            } else if (t.type == COMMA && !consumed[i]) {
                out.append(',');
            }
        }
        return out.toString();
    }

    private static int firstDigit(List<Token> section) {
        for (int i = 0; i < section.size(); i++) {
            if (section.get(i).type == DIGIT) {
                return i;
            }
        }
        return 0;
    }

    /** True if the fraction placeholders from index on have all been dropped. */
    private static boolean allDropped(String[] fracText, List<Token> section, int from, int exponent) {
        int end = exponent >= 0 ? exponent : section.size();
        for (int i = from; i < end; i++) {
            if (fracText[i] != null && fracText[i].trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    /** A number as the sheet shows it in General: at most 11 characters, else scientific. */
    private static String formatGeneral(double d, DecimalFormatSymbols symbols) {
        double abs = Math.abs(d);
        String text;
        if (abs != 0 && (abs >= 1e11 || abs < 1e-9)) {
            int exp = (int) Math.floor(Math.log10(abs));
            BigDecimal m = new BigDecimal(abs).movePointLeft(exp).setScale(5, BigDecimal.ROUND_HALF_UP);
            if (m.compareTo(BigDecimal.TEN) >= 0) {
                exp++;
                m = new BigDecimal(abs).movePointLeft(exp).setScale(5, BigDecimal.ROUND_HALF_UP);
            }
            String mantissa = m.stripTrailingZeros().toPlainString();
            text = mantissa + "E" + (exp < 0 ? "-" : "+") + (Math.abs(exp) < 10 ? "0" : "") + Math.abs(exp);
        } else {
            int intDigits = abs < 1 ? 1 : (int) Math.floor(Math.log10(abs)) + 1;
            BigDecimal r = new BigDecimal(abs).setScale(Math.max(0, 10 - intDigits), BigDecimal.ROUND_HALF_UP);
            text = r.signum() == 0 ? "0" : r.stripTrailingZeros().toPlainString();
        }
        text = text.replace('.', symbols.getDecimalSeparator());
        return d < 0 ? "-" + text : text;
    }

    private static String formatDate(List<Token> section, double serial, Locale locale) {
        // the fraction of a second shown, if any
        int secondDigits = 0;
        boolean twelveHour = false;
        for (int i = 0; i < section.size(); i++) {
            Token t = section.get(i);
            if (t.type == DATE && t.text.charAt(0) == '.') {
                secondDigits = Math.max(secondDigits, t.text.length() - 1);
            } else if (t.type == DATE && t.text.indexOf('/') > 0) {
                twelveHour = true;
            }
        }
        double unit = 86400 * Math.pow(10, secondDigits);
        double value = Math.round(serial * unit) / unit;
        Calendar cal;
        try {
            cal = DateSerial.toCalendar(false, value);
        } catch (FormatException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        if (value < 1) {
            // serial 0 is written as 0 January 1900
            day = 0;
            month = Calendar.JANUARY;
            year = 1900;
        } else if (value >= 60 && value < 61) {
            day = 29;
        }
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int millis = cal.get(Calendar.MILLISECOND);
        DateFormatSymbols names = DateFormatSymbols.getInstance(locale);

        StringBuffer out = new StringBuffer();
        for (int i = 0; i < section.size(); i++) {
            Token t = section.get(i);
            String code = t.text;
            if (t.type != DATE) {
                if (t.type != TEXT) {
                    out.append(code);
                }
                continue;
            }
            char c = code.charAt(0);
            int len = code.length();
            if (c == 'y') {
                out.append(len <= 2 ? pad(year % 100, 2) : String.valueOf(year));
            } else if (c == 'm' && len <= 2 && isMinute(section, i)) {
                out.append(pad(minute, len));
            } else if (c == 'm') {
                if (len <= 2) {
                    out.append(pad(month + 1, len));
                } else if (len == 3) {
                    out.append(names.getShortMonths()[month]);
                } else if (len == 4) {
                    out.append(names.getMonths()[month]);
                } else {
                    out.append(names.getMonths()[month].charAt(0));
                }
            } else if (c == 'd') {
                if (len <= 2) {
                    out.append(pad(day, len));
                } else if (len == 3) {
                    out.append(names.getShortWeekdays()[cal.get(Calendar.DAY_OF_WEEK)]);
                } else {
                    out.append(names.getWeekdays()[cal.get(Calendar.DAY_OF_WEEK)]);
                }
            } else if (c == 'h') {
                int h = hour;
                if (twelveHour) {
                    h = hour % 12 == 0 ? 12 : hour % 12;
                }
                out.append(pad(h, Math.min(len, 2)));
            } else if (c == 's') {
                out.append(pad(second, Math.min(len, 2)));
            } else if (c == '.') {
                out.append(locale == Locale.US ? '.' : DecimalFormatSymbols.getInstance(locale).getDecimalSeparator());
                out.append(pad(millis, 3).substring(0, len - 1));
            } else if (c == '[') {
                double elapsed = Math.floor(value) * 86400 + hour * 3600 + minute * 60 + second;
                char unitChar = code.charAt(1);
                long whole = (long) (unitChar == 'h' ? elapsed / 3600 : unitChar == 'm' ? elapsed / 60 : elapsed);
                out.append(pad(whole, code.length() - 2));
            } else if (code.indexOf('/') > 0) {
                boolean am = hour < 12;
                String mark = len == 5 ? (am ? "AM" : "PM") : (am ? "A" : "P");
                out.append(Character.isLowerCase(c) ? mark.toLowerCase() : mark);
            }
        }
        return out.toString();
    }

    /** m or mm is minutes right after an hour or right before seconds. */
    private static boolean isMinute(List<Token> section, int index) {
        for (int i = index - 1; i >= 0; i--) {
            Token t = section.get(i);
            if (t.type == DATE) {
                char c = t.text.charAt(0);
                if (c == 'h' || t.text.startsWith("[h")) {
                    return true;
                }
                break;
            }
        }
        for (int i = index + 1; i < section.size(); i++) {
            Token t = section.get(i);
            if (t.type == DATE) {
                return t.text.charAt(0) == 's' || t.text.startsWith("[s");
            }
        }
        return false;
    }

    private static String pad(long n, int width) {
        String s = String.valueOf(n);
        while (s.length() < width) {
            s = "0" + s;
        }
        return s;
    }

    /** Where a cell format stands in a book: its number format and font, and protection. */
    private int numberFormatIndex;
    private int fontIndex;
    private boolean locked = true;

    /**
     * @return the index of the format's number format in the book's number format table
     */
    public int getNumberFormatIndex() {
        return numberFormatIndex;
    }

    /**
     * @return the index of the format's font in the book's font table
     */
    public int getFontIndex() {
        return fontIndex;
    }

    /**
     * @return true when cells of this format cannot be changed while the sheet is protected
     */
    public boolean isLocked() {
        return locked;
    }
}
