package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Whether an app store that handles market:// links is installed.
 */
public class AppStoreUtils {
    public static boolean existsAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
