package com.tf.cvcalc.base.format;

import java.text.DecimalFormatSymbols;

import com.tf.common.i18n.LocaleUtil;

/**
 * The number symbols of the program's locale.
 */
public class FormatSymbols {

    private final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(LocaleUtil.getLocale());

    /**
     * @return the currency symbol of the locale
     */
    public String getCurrencySymbol() {
        return symbols.getCurrencySymbol();
    }
}
