package unnamed;

/**
 * Hash codes (Glide's Util).
 */
public final class HashUtils {
    public static int combineHash(int value, int accumulator) {
        return com.bumptech.glide.util.Util.hashCode(value, accumulator);
    }

    public static int hashOf(int value) {
        return com.bumptech.glide.util.Util.hashCode(value);
    }
}
