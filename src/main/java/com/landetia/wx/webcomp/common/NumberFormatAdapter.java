package com.landetia.wx.webcomp.common;

import com.google.gwt.i18n.client.NumberFormat;

/**
 * Formats numbers with a GWT NumberFormat pattern, such as "0.0".
 */
public class NumberFormatAdapter {

    private final NumberFormat numberFormat;

    public NumberFormatAdapter(String pattern) {
        this.numberFormat = NumberFormat.getFormat(pattern);
    }

    public String format(Double value) {
        return numberFormat.format(value);
    }
}
