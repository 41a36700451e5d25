package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The shared Gson instances: the plain one for beans and stored values, and a pretty-printing one
 * for readable output.
 */
public class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();

    private final Gson gson = new Gson();
    private final Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    public static GsonHolder getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    public Gson getDefaultGson() {
        return gson;
    }

    public Gson getPrettyGson() {
        return prettyGson;
    }
}
