package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Holds the application context from attachBaseContext on, and a few process-wide user states.
 */
public class AppContextHolder {
    /** A user counts as new for this long after the first install. */
    private static final long NEW_USER_MILLIS = 24L * 60 * 60 * 1000;

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;
    private String deviceId;
    private String oaid;
    private volatile boolean newUserRewardChecked;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public Context getContext() {
        return context;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Logged in means a session from registration or login is stored.
     */
    public boolean isLoggedIn() {
        return AppPreferences.getInstance().isLoggedIn();
    }

    /**
     * True within the first day after the app was first installed.
     */
    public boolean isRecentlyInstalled() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return System.currentTimeMillis() - info.firstInstallTime < NEW_USER_MILLIS;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isNewUserRewardChecked() {
        return newUserRewardChecked;
    }

    /**
     * Marks the new-user reward as settled for this process, so it is not asked for again.
     */
    public void refreshNewUserReward() {
        newUserRewardChecked = true;
    }
}
