/*
 * Static, null-tolerant string helpers for emptiness, trimming, defaults, locale-fixed formatting,
 * hex and URL encoding.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public abstract class StringUtils {

    /**
     * Null and "" count as empty; " " does not.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * Null becomes "", anything else is trimmed.
     */
    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    public static String orDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String format(String format, Object... args) {
        // Locale.ROOT keeps output fixed, so "%.1f" of 1.5 gives "1.5" even under a default locale
        // that writes decimals with a comma.
        return String.format(Locale.ROOT, format, args);
    }

    public static String toHex(byte[] bytes, boolean lowerCase) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking maps each byte to 0-255, so {0x0A, (byte) 0xFF} gives "0aff" in lowercase.
            builder.append(String.format(lowerCase ? "%02x" : "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static String urlEncode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
