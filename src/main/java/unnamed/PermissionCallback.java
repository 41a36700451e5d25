package unnamed;

import java.util.List;

/**
 * Result of a PermissionRequester request: onGranted when every permission was granted,
 * otherwise onDenied with the denied ones; never is true when the user chose not to be asked
 * again.
 */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
