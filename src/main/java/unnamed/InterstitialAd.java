package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * An interstitial handed out by AdManager; InterstitialFullVideoAd is the implementation.
 */
public interface InterstitialAd extends AdInstance {
    boolean isReady();

    void show(Context context);

    void setListener(InterstitialAdCallback listener);

    void setExtraParams(Map<String, Object> params);

    default void showAd(Activity activity) {
        show(activity);
    }
}
