/*
 * Asks a GnssStatus whether the satellite at an index reports a carrier frequency.
 */
package unnamed;

import android.location.GnssStatus;

public final class GnssCarrierHelper {

    public static boolean hasCarrierFrequency(GnssStatus status, int satelliteIndex) {
        return status.hasCarrierFrequencyHz(satelliteIndex);
    }

}
