/*
 * Shortens a count by dividing it by 1000 for each unit step, then formatting one decimal.
 */
package com.dranonor.tube.control.util;

import java.util.Locale;

/**
 * Counts in short form: 999, 1.2K, 3.4M, 5B.
 */
public final class CountFormatter {

    private static final char[] UNITS = {'K', 'M', 'B', 'T'};

    private CountFormatter() {
    }

    /**
     * Below 1000 the count shows whole; above, with one decimal and a unit, a trailing ".0" left
     * out.
     */
    public static String format(long count) {
        // Negative counts are below 1000 too, so they are also returned whole.
        if (count < 1000) return String.valueOf(count);
        double value = count;
        int unit = -1;
        // 999.95 and up would round to 1000.0, so it moves to the next unit.
        while (value >= 999.95 && unit < UNITS.length - 1) {
            value /= 1000;
            unit++;
        }
        // For example, 1,234,567 divides twice to 1.234567, formats as 1.2 and takes M. 999,960
        // divides once to 999.96, which is still at least 999.95, so it divides again to 0.99996
        // and shows as 1M. Past T the loop stops, so larger values keep many digits before the T.
        String text = String.format(Locale.US, "%.1f", value);
        if (text.endsWith(".0")) text = text.substring(0, text.length() - 2);
        return text + UNITS[unit];
    }
}
