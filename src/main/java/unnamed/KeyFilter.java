/*
 * Static string helpers: passthroughs to StringCodec, trimming, and emptiness checks; isFiltered
 * rejects exactly the keys isEmptyOrNull does.
 */
package unnamed;

public class KeyFilter {

    public static String encodeString(String input) {
        return StringCodec.encode(input);
    }

    public static String trim(String input) {
        return input.trim();
    }

    public static String decodeString(String input) {
        return StringCodec.decode(input);
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() != 0;
    }

    public static boolean isEmpty(String str) { return !isNotEmpty(str); }

    public static boolean isFiltered(String key) { return isEmptyOrNull(key); }

    public static boolean isEqual(String a, String b) {
        return a.equals(b);
    }

    public static boolean isEmptyOrNull(String str) {
        // After trimming, whitespace-only text and the literal word "null" count as empty, so "
        // null " returns true.
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equals(str.trim());
    }
}
