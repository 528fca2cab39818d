/*
 * Parses decimal strings into boxed Long or Integer values. The one-argument forms return null,
 * and the others return the given default, on null, malformed or out-of-range input.
 */
package io.galmevo.apps.dating.util;

public class NumberParser {

    public static final Long parseLong(final String l) {
        return parseLongOrDefault(l, null);
    }

    public static final Long parseLongOrDefault(final String l, final Long def) {
        try {
            return Long.parseLong(l);
        } catch (final Exception e) {
            return def;
        }
    }

    public static final Integer parseInt(final String i) {
        return parseIntOrDefault(i, null);
    }

    public static final Integer parseIntOrDefault(final String i, final Integer def) {
        try {
            // For example, "2147483648" overflows int, so this returns def, while parseLong
            // accepts the same string.
            return Integer.parseInt(i);
        } catch (final Exception e) {
            return def;
        }
    }
}
