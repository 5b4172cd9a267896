/*
 * Joins version numbers into a dotted string.
 */
package app.util;

public final class VersionFormatter {
    public static String format(int[] version) {
        StringBuffer formatted = new StringBuffer();
        int i = 0;
        while (i < version.length) {
            formatted.append(version[i]);
            formatted.append('.');
            i++;
        }
        // Every number gets a trailing dot, so the last one is dropped: {1,2,3} builds 1.2.3. and
        // returns 1.2.3.
        return formatted.substring(0, formatted.length() - 1);
    }
}
