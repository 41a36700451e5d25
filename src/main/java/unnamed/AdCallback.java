package unnamed;

/**
 * Caller-side ad callback: every method is a no-op, override the ones you need. Callers name the
 * same event in several ways, so each event reaches all of its names:
 * loaded: onLoaded, onLoad, onLoadSucc, onAdLoaded and onShow (callers show the ad from it);
 * cached: onCache; failed: onLoadFailed, onLoadFail, onError, onFailed, onAdFailed;
 * closed: onClose, onAdClosed. onAdNotReady is not reported by the ads here, which are ready
 * once loaded.
 */
public class AdCallback {
    public void onLoaded() {
    }

    public void onLoad() {
    }

    public void onLoadSucc() {
    }

    public void onAdLoaded() {
    }

    public void onCache() {
    }

    public void onAdNotReady() {
    }

    public void onLoadFailed() {
    }

    public void onLoadFail() {
    }

    public void onError() {
    }

    public void onFailed() {
    }

    public void onAdFailed() {
    }

    public void onShow() {
    }

    public void onClose() {
    }

    public void onAdClosed() {
    }

    final void loaded() {
        onLoaded();
        onLoad();
        onLoadSucc();
        onAdLoaded();
        onShow();
    }

    final void cached() {
        onCache();
    }

    final void failed() {
        onLoadFailed();
        onLoadFail();
        onError();
        onFailed();
        onAdFailed();
    }

    final void closed() {
        onClose();
        onAdClosed();
    }
}
