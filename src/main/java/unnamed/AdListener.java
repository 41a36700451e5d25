/*
 * Receives the loaded and cached events that AdManager.loadInterstitial relays.
 */
package unnamed;

public interface AdListener {
    void onAdLoaded();

    void onAdCached();
}
