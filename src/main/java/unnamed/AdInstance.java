package unnamed;

/**
 * Any ad object the ad layer hands out: interstitial, rewarded or native.
 */
public interface AdInstance {
}
