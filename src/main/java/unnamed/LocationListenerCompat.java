package unnamed;

import android.location.LocationListener;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A LocationListener with do-nothing defaults (LocationListenerStubs) for everything but
 * onLocationChanged; androidx.core's own is in core 1.7+, which this build cannot take.
 */
public interface LocationListenerCompat extends LocationListener {
    @Override
    default void onStatusChanged(@NonNull String provider, int status, @Nullable Bundle extras) {
        LocationListenerStubs.onStatusChanged(this, provider, status, extras);
    }

    @Override
    default void onProviderEnabled(@NonNull String provider) {
        LocationListenerStubs.onProviderEnabled(this, provider);
    }

    @Override
    default void onProviderDisabled(@NonNull String provider) {
        LocationListenerStubs.onProviderDisabled(this, provider);
    }
}
