/*
 * Holds one lazily created instance behind double-checked locking. init starts GroMore with the
 * app id constant and the app name read from the string resources.
 */
package unnamed;

import android.app.Application;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.my.app.R;

/**
 * Starts the GroMore mediation SDK, which loads every ad of the app.
 */
public class SdkManager {
    public static final String TAG = "SdkManager";
    public static final String GROMORE_APP_ID = "YOUR_GROMORE_APP_ID";
    public static volatile SdkManager instance;

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the Application, which also supplies the app_name string for the config; each call
     * runs the initialization again.
     */
    public void init(Application application) {
        AdLogger.d(TAG, "init GroMore");
        GMMediationAdSdk.initialize(application, new GMAdConfig.Builder()
                .setAppId(GROMORE_APP_ID)
                .setAppName(application.getString(R.string.app_name))
                .build());
    }
}
