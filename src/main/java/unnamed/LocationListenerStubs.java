package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static no-op defaults that take the listener as an explicit first argument. The listener and
 * every other argument are ignored, so calling these has no effect.
 */
public final class LocationListenerStubs {

    /**
     * Default handling for a provider status change; does nothing.
     *
     * @param listener the listener the default applies to.
     * @param provider the name of the location provider.
     * @param status   the new status of the provider.
     * @param extras   optional provider specific status values.
     */
    public static void onStatusChanged(LocationListenerCompat listener, @NonNull String provider, int status, @Nullable Bundle extras) {
        /* empty */
    }

    /**
     * Default handling for an enabled provider; does nothing.
     *
     * @param listener the listener the default applies to.
     * @param provider the name of the location provider.
     */
    public static void onProviderEnabled(LocationListenerCompat listener, @NonNull String provider) {
        /* empty */
    }

    /**
     * Default handling for a disabled provider; does nothing.
     *
     * @param listener the listener the default applies to.
     * @param provider the name of the location provider.
     */
    public static void onProviderDisabled(LocationListenerCompat listener, @NonNull String provider) {
        /* empty */
    }

}
