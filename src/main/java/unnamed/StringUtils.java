/*
 * Delegates to KeyFilter.isEmpty, so both checks always agree.
 */
package unnamed;

/**
 * Null-or-empty check.
 */
public class StringUtils {
    public static boolean isEmpty(String str) {
        return KeyFilter.isEmpty(str);
    }
}
