package unnamed;

import android.content.Intent;

import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.splash.SplashActivity;

/**
 * First-run checks of the main screen: consent and the permission walk-through belong to the
 * launcher, so a main screen opened before they are done goes back there.
 */
public class StartupChecker {
    private static final StartupChecker INSTANCE = new StartupChecker();

    public static StartupChecker getInstance() {
        return INSTANCE;
    }

    public void check() {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null && (!AppPreferences.getInstance().isPrivacyAccepted()
                || !AppPreferences.getInstance().hasPermission())) {
            activity.startActivity(new Intent(activity, SplashActivity.class));
            activity.finish();
        }
    }
}
