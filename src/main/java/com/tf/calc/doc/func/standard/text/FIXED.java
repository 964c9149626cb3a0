/*
 * Formats a number as text with a chosen number of decimals and optional thousands commas.
 * evaluate reads the number, the decimals (default 2) and a no-commas flag, then formatNumber
 * rounds the value, writes the minus sign and builds the digits. The static helpers appendGrouped,
 * applyDecimals and indexOfDecimal are also used by DOLLAR, so changes to them affect both
 * functions.
 */
package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.calc.doc.func.basic.math.ROUND;
import com.tf.cvcalc.base.format.NumberFormatter;
import com.tf.cvcalc.base.formula.ErrorValue;

public class FIXED extends Function {

	
	
	public FIXED() {
		argMode = 1;
		setArgPattern((byte)94);
		setCategory((byte)8);
	}



	/**
	 * The third argument defaults to a Boolean and the first two default to numbers.
	 */
	public Object getDefaultArg(int i) {
		if(i == 2)
			return BOOLEAN_ARG;
		else
			return NUMBER_ARG;
	}

	public int[] getArgTypes() {
		return new int[]{1, 1, 1};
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
			int decimals = 2;
			// The decimal count is read only when the second argument is a Number; any other value
			// keeps the default of 2.
			if(args.length >= 2 && args[1] instanceof Number)
				decimals = toInt((Number)args[1]);
			boolean noCommas = false;
			if(args.length == 3)
				noCommas = ((Boolean) (args[2])).booleanValue();
			return formatNumber(context.getDocument().isOptionEnabled(), d, decimals, noCommas);
		} catch(FunctionException functionexception) {
			return new ErrorValue(functionexception.getErrorCode());
		}
	}

	private String formatNumber(boolean documentOption, double d, int i, boolean noCommas) throws FunctionException {
		// Decimal counts above 127 are error 5.
		if(i > 127)
			throw new FunctionException((byte)5);
		double rounded;
		// Whole numbers with no negative decimals are used as is. Others go through ROUND.round,
		// and a failure there yields 0 rather than an error.
		if(d % 1.0D == 0.0D && i >= 0) {
			rounded = d;
		} else {
			try {
				rounded = ROUND.round(d, i);
			} catch(FunctionException ex) {
				rounded = 0.0D;
			}
		}
		// A negative decimal count rounds left of the point but prints no fraction; for example,
		// 1234.5 with -2 gives "1,200".
		int scale = i >= 0 ? i : 0;
		StringBuffer stringbuffer = new StringBuffer();
		char digits[] = (new NumberFormatter(rounded, false, 0, scale)).toChars();
		// The minus sign is written first and kept out of the grouping.
		if(rounded < 0.0D) {
			stringbuffer.append('-');
			// The first character is dropped as the minus sign so that the grouping only ever sees
			// digits and the point.
			digits = new String(digits, 1, digits.length - 1).toCharArray();
		}
		if(noCommas) {
			stringbuffer.append(digits);
			applyDecimals(stringbuffer, i);
		} else {
			appendGrouped(digits, stringbuffer, i);
			applyDecimals(stringbuffer, i);
		}
		return stringbuffer.toString();
	}

	/**
	 * Pads the fraction with zeros up to the given number of decimals,
	 * or cuts it off when no decimals are wanted.
	 */
	public final static void applyDecimals(StringBuffer stringbuffer, int i) {
		char chars[] = new char[stringbuffer.length()];
		stringbuffer.getChars(0, stringbuffer.length(), chars, 0);
		int point = indexOfDecimal(chars);
		if(point == -1) {
			if(i > 0) {
				stringbuffer.append('.');
				for(int n = 0; n < i; n++)
					stringbuffer.append('0');

			}
		} else
		if(i > 0) {
			// Counts digits after the point and pads with zeros; for example, "1234.5" with 2 has
			// point 4 and length 6, so 1 fraction digit and one '0' is appended, giving "1234.50".
			int fractionDigits = (stringbuffer.length() - 1) - point;
			if(fractionDigits < i) {
				int missing = i - fractionDigits;
				for(int n = 0; n < missing; n++)
					stringbuffer.append('0');

			}
		} else {
			// With zero or negative decimals, everything from the point onward is cut, so "1200.0"
			// becomes "1200".
			stringbuffer.setLength(point);
		}
	}

	/**
	 * Appends the integer digits with a comma every three places,
	 * followed by the unchanged fraction part.
	 */
	public final static void appendGrouped(char digits[], StringBuffer stringbuffer, int i) {
		int point = indexOfDecimal(digits);
		int lastIntDigit;
		if(point == -1)
			lastIntDigit = digits.length - 1;
		else
			lastIntDigit = point - 1;
		// One comma per full group of three, minus one when the count divides evenly. Seven
		// integer digits give 7/3 = 2 commas; six give 6/3 - 1 = 1.
		int commas = (lastIntDigit + 1) / 3;
		if((lastIntDigit + 1) % 3 == 0)
			commas--;
		char grouped[] = new char[lastIntDigit + 1 + commas];
		int count = 1;
		int pos = 0;
		// Walks the integer digits from right to left, adding a comma after every third digit
		// except at the leftmost. The array is therefore built reversed; "1234567" fills as
		// "765,432,1".
		for(int src = lastIntDigit; src >= 0; src--) {
			grouped[pos] = digits[src];
			if(count % 3 == 0 && src > 0) {
				grouped[++pos] = ',';
			}
			pos++;
			count++;
		}

		// Reads the reversed array backwards to restore normal order, giving "1,234,567".
		for(int n = grouped.length - 1; n >= 0; n--)
			stringbuffer.append(grouped[n]);

		// The point and the fraction digits are copied unchanged after the grouped integer part.
		if(point > -1) {
			for(int n = point; n < digits.length; n++)
				stringbuffer.append(digits[n]);

		}
	}

	/**
	 * Returns the index of the first '.' or -1 when there is none.
	 */
	public final static int indexOfDecimal(char chars[]) {
		for(int i = 0; i < chars.length; i++)
			if(chars[i] == '.')
				return i;

		return -1;
	}
}
