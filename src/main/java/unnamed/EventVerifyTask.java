/*
 * Runs as a periodic worker every 1000 ms that pings the event verify client with its key. It
 * counts consecutive failed pings, and once that run grows too long it turns verification off for
 * the key.
 */
package unnamed;

public class EventVerifyTask extends BaseWorker {
    public final String key;
    public int failCount = 0;

    @Override
    public long getIntervalMillis() {
        return 1000L;
    }

    @Override
    public String getName() {
        return "RangersEventVerify";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long[] getTimeWindows() {
        return new long[]{1000L};
    }

    public EventVerifyTask(TaskEngine sequencer, String key) {
        super(sequencer);
        this.key = key;
    }

    @Override
    public boolean checkAndReport() {
        // A successful ping resets the count to 0, and each failure adds one. So the fourth
        // failure in a row gives a count of 4 and triggers the disable below.
        this.failCount = EventVerifyApi.client.ping(null, this.key) ? 0 : this.failCount + 1;
        // Turn event verification off after more than three failures in a row
        if (this.failCount > 3) {
            EventVerifyApi.setEventVerifyEnabled(false, this.key);
        }
        // Returns true whatever the ping result was.
        return true;
    }
}
