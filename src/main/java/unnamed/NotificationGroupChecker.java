/*
 * Reports whether a notification channel group is blocked by asking the group itself.
 */
package unnamed;

import android.app.NotificationChannelGroup;

public final class NotificationGroupChecker {
    public static boolean isGroupBlocked(NotificationChannelGroup group) {
        return group.isBlocked();
    }
}
