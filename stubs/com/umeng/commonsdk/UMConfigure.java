// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): the served package fails JVM bytecode
// verification, so this keeps the start-up state here and starts the remote-config module on init.
package com.umeng.commonsdk;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static boolean policyGranted;
    public static boolean initialized;
    public static boolean logEnabled;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    /**
     * pushSecret is ignored and nothing is reported here, unlike Umeng's init, which starts its
     * statistics and push components; this stub only marks itself initialized and loads the
     * remote-config defaults.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        initialized = true;
        UMRemoteConfig.getInstance().init(context);
    }

    public static void submitPolicyGrantResult(Context context, boolean agreed) {
        policyGranted = agreed;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    // The OAID comes from the device's identifier service
    public static void getOaid(Context context, final OnGetOaidListener listener) {
        MdidSdkHelper.InitSdk(context, logEnabled, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                listener.onGetOaid(supplier == null ? null : supplier.getOAID());
            }
        });
    }
}
