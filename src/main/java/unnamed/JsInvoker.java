package unnamed;

import android.webkit.ValueCallback;

/**
 * Calls JavaScript functions and runs scripts in a web page.
 */
public interface JsInvoker {
    void callFunction(String functionName, String... args);

    void callFunctionSimple(String functionName);

    void callFunctionWithCallback(String functionName, ValueCallback<String> callback, String... args);

    void executeScript(String script);

    void executeJavascript(String script, ValueCallback<String> callback);
}
