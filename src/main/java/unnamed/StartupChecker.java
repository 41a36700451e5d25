package unnamed;

import android.content.Intent;

import com.my.app.MainApplication;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.permission.PermissionActivity;
import com.my.app.ui.dialog.UserAgreementDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * First-run checks of the main screen: the user agreement must be accepted (leaving it closes
 * the app), then the permission explanation screen runs once.
 */
public class StartupChecker {
    private static final StartupChecker INSTANCE = new StartupChecker();

    public static StartupChecker getInstance() {
        return INSTANCE;
    }

    public void check() {
        final MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        if (AppPreferences.getInstance().isUserAgreed()) {
            checkPermissions(activity);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_source", MainActivity.class.getCanonicalName());
        UserAgreementDialog.show(activity, params, new UserAgreementDialog.Listener() {
            @Override
            public void onAgree() {
                AppPreferences.getInstance().setUserAgreed(true);
                MainApplication.getInstance().initSdks();
                checkPermissions(activity);
            }

            @Override
            public void onExit() {
                MainApplication.getInstance().finishActivities();
            }
        });
    }

    private void checkPermissions(MainActivity activity) {
        if (!AppPreferences.getInstance().hasPermission()) {
            activity.startActivity(new Intent(activity, PermissionActivity.class));
        }
    }
}
