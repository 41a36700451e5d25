package unnamed;

/**
 * Ad kinds; getName() is the remote config's "ad_type" and the suffix of the AppPreferences ad keys.
 */
public enum AdType {
    REWARDED_VIDEO("rewarded_video"),
    INTERSTITIALFULL("interstitial_full"),
    NATIVE("native"),
    SPLASH("splash"),
    FULL_SCREEN_VIDEO("full_screen_video");

    public final String typeName;

    AdType(String name) {
        this.typeName = name;
    }

    public String getName() {
        return typeName;
    }
}
