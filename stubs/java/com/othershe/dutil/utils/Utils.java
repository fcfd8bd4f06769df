/*
 * Replacement for com.othershe.dutil (see DUtil): a byte count as text.
 */
package com.othershe.dutil.utils;

import java.util.Locale;

public class Utils {

    public static String formatSize(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
