package unnamed;

/**
 * Build switches. All are off, so ads, reward videos and the checks around them run.
 */
public class AppConfig {
    /** Default of AppPreferences.isStoreReview() when nothing is stored. */
    public static boolean DEFAULT_STORE_REVIEW = false;
    /** Debug builds skip the ad and claim directly. */
    public static boolean isDebug = false;
    /** Draw-page refresh and free open without a rewarded video. */
    public static boolean skipAds = false;
    /** Sign-in without a rewarded video. */
    public static boolean skipRewardedAd = false;
    /** Skin synthesis without a rewarded video. */
    public static boolean adFree = false;
    /** Daily benefits claimed without an ad. */
    public static boolean directClaim = false;
    /** Failed synthesis redeemed without an ad. */
    public static boolean directRedeem = false;
    /** Shows the share buttons. */
    public static boolean shareEnabled = false;
    /** Hides the WeChat bind entry. */
    public static boolean hideWechatBind = false;
    /** Analytics SDK logging. */
    public static boolean logEnabled = false;
}
