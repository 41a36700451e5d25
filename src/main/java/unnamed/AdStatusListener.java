/*
 * Callbacks for when an ad ends: closed by the user, or failed.
 */
package unnamed;

public interface AdStatusListener {
    void onAdClosed();

    void onAdFailed();
}
