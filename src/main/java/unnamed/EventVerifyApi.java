package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event verification: while it is on for a key, events are checked live against that key.
 */
public final class EventVerifyApi {

    /** Pings the verification service for a key; true when it answers. */
    public interface Client {
        boolean ping(Object session, String key);
    }

    private static final Set<String> ENABLED = ConcurrentHashMap.newKeySet();

    /** No verification service runs here: a key answers while its verification is on. */
    public static Client client = (session, key) -> key != null && ENABLED.contains(key);

    public static void setEventVerifyEnabled(boolean enabled, String key) {
        if (enabled) {
            ENABLED.add(key);
        } else {
            ENABLED.remove(key);
        }
    }
}
