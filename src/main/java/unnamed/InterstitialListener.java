/*
 * Callback with one method for a finished load and one for a failed one.
 */
package unnamed;

public interface InterstitialListener {
    void onAdLoaded();

    void onAdFailed();
}
