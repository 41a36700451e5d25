package unnamed;

import android.util.Log;

/**
 * Result of a WeChat authorization. A failure goes to onError, whose default hands it on to
 * onFailure, so a caller may override either one.
 */
public class WechatAuthCallback {

    /**
     * WeChat granted the authorization; code is exchanged with the server for a login.
     */
    public void onSuccess(String code) {
        Log.d("WechatAuthCallback", "auth code received");
    }

    public void onError(ApiError e) {
        onFailure(e);
    }

    public void onFailure(ApiError e) {
        Log.d("WechatAuthCallback", "auth failed: " + e);
    }
}
