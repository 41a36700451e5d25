/*
 * Helper that marks a notification channel as a conversation under a parent channel.
 */
package unnamed;

import android.app.NotificationChannel;

public final class NotificationUtils {
    /**
     * Passes both ids straight through; the channel must not be null.
     */
    public static void setConversationId(NotificationChannel channel, String parentChannelId,
            String conversationId) {
        channel.setConversationId(parentChannelId, conversationId);
    }
}
