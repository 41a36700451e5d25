package unnamed;

import android.util.Log;

import com.my.app.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a JSON report to the app's server (device info: POST <base>api/uploadDeviceInfo) on a
 * worker thread; the answer is only logged. The base URL is the one AccountManager uses.
 */
public class DeviceReporter {
    private static final String TAG = "DeviceReporter";

    public static void upload(String json) {
        post("uploadDeviceInfo", json);
    }

    /**
     * POSTs a JSON body to <base>api/<method> on a worker thread, without a session.
     */
    public static void post(final String method, final String json) {
        ThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String base = System.getProperty("program.server");
                    if (base == null) {
                        base = AppContextHolder.getInstance().getContext().getString(R.string.server_url);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + "api/" + method).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    Log.i(TAG, method + ": HTTP " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, method + " failed", e);
                }
            }
        });
    }
}
