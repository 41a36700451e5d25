package unnamed;

import android.view.View;

public interface NativeAdListener {
    void onRenderSuccess(View adView, float width, float height);

    /**
     * The user closed the ad (dislike).
     */
    void onSelected();

    void onAdShow();
}
