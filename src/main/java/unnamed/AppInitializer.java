package unnamed;

import android.app.Application;

import com.tencent.bugly.Bugly;

/**
 * Last step of the SDK start after consent: the upgrade/crash SDK (Bugly), when the manifest
 * names its app id in the meta-data BUGLY_APPID.
 */
public class AppInitializer {
    public static void init(Application application) {
        String appId = AppInfo.getInstance().getMetaDataString("BUGLY_APPID");
        if (appId != null && !appId.isEmpty()) {
            Bugly.init(application, appId, AppInfo.getInstance().isDebuggable());
        }
    }
}
