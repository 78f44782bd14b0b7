package app.jaltero.framework.extend.module;

/**
 * Lenient parsing of page values: null becomes "" (or the zero value), text that is not a number
 * becomes 0, and a flag is true for "true" or "1" in any case.
 */
public class eeuiParse {

    public static String parseStr(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static int parseInt(String value) {
        // The long is cut to 32 bits: "4294967297" gives 1.
        return (int) parseLong(value);
    }

    public static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                // Decimals are cut toward zero: "3.9" gives 3, "-2.5" gives -2, "1e3" gives 1000.
                // NaN gives 0. Values too large give Long.MAX_VALUE.
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static boolean parseBool(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        // Only "true" in any case or exactly "1" counts. "yes" and "2" are false.
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }
}
