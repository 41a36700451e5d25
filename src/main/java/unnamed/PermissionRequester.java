/*
 * The permissions are gathered by chained permission calls, and request checks them. When none is
 * missing, onGranted comes at once with a copy of the full list. Otherwise a RequestFragment
 * holding the full list, the missing ones and the callback is added to the activity. When created,
 * that fragment asks for the missing ones. It turns the answer into onGranted or onDenied, removes
 * itself and drops the callback, so each callback fires at most once.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions from any Activity: PermissionRequester.with(activity)
 * .permission(a).permission(b).request(callback). Permissions already held are answered at once;
 * the others are asked through a headless fragment that receives the result.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    /**
     * Answers that carry any other request code are ignored by the fragment.
     */
    private static final int REQUEST_CODE = 1024;

    private final Activity activity;
    /**
     * Kept in the order added; duplicates are kept too.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        // Below API 23 no permission is counted missing, so the callback is granted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            // A copy is passed, so later permission calls on this builder do not change what the
            // callback holds.
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.all = new ArrayList<>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        // The identity hash in the tag keeps two pending requests on one activity under different
        // tags. Committing with state loss allowed lets this run even after the activity has saved
        // its state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG + System.identityHashCode(fragment)).commitAllowingStateLoss();
    }

    /**
     * Asks for the missing permissions when attached and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {
        List<String> all;
        List<String> missing;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Recreated by the system without a request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Only the missing permissions are asked for; those already held are not asked again.
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            boolean never = false;
            if (permissions.length == 0) {
                // The request was interrupted: nothing was granted.
                denied.addAll(missing);
            }
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching grant result counts as denied. never becomes true
                // if any denied permission no longer shows a rationale. For example, CAMERA
                // granted and LOCATION denied with no rationale gives onDenied([LOCATION], true).
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        never = true;
                    }
                }
            }
            // The callback is cleared before use, so any later result stops at the null check
            // above.
            PermissionCallback cb = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                // On success the callback gets every requested permission, not only the ones that
                // were asked.
                cb.onGranted(all, true);
            } else {
                cb.onDenied(denied, never);
            }
        }
    }
}
