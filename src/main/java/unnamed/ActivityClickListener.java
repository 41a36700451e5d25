package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Wraps a click listener and drops repeated taps on the same view within a short interval, so a
 * double tap opens a screen or starts a request only once.
 */
public class ActivityClickListener implements View.OnClickListener {
    private static final long INTERVAL_MILLIS = 500;

    private final View.OnClickListener target;
    private long lastClickTime = -1;

    public ActivityClickListener(View.OnClickListener target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < INTERVAL_MILLIS) {
            return;
        }
        lastClickTime = now;
        if (target != null) {
            target.onClick(v);
        }
    }
}
