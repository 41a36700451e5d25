package unnamed;

/**
 * Caller-side interstitial listener: extend it and override what you need. It takes the
 * InterstitialAdCallback events of the ad and hands them on: a load to onAdLoaded, a load failure
 * to onAdLoadFailed and onAdFailed, a close to onAdClosed and onAdDismissed.
 */
public class InterstitialAdListener implements InterstitialAdCallback {
    public InterstitialAdListener() {
    }

    public void onAdLoaded() {
    }

    public void onAdLoadFailed() {
    }

    public void onAdFailed() {
    }

    public void onAdClosed() {
    }

    public void onAdDismissed() {
    }

    @Override
    public void onLoaded() {
        onAdLoaded();
    }

    @Override
    public void onLoadFail() {
        onAdLoadFailed();
        onAdFailed();
    }

    @Override
    public void onClose() {
        onAdClosed();
        onAdDismissed();
    }

    @Override
    public void onCached() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onShowFail() {
    }
}
