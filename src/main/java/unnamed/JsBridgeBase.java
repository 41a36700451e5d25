/*
 * Builds JavaScript call text and runs it on the held WebView. callFunction and callFunctionSimple
 * both funnel into callFunctionWithCallback, which writes the name and its formatArgs-built
 * argument list into one script. That script goes to executeJavascript and then evaluateOnWebView,
 * the one place scripts reach the WebView. The public webView field can be replaced at any time,
 * and later calls use the new view.
 */
package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * JavaScript桥接的抽象基类。
 * 本类持有一个WebView，脚本均在其上执行。
 */
public abstract class JsBridgeBase implements JsInvoker {
    public static final String TAG = "JsBridgeBase";
    public WebView webView;

    public JsBridgeBase(WebView webView) {
        this.webView = webView;
    }

    // ------------------------- JsInvoker 接口实现 -------------------------

    @Override
    public void callFunction(String functionName, String... args) {
        // A null callback means the script's result is dropped.
        callFunctionWithCallback(functionName, null, args);
    }

    @Override
    public void callFunctionSimple(String functionName) {
        // This null arrives as a null args array, which callFunctionWithCallback turns into an
        // empty call, name().
        callFunction(functionName, null);
    }

    @Override
    public void callFunctionWithCallback(String functionName, ValueCallback<String> callback, String... args) {
        final StringBuilder script = new StringBuilder();
        script.append("javascript:" + functionName);

        // A null array and an empty array both produce name().
        if (args == null || args.length == 0) {
            script.append("()");
        } else {
            script.append("(");
            script.append(formatArgs(args));
            script.append(")");
        }
        executeJavascript(script.toString(), callback);
    }

    @Override
    public void executeScript(String script) {
        executeJavascript(script, null);
    }

    @Override
    public void executeJavascript(String script, ValueCallback<String> callback) {
        evaluateOnWebView(script, callback);
    }

    // ------------------------- 辅助方法 -------------------------

    /**
     * 将参数拼接为 JS 调用的参数列表；判定为非原样输出的参数会加上双引号。
     */
    public final String formatArgs(String... args) {
        StringBuilder sb = new StringBuilder();
        // Example: formatArgs("a", "b"), with neither accepted by the check, gives "a" , "b", each
        // quoted. Quotes, backslashes and line breaks in a quoted argument are escaped.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            // Arguments accepted by AgentWebUtils.isJson are inserted verbatim, so they reach the
            // function as values rather than strings.
            if (com.just.agentweb.AgentWebUtils.isJson(arg)) {
                sb.append(arg);
            } else {
                sb.append(JSONObject.quote(arg));
            }
            if (i != args.length - 1) {
                sb.append(" , ");
            }
        }
        return sb.toString();
    }

    public final void evaluateOnWebView(String script, ValueCallback<String> callback) {
        // The wrapper lets callers pass a null callback. The result is delivered asynchronously,
        // and the WebView needs this call on its UI thread.
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onReceiveValue(value);
                }
            }
        });
    }

    public final void loadUrl(String url) {
        // Goes straight to the WebView without the script-building path.
        webView.loadUrl(url);
    }
}
