package app.common;

import java.util.Locale;

/**
 * Byte counts as short text with three significant digits: "0B", "300KB", "12.5MB", "1.23GB".
 */
public class FormatUtils {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    public static String formatSize(long size) {
        if (size < 1000) {
            return size + "B";
        }
        double value = size;
        int unit = -1;
        // Past 999 the next unit is used, so the text never runs to four digits.
        while (value >= 1000 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String pattern = value < 10 ? "%.2f" : value < 100 ? "%.1f" : "%.0f";
        return String.format(Locale.US, pattern, value) + UNITS[unit];
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }
}
