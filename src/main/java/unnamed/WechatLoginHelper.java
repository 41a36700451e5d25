package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.my.app.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * WeChat login (auth code) and picture sharing through the WeChat open SDK. The auth answer
 * arrives in WXEntryActivity, which hands it to the callback waiting here.
 */
public final class WechatLoginHelper {
    private static final String TAG = "WechatLoginHelper";

    private static IWXAPI api;

    // The callback of the last login request, until WeChat answers it.
    private static WechatAuthCallback pending;

    /**
     * The SDK handle, registered with the app id of res/values/config.xml.
     */
    public static synchronized IWXAPI getApi(Context context) {
        if (api == null) {
            String appId = context.getString(R.string.wechat_app_id);
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * Asks WeChat for an auth code; the callback hears from WXEntryActivity on the main thread.
     */
    public static void login(Context context, WechatAuthCallback callback) {
        pending = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_" + System.currentTimeMillis();
        if (!getApi(context).sendReq(req)) {
            callback.onError(new ApiError(-1, "微信授权请求失败"));
        }
    }

    /**
     * Called by WXEntryActivity with WeChat's answer to the auth request.
     */
    public static void onAuthResp(SendAuth.Resp resp) {
        WechatAuthCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.code != null) {
            callback.onSuccess(resp.code);
        } else {
            callback.onError(new ApiError(resp.errCode, resp.errStr != null ? resp.errStr : "微信授权失败"));
        }
    }

    /**
     * Shares the picture to a WeChat chat; a missing or unreadable file shares nothing.
     */
    public static void shareImage(Context context, File image) {
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeFile(image.getAbsolutePath());
        if (bitmap == null) {
            Log.d(TAG, "no picture to share: " + image);
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / bitmap.getWidth(), true);
        message.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        getApi(context).sendReq(req);
    }
}
