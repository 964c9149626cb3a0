package com.tf.cvcalc.base.util;

/**
 * Helpers on arrays of characters.
 */
public class CharArrays {

    /**
     * @param chars the characters
     * @param from the index to start at
     * @param c the character to skip
     * @return the index of the first character at or after from that is not c, or the length
     */
    public static int skip(char[] chars, int from, char c) {
        int i = from;
        while (i < chars.length && chars[i] == c) {
            i++;
        }
        return i;
    }
}
