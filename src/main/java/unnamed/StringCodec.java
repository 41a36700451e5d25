package unnamed;

/**
 * The string hiding used by KeyFilter.encodeString/decodeString, which nothing calls. No codec
 * is provided here: both directions refuse.
 */
public class StringCodec {
    public static String encode(String input) {
        throw new UnsupportedOperationException("StringCodec is not available");
    }

    public static String decode(String input) {
        throw new UnsupportedOperationException("StringCodec is not available");
    }
}
