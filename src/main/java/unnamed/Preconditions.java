/*
 * Passes argument checks to Glide's Preconditions.checkArgument, which throws
 * IllegalArgumentException when the expression is false.
 */
package unnamed;

/**
 * Argument checks (Glide's).
 */
public final class Preconditions {
    public static void checkArgument(boolean expression, String message) {
        com.bumptech.glide.util.Preconditions.checkArgument(expression, message);
    }
}
