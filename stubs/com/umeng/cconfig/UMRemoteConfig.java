// Stand-in for Umeng's UMRemoteConfig (com.umeng.umsdk:abtest): there is no config server here, so
// values come from the defaults XML (<defaultsMap><entry><key/><value/></entry>...) given to
// setDefaults, read when UMConfigure.init starts the module; activeFetchConfig activates the last
// fetched values (none without a server).
package com.umeng.cconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class UMRemoteConfig {
    private static final UMRemoteConfig instance = new UMRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private RemoteConfigSettings settings;
    private OnConfigStatusChangedListener listener;
    private int defaultsResId;

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    public synchronized void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(int xmlResId) {
        defaultsResId = xmlResId;
    }

    /**
     * onFetchComplete is never called in this stub, because nothing ever fills fetched, whereas
     * Umeng's module calls it once new values arrive from its server.
     */
    public synchronized void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    // Called by UMConfigure.init
    public synchronized void init(Context context) {
        if (defaultsResId == 0) {
            return;
        }
        defaults.clear();
        try (XmlResourceParser parser = context.getResources().getXml(defaultsResId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void activeFetchConfig() {
        OnConfigStatusChangedListener l;
        synchronized (this) {
            active.putAll(fetched);
            fetched.clear();
            l = listener;
        }
        if (l != null) {
            l.onActiveComplete();
        }
    }

    public synchronized String getConfigValue(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }
}
