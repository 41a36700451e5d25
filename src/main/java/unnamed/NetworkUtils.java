/*
 * Shared instance that reports whether the active network is connected, using the application
 * context from AppContextHolder; isNetworkConnected runs the same check.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public class NetworkUtils {
    private static final NetworkUtils INSTANCE = new NetworkUtils();

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    /**
     * False when the connectivity service is absent or there is no active network; a network that
     * is still connecting also gives false.
     */
    public boolean isNetworkAvailable() {
        Context context = AppContextHolder.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }
}
