package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's unique id: the stored OAID when there is one, else the Android id.
 */
public class AdIdHelper {
    public static String getId(Context context) {
        String oaid = AppPreferences.getInstance().getOaid();
        if (oaid != null && !oaid.isEmpty()) {
            return oaid;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
