package com.tf.common.i18n;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Locale;

/**
 * Character codes in the character set of the program's locale.
 */
public class CharCodeConverter {

    /**
     * @param s the character, as text
     * @return its code in the locale's character set (two bytes as one number for double-byte
     *         sets), or -1 if the set has no code for it
     */
    public static int toCode(String s) {
        CharsetEncoder encoder = Charset.forName(getCharsetName(LocaleUtil.getLocale())).newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        ByteBuffer bytes;
        try {
            bytes = encoder.encode(CharBuffer.wrap(s));
        } catch (CharacterCodingException e) {
            return -1;
        }
        int code = 0;
        while (bytes.hasRemaining()) {
            code = (code << 8) | (bytes.get() & 0xff);
        }
        return code;
    }

    private static String getCharsetName(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("ko")) {
            return "MS949";
        } else if (language.equals("ja")) {
            return "MS932";
        } else if (language.equals("zh")) {
            return locale.getCountry().equals("TW") ? "Big5" : "GBK";
        }
        return "windows-1252";
    }
}
