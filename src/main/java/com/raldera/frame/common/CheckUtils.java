package com.raldera.frame.common;

/**
 * Input checks.
 */
public class CheckUtils {

    /**
     * Parses an amount typed by the user. Empty or invalid text gives 0, which callers reject.
     */
    public static double checkPrice(String price) {
        if (price == null) {
            return 0;
        }
        String text = price.trim();
        if (text.length() == 0) {
            return 0;
        }
        try {
            double value = Double.parseDouble(text);
            // parseDouble accepts texts such as "NaN" and "Infinity", so these also give 0.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return 0;
            }
            return value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
