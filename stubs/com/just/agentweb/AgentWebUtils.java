// Stand-in for AgentWebUtils, the AgentWeb helper that unnamed/JsBridgeBase uses (com.just.agentweb,
// not served): tells whether a JavaScript call argument is JSON (an object or an array), which is
// passed into the script as it is rather than quoted.
package com.just.agentweb;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentWebUtils {

    public static boolean isJson(String arg) {
        if (arg == null) {
            return false;
        }
        String s = arg.trim();
        try {
            if (s.startsWith("{")) {
                new JSONObject(s);
                return true;
            }
            if (s.startsWith("[")) {
                new JSONArray(s);
                return true;
            }
        } catch (Exception e) {
            // not JSON
        }
        return false;
    }
}
