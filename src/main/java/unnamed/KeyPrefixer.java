package unnamed;

/**
 * The prefix of the app's own preference keys, which keeps them apart from the unprefixed ones
 * in the same store.
 */
public class KeyPrefixer {
    private static final String PREFIX = "app_";

    public static String prefix(String key) {
        return PREFIX + key;
    }
}
