package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView placed into a given container: with(activity).attachTo(container, params)
 * .enableJavaScript().enableZoom().enableDomStorage().load(url). The loader is also the handle
 * for the page afterwards.
 */
public class WebPageLoader {
    private final WebView webView;

    private WebPageLoader(Activity activity) {
        webView = new WebView(activity);
        // Links open inside this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    public static WebPageLoader with(Activity activity) {
        return new WebPageLoader(activity);
    }

    public WebPageLoader attachTo(ViewGroup parent, ViewGroup.LayoutParams params) {
        parent.addView(webView, params);
        return this;
    }

    public WebPageLoader enableJavaScript() {
        webView.getSettings().setJavaScriptEnabled(true);
        return this;
    }

    public WebPageLoader enableZoom() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        return this;
    }

    public WebPageLoader enableDomStorage() {
        webView.getSettings().setDomStorageEnabled(true);
        return this;
    }

    /**
     * A null url leaves the page empty.
     */
    public WebPageLoader load(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }
}
