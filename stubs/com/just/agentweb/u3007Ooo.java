// Stand-in for the AgentWeb helper class that unnamed/JsBridgeBase uses (com.just.agentweb, not
// served; class and method names are the code's own): tells whether a JavaScript call argument is
// JSON (an object or an array), which is passed into the script as it is rather than quoted.
package com.just.agentweb;

import org.json.JSONArray;
import org.json.JSONObject;

public class u3007Ooo {

    public static boolean o〇〇〇8O0〇8(String arg) {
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
