package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Hash of a package's signing certificate, e.g. type "SHA1" or "MD5", as upper-case hex pairs
 * joined by ':'. Null when the package, its signature or the algorithm is unavailable.
 */
public class SignatureUtils {
    @SuppressWarnings("deprecation")
    public static String getSignatureHash(Context context, String packageName, String type) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance(type).digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    hex.append(':');
                }
                hex.append(String.format("%02X", digest[i] & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
