/*
 * Formats a number as a currency string with thousands grouping and a chosen number of decimals.
 * evaluate decides the decimal count and reads the current locale, then formatCurrency rounds the
 * value, strips its sign and builds the digits with FIXED.appendGrouped and FIXED.applyDecimals.
 * When the localized flag is off, the output always uses '$' and shows negatives in parentheses.
 * When it is on, the first character of the locale's currency symbol is placed before or after the
 * number according to usesPrefixCurrency, and negatives get a locale-specific form.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.math.ROUND;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.base.format.FormatSymbols;
import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.Locale;

public class DOLLAR extends Function {

	
	
	/**
	 * Selects the formatting path: when false, the fixed '$' form is used; when true, the locale
	 * currency symbol and placement rules apply. It is set only through setLocalized.
	 */
	boolean localized;

	
	
	public DOLLAR() {
		setArgPattern((byte)6);
		setCategory((byte)1);
	}



	public int[] getArgTypes() {
		return new int[]{1, 1};
	}

	public int getArgCount() {
		return 1;
	}
	
	
	public boolean isThreadSafe() {
		return true;
	}
	
	
	protected final Object evaluate(EvalContext context, Object args[], int sheet, int row, int col) {
		try {
			double d = ((Number)args[0]).doubleValue();
			Locale locale = LocaleUtil.getLocale();
			int p;
			// An explicit second argument always wins. Without one, the localized Korean, Japanese
			// and Chinese locales default to 0 decimals, and every other case defaults to 2.
			if(args.length == 2) {
				p = toInt((Number)args[1]);
			} else if(localized && (locale.getLanguage().equals("ko") || locale.getLanguage().equals("ja") || locale.getLanguage().equals("zh"))) {
				p = 0;
			} else {
				p = 2;
			}
			return formatCurrency(d, p, locale);
		} catch(FunctionException exception) {
			return new ErrorValue(exception.getErrorCode());
		}
	}

	private String formatCurrency(double d, int i, Locale locale) throws FunctionException {
		// Decimal counts above 127 are error 2; negative counts pass through and round to the left
		// of the decimal point.
		if(i > 127) {
			throw new FunctionException((byte)2);
		} else {
			double rounded;
			// Rounding is skipped only for whole numbers with positive decimals. A rounding
			// failure gives 0 instead of an error, so 1234.567 with 2 decimals becomes 1234.57.
			if(i <= 0 || d % 1.0D != 0.0D) {
				try {
					rounded = ROUND.round(d, i);
				} catch(FunctionException ex) {
					rounded = 0.0D;
				}
			} else {
				rounded = d;
			}
			// Negative decimal counts still format with no fraction digits; for example, 1234.5
			// with -2 rounds to 1200 and prints as "1,200".
			int scale = i >= 0 ? i : 0;
			StringBuffer stringbuffer = new StringBuffer();
			char digits[] = (new NumberFormatter(rounded, false, 0, scale)).toChars();
			// The first formatted character is removed as the minus sign, because the sign is
			// expressed later through parentheses or a locale-specific marker.
			if(rounded < 0.0D) {
				// drop the leading minus sign
				char unsigned[] = new char[digits.length - 1];
				System.arraycopy(digits, 1, unsigned, 0, unsigned.length);
				digits = unsigned;
			}
			if(!localized) {
				FIXED.appendGrouped(digits, stringbuffer, i);
				FIXED.applyDecimals(stringbuffer, i);
				// In the non-localized form, -1234.57 with 2 decimals becomes "($1,234.57)".
				if(rounded < 0.0D) {
					String s = new StringBuffer().append('$').append(stringbuffer.toString()).toString();
					return new StringBuffer().append('(').append(s).append(')').toString();
				} else {
					return new StringBuffer().append('$').append(stringbuffer.toString()).toString();
				}
			}
			// Only the first character of the currency symbol is used, so multi-character symbols
			// are shortened.
			char c = (new FormatSymbols()).getCurrencySymbol().charAt(0);
			String result;
			if(usesPrefixCurrency(locale)) {
				FIXED.appendGrouped(digits, stringbuffer, i);
				FIXED.applyDecimals(stringbuffer, i);
				// For negatives in prefix locales, Chinese (China) writes the symbol and then the
				// minus, Korean and Japanese write the minus and then the symbol, and all others
				// use parentheses.
				if(rounded < 0.0D)
					if(locale.getLanguage().equals("zh") && locale.getCountry().equals("CN"))
						result = new StringBuffer().append(c).append("-").append(stringbuffer.toString()).toString();
					else if(locale.getLanguage().equals("ko") || locale.getLanguage().equals("ja"))
						result = new StringBuffer().append("-").append(c).append(stringbuffer.toString()).toString();
					else
						result = new StringBuffer().append("(").append(c).append(stringbuffer.toString()).append(")").toString();
				else
					result = new StringBuffer().append(c).append(stringbuffer.toString()).toString();
			} else {
				FIXED.appendGrouped(digits, stringbuffer, i);
				FIXED.applyDecimals(stringbuffer, i);
				// In suffix locales the symbol follows the number, and negatives are wrapped in
				// parentheses together with the symbol.
				if(rounded < 0.0D)
					result = new StringBuffer().append("(").append(stringbuffer.toString()).append(c).append(")").toString();
				else
					result = new StringBuffer().append(stringbuffer.toString()).append(c).toString();
			}
			return result;
		}
	}

	public void setLocalized(boolean localized) {
		this.localized = localized;
	}

	/**
	 * The language of the passed locale decides placement. The Spanish (Mexico) override, however,
	 * checks LocaleUtil's current locale rather than the parameter; evaluate passes that same
	 * locale.
	 */
	private boolean usesPrefixCurrency(Locale locale) {
		boolean prefix = true;
		if(locale.getLanguage().equals("tr"))
			prefix = false;
		else if(locale.getLanguage().equals("is"))
			prefix = false;
		else if(locale.getLanguage().equals("pl"))
			prefix = false;
		else if(locale.getLanguage().equals("es"))
			prefix = false;
		else if(locale.getLanguage().equals("fr"))
			prefix = false;
		else if(locale.getLanguage().equals("de"))
			prefix = false;
		Locale currentLocale = LocaleUtil.getLocale();
		if(currentLocale.getLanguage().equals("es") && currentLocale.getCountry().equals("MX"))
			prefix = true;
		return prefix;
	}
}
