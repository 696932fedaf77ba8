/*
 * Formats with the default locale; for example, 1234.5678 gives "1,234.568" in US English.
 */
package com.dalriza.common.utils;

import java.text.NumberFormat;

public class NumUtil {
    public static String numFormat(Double d) {
        return NumberFormat.getInstance().format(d);
    }
}
