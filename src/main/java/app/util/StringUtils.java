package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String helpers of the content feed.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** URL-encodes s as UTF-8; null becomes "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
