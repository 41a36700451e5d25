/*
 * Takes the intents WeChat sends back to the app and passes them through the API object from
 * WechatLoginHelper. This activity has no screen and closes right after the hand-off. Only sign-in
 * answers are passed on.
 */
package com.my.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.WechatLoginHelper;

/**
 * Receives WeChat's answers; an auth answer goes to the login waiting in WechatLoginHelper.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatLoginHelper.getApi(this).handleIntent(getIntent(), this);
        // The activity has no layout, so it closes once the intent has been handed over.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns this latest intent and not the one the
        // activity was started with.
        setIntent(intent);
        WechatLoginHelper.getApi(this).handleIntent(intent, this);
        finish();
    }

    /**
     * Requests that come from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WechatLoginHelper.onAuthResp((SendAuth.Resp) resp);
        }
    }
}
