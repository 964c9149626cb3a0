package com.tf.calc.doc.func.standard.text;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.Function;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.CharArrays;

public class SEARCH extends Function {

	
	
	public SEARCH() {
		argMode = 1;
		setArgPattern((byte)19);
		setCategory((byte)15);
	}



	/**
	 * Argument 2, the start position, defaults to defaultValue. The texts default to an empty
	 * string.
	 */
	public Object getDefaultArg(int i) {
		if(i == 2)
			return NUMBER_ARG;
		else
			return "";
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
		String findText = (String)args[0];
		String withinText = (String)args[1];
		int startNum = 1;
		if(args.length == 3)
			startNum = toInt((Number)args[2]);
		// A start outside 1 to the length of the searched text is error 2.
		if(startNum < 1 || startNum > withinText.length())
			return new ErrorValue((byte)2);
		int pos = search(findText, withinText, startNum);
		if(pos == -1)
			return new ErrorValue((byte)2);
		else
			return new Double(pos);
	}

	/**
	 * Same search, without recording the match span.
	 */
	public final static int search(String findText, String withinText, int startNum) {
		return searchWithResult(null, findText, withinText, startNum);
	}

	/**
	 * Case-insensitive wildcard search: '?' matches one character, '*' any run
	 * of characters and '~' escapes the following character.
	 * Returns the 1-based position of the match or -1.
	 */
	public final static int searchWithResult(SearchResult result, String findText, String withinText, int startNum) {
		char pattern[] = findText.toCharArray();
		char text[] = withinText.toCharArray();
		if(result != null)
			result.reset();
		// Each start position is tried in turn, and the pattern restarts from its beginning for
		// each one.
		for(int start = startNum - 1; start < text.length; start++) {
			int pi = 0;
			int ti = start;
			while(pi < pattern.length && ti < text.length) {
				if(pattern[pi] == '?') {
					pi++;
					ti++;
					continue;
				}
				// A trailing '~' with nothing after it is skipped through the caught index error.
				if(pattern[pi] == '~') {
					try {
						if(pattern[pi + 1] == text[ti]) {
							pi += 2;
							ti++;
							continue;
						}
					} catch(Exception ex) {
						pi++;
						continue;
					}
					break;
				}
				if(pattern[pi] == '*') {
					// Consecutive '*' collapse into one. A pattern ending in '*' matches the rest
					// of the text from this start.
					pi = CharArrays.skip(pattern, pi + 1, '*');
					if(pi == pattern.length) {
						if(result != null) {
							// result.start is 1-based, while end is the index just past the match.
							result.start = start + 1;
							result.end = text.length;
						}
						return start + 1;
					}
					// The rest of the pattern after '*' is searched for from here on, so every later
					// place is tried and matched as SEARCH matches. Its match ends the whole match.
					if(searchWithResult(result, findText.substring(pi), withinText, ti + 1) == -1)
						break;
					if(result != null)
						result.start = start + 1;
					return start + 1;
				} else if(charsMatch(pattern[pi], text[ti])) {
					pi++;
					ti++;
					continue;
				}
				break;
			}

			// Leftover trailing '*' still counts as a match. The end is then the text end;
			// otherwise it is where matching stopped.
			int skipped = CharArrays.skip(pattern, pi, '*');
			if(pattern.length == skipped) {
				if(result != null) {
					result.start = start + 1;
					if(skipped != pi)
						result.end = text.length;
					else
						result.end = ti;
				}
				return start + 1;
			}
			pi = skipped;
		}

		return -1;
	}

	private static boolean charsMatch(char c, char c1) {
		// Only ASCII a-z are folded to upper case. Example: 'q' matches 'Q', but 'é' does not
		// match 'É'.
		if(c >= 'a' && c <= 'z')
			c = (char)(c - 32);
		if(c1 >= 'a' && c1 <= 'z')
			c1 = (char)(c1 - 32);
		if(c == c1)
			return true;
		return false;
	}

	/**
	 * Span of the last match. start is 1-based, and end is the index just past the match.
	 */
	public static class SearchResult {

		public int start;

		public int end;

		/**
		 * Both fields stay -1 until a match is recorded.
		 */
		public void reset() {
			start = -1;
			end = -1;
		}
	}
}
