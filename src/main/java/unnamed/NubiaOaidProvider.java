/*
 * Reads an OAID by calling a "getOAID" method on a content provider at a fixed URI. A result code
 * of 0 yields the "id" string wrapped in an OaidInfo. Any other code logs the provider's message,
 * and any exception is logged. Every path that is not a success returns null. Support is limited
 * to API levels above 28.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

public final class NubiaOaidProvider implements OaidProvider {
    @Override
    public OaidProvider.OaidInfo getOaid(Context context) {
        Uri oaidUri = Uri.parse("content://cn.nubia.identity/identity");
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            ContentProviderClient contentProviderClient = context.getContentResolver().acquireContentProviderClient(oaidUri);
            // No client means no provider answers at that authority, so there is no OAID to read.
            if (contentProviderClient == null) {
                return null;
            }
            BaseBundle result;
            try {
                result = contentProviderClient.call("getOAID", null, null);
            } finally {
                if (sdkInt >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            }
            if (result != null) {
                // The default of -1 makes a missing code count as a failure.
                if (result.getInt("code", -1) == 0) {
                    String oaid = result.getString("id");
                    OaidProvider.OaidInfo oaidInfo = new OaidProvider.OaidInfo();
                    oaidInfo.oaid = oaid;
                    return oaidInfo;
                }
                String message = result.getString("message");
                // Only a non-empty message is logged, after which the method falls through to
                // return null.
                if (!TextUtils.isEmpty(message)) {
                    Logger.log(message, null);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    @Override
    public boolean isSupported(Context context) {
        // The check is strictly above P, so API 29 and higher count as supported.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
}
