package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts ad events per event and ad kind ("insert" interstitial, "reward" rewarded video) in this
 * process, with the summed ecpm of those that carried one. Tracked whether or not analytics is on.
 */
public class AdStatsTracker {
    public static final String TAG = "AdStatsTracker";
    public static volatile AdStatsTracker instance;

    public Map<String, Integer> counts = new HashMap<>();
    public Map<String, Double> ecpmSums = new HashMap<>();

    public static AdStatsTracker getInstance() {
        if (instance == null) {
            synchronized (AdStatsTracker.class) {
                if (instance == null) {
                    instance = new AdStatsTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void trackAdEvent(String event, String adUnitId, String adKind, String preEcpm) {
        String key = event + "_" + adKind;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
        if (!KeyFilter.isEmpty(preEcpm)) {
            try {
                Double sum = ecpmSums.get(key);
                ecpmSums.put(key, (sum == null ? 0 : sum) + Double.parseDouble(preEcpm));
            } catch (NumberFormatException e) {
                AdLogger.d(TAG, "ecpm not a number: " + preEcpm);
            }
        }
        AdLogger.d(TAG, key + " unit:" + adUnitId + " count:" + counts.get(key) + " ecpm:" + preEcpm);
    }
}
