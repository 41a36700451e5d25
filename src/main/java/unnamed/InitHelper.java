package unnamed;

/**
 * Start-up work of the main screen: the device id is set for this run.
 */
public class InitHelper {
    private static final InitHelper INSTANCE = new InitHelper();

    public static InitHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        AppPreferences.getInstance().setDeviceId(DeviceInfo.getInstance().getDeviceUniqueId());
    }
}
