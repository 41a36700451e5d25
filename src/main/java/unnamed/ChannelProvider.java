package unnamed;

/**
 * The distribution channel: the manifest meta-data UMENG_CHANNEL, else "OPPO", the channel the
 * analytics pre-init uses.
 */
public class ChannelProvider {
    private static final String DEFAULT_CHANNEL = "OPPO";

    public static String getChannel() {
        String channel = AppInfo.getInstance().getMetaDataString("UMENG_CHANNEL");
        return channel == null || channel.isEmpty() ? DEFAULT_CHANNEL : channel;
    }
}
