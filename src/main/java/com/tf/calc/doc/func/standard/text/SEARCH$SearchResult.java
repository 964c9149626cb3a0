package com.tf.calc.doc.func.standard.text;

/**
 * Span of the last match. start is 1-based, and end is the index just past the match.
 */
public class SEARCH$SearchResult {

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
