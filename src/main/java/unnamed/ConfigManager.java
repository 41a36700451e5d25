package unnamed;

import java.util.List;

/**
 * Looks up the ad unit for an ad type and a scene. The units come from the remote config, which
 * UmengManager stores in AppPreferences as a review list and a release list per type; the list
 * in force follows isStoreReview(). The scene does not change the unit. Null when none is stored.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAdUnitId(AdType type, String scene) {
        AppPreferences preferences = AppPreferences.getInstance();
        List<String> ids = preferences.isStoreReview()
                ? preferences.getReviewAdUnitIds(type)
                : preferences.getReleaseAdUnitIds(type);
        if (ids == null) {
            return null;
        }
        for (String id : ids) {
            if (id != null && !id.isEmpty()) {
                return id;
            }
        }
        return null;
    }

    public String getAdConfig(AdType type, String scene) {
        return getAdUnitId(type, scene);
    }

    public String getAdId(AdType type, String scene) {
        return getAdUnitId(type, scene);
    }

    public String getPlacementId(AdType type, String scene) {
        return getAdUnitId(type, scene);
    }

    public String getPlacement(AdType type, String scene) {
        return getAdUnitId(type, scene);
    }
}
