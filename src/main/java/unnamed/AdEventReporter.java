package unnamed;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Analytics facade of the app: events go to UmengManager.trackEvent (keyed by their "category"),
 * page start/end and activity resume/pause to Umeng's manual page mode.
 */
public class AdEventReporter {
    public static volatile AdEventReporter instance;

    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Optional events are only collected once the user has agreed to the privacy terms.
     */
    public boolean isEnabled() {
        return AppPreferences.getInstance().isPrivacyAccepted();
    }

    public boolean isReportEnabled() {
        return isEnabled();
    }

    public void report(Map<String, Object> event) {
        UmengManager.getInstance().trackEvent(event);
    }

    public void reportEvent(Map<String, Object> event) {
        report(event);
    }

    public void trackEvent(Map<String, Object> event) {
        report(event);
    }

    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
