package unnamed;

import android.content.Context;

/**
 * Reads the device's OAID (open anonymous device id) from a vendor service.
 */
public interface OaidProvider {
    /** The OAID, or null when it cannot be read. */
    OaidInfo getOaid(Context context);

    boolean isSupported(Context context);

    class OaidInfo {
        public String oaid;
    }
}
