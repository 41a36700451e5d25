package unnamed;

/**
 * Checks and names used by the analytics agent's config.
 */
public final class AgentUtils {

    public static void failIf(boolean condition, String message) {
        if (condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The app id made safe for a file name: anything but letters, digits and '_' becomes '_'. */
    public static String formatAppId(String appId) {
        return appId == null ? "" : appId.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
