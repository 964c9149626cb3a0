package com.tf.cvcalc.base.format;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import com.tf.common.i18n.LocaleUtil;

/**
 * Reads numbers written as a user types them in a locale: a sign or parentheses,
 * a currency symbol, group separators, a decimal separator, an exponent and a
 * percent sign.
 */
public class NumberParser {

    /**
     * Parses number text in English or in the program's locale.
     *
     * @param text the text
     * @param isEnglishLanguage true for English separators
     * @return the number
     * @throws NumberFormatException if the text is not a number
     */
    public static double parse(String text, boolean isEnglishLanguage) {
        return parse(text, isEnglishLanguage ? Locale.US : LocaleUtil.getLocale());
    }

    /**
     * Parses number text as {@link #parse(String, boolean)} does, or else date or time text as
     * {@link #parseDateTime} does.
     *
     * @param date1904 true if the book counts dates from 1904
     * @throws NumberFormatException if the text is neither
     */
    public static double parse(String text, boolean isEnglishLanguage, boolean date1904) {
        try {
            return parse(text, isEnglishLanguage);
        } catch (NumberFormatException e) {
            return parseDateTime(text, date1904);
        }
    }

    /**
     * Reads date or time text as the number it stands for where a number is wanted: its date
     * serial, as DATEVALUE and TIMEVALUE read it.
     *
     * @param date1904 true if the book counts dates from 1904
     * @throws NumberFormatException if the text is no date or time
     */
    public static double parseDateTime(String text, boolean date1904) {
        try {
            return FormatParser.parseSerial(text, date1904);
        } catch (FormatException e) {
            throw new NumberFormatException(text);
        }
    }

    /**
     * Parses number text with the separators and currency of a locale.
     *
     * @param text the text
     * @param locale the locale
     * @return the number
     * @throws NumberFormatException if the text is not a number
     */
    public static double parse(String text, Locale locale) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        char decimal = symbols.getDecimalSeparator();
        char group = symbols.getGroupingSeparator();
        String currency = symbols.getCurrencySymbol();

        String s = text.trim();
        boolean negative = false;
        boolean percent = false;
        boolean sawCurrency = false;

        if (s.length() > 1 && s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')') {
            negative = true;
            s = s.substring(1, s.length() - 1).trim();
        }
        if (s.length() > 0 && (s.charAt(0) == '-' || s.charAt(0) == '+')) {
            if (negative) {
                throw new NumberFormatException(text);
            }
            negative = s.charAt(0) == '-';
            s = s.substring(1).trim();
        }
        if (s.startsWith(currency)) {
            sawCurrency = true;
            s = s.substring(currency.length()).trim();
        } else if (s.startsWith("$")) {
            sawCurrency = true;
            s = s.substring(1).trim();
        }
        if (s.length() > 0 && s.charAt(0) == '-' && sawCurrency && !negative) {
            negative = true;
            s = s.substring(1).trim();
        }
        if (s.endsWith("%")) {
            percent = true;
            s = s.substring(0, s.length() - 1).trim();
        }
        if (!sawCurrency && s.endsWith(currency)) {
            s = s.substring(0, s.length() - currency.length()).trim();
        }

        StringBuffer plain = new StringBuffer();
        int n = s.length();
        int i = 0;
        int intDigits = 0;
        boolean grouped = false;
        int sinceGroup = 0;
        // integer part, groups of three after a separator
        while (i < n) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                plain.append(c);
                intDigits++;
                sinceGroup++;
            } else if (c == group || (group == '\u00a0' && c == ' ')) {
                if (intDigits == 0 || (grouped && sinceGroup != 3)) {
                    throw new NumberFormatException(text);
                }
                grouped = true;
                sinceGroup = 0;
            } else {
                break;
            }
            i++;
        }
        if (grouped && sinceGroup != 3) {
            throw new NumberFormatException(text);
        }
        int fracDigits = 0;
        if (i < n && s.charAt(i) == decimal) {
            plain.append('.');
            i++;
            while (i < n && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                plain.append(s.charAt(i));
                fracDigits++;
                i++;
            }
        }
        if (intDigits + fracDigits == 0) {
            throw new NumberFormatException(text);
        }
        if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
            plain.append('E');
            i++;
            if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
                plain.append(s.charAt(i));
                i++;
            }
            int expDigits = 0;
            while (i < n && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                plain.append(s.charAt(i));
                expDigits++;
                i++;
            }
            if (expDigits == 0) {
                throw new NumberFormatException(text);
            }
        }
        if (i != n) {
            throw new NumberFormatException(text);
        }

        double value = Double.parseDouble(plain.toString());
        if (percent) {
            value = value / 100.0;
        }
        return negative ? -value : value;
    }
}
