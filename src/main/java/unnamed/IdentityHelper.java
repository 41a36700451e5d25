package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per installation and kept in the app's preferences.
 */
public class IdentityHelper {
    private static final String PREFS = "identity";
    private static final String KEY_UUID = "uuid";

    private static final IdentityHelper INSTANCE = new IdentityHelper();

    public static IdentityHelper getInstance() {
        return INSTANCE;
    }

    public synchronized String getUuid() {
        SharedPreferences prefs = AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
