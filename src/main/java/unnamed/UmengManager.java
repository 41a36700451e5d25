/*
 * Wraps an analytics SDK, its link module and its remote-config module behind one lazily created
 * shared instance. initSdk, reached directly or through init, registers remote-config callbacks,
 * starts the SDK, requests the OAID and ends by asking for install parameters. Link results arrive
 * on linkListener, which logs them and starts a background thread that binds a friend account from
 * an "accountCode" parameter. Remote config is applied by hand: onFetchComplete activates fetched
 * values, onActiveComplete calls fetchRemoteConfig, and that method parses one JSON value into
 * AppPreferences. The context field is set by handleLinkUri and getInstallParams and read back
 * when onInstall passes a link URI on to the SDK again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.app.MainApplication;
import com.my.app.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from static members, the only state is the context field and the linkListener callback
 * object, so every caller shares both through getInstance.
 */
public class UmengManager {
    public static final String TAG = "UmengSdk";
    /**
     * volatile makes a thread that sees a non-null reference also see a fully constructed object,
     * which the double-checked lock in getInstance relies on.
     */
    public static volatile UmengManager instance = null;
    public Context context;

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both passed the outer check from each
     * creating an instance.
     */
    public static UmengManager getInstance() {
        if (instance == null) {
            synchronized (UmengManager.class) {
                if (instance == null) {
                    instance = new UmengManager();
                }
            }
        }
        return instance;
    }

    // Context stored by the last call to getInstallParams or handleLinkUri
    public static Context getContext(UmengManager manager) {
        return manager.context;
    }

    /**
     * Returns an array of two: index 0 holds the general device id and index 1 the MAC. With a
     * null context both stay null. Any exception is swallowed. If the first call throws, the
     * second is never made and both stay null. If only the MAC call throws, index 0 is kept.
     * initSdk formats these values into its log line, where a null prints as "null".
     */
    public static String[] getDeviceIds(Context context) {
        String[] deviceIds = new String[2];
        if (context != null) {
            try {
                deviceIds[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceIds[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }

        return deviceIds;
    }
    /**
     * Ends the profile session that signInWithId or signIn reported to MobclickAgent.
     */
    public void signOff() {
        MobclickAgent.onProfileSignOff();
    }

    public void signInWithId(final String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * Same as signInWithId, but the account provider is reported together with the user id.
     */
    public void signIn(final String provider, final String userId) {
        MobclickAgent.onProfileSignIn(provider,userId);
    }

    /**
     * Copies val into a new map, dropping keys that KeyFilter.isFiltered rejects and entries with
     * null values. An event is sent only when a non-null "category" is left after that. Its
     * toString becomes the event id, and the whole filtered map, including category, is sent as
     * the attributes. For example, {category:"buy", price:3, note:null} sends event "buy" with
     * {category, price}, as long as neither key is filtered. After sending, both the copy and the
     * caller's map are cleared. Without a category nothing is sent and val is left as it was. A
     * null val also sends nothing.
     */
    public void trackEvent(final Map<String, Object> val) {
        Map<String, Object> value = new HashMap<>();
        if (val != null) {

            for (String key : val.keySet()) {
                if (!KeyFilter.isFiltered(key)) {
                    Object _value = val.get(key);
                    if (_value != null) {
                        value.put(key, _value);
                    }
                }
            }
        }
        Object category = value.get("category");
        if (category != null) {
            MobclickAgent.onEventObject(MainApplication.getInstance(), category.toString(), value);
            value.clear();
            val.clear();
        }
    }

    /**
     * A single callback object shared by handleLinkUri, getInstallParams and onInstall itself.
     * Install results and opened links therefore flow through the same onLink and onError
     * handlers.
     */
    public UMLinkListener linkListener = new UMLinkListener() {

        @Override
        public void onInstall(final HashMap<String, String> params, Uri data) {
            AdLogger.log(TAG, "onInstall" + data.toString());

            // Returns early only when the parameter map and the URI string are both empty. Either
            // one alone is enough to go on, and the two parts below are handled independently.
            if (params.isEmpty() && data.toString().isEmpty()) return;

            if (!params.isEmpty()) {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    AdLogger.log(TAG, "install_params key:" + key + " value:" + value);
                }
                // bindFriend's result is read synchronously through getError, so the work runs on
                // a new thread instead of the callback thread. If the "accountCode" key is absent,
                // a null code is passed on. Any exception is printed and ends the thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String accountCode = params.get("accountCode");
                            ApiError error = AccountManager.getInstance().bindFriend(accountCode).getError();
                            if (error != null) {
                                AdLogger.log(TAG, "BindFriend :" + error.toString());
                            } else {
                                AdLogger.log(TAG, "BindFriend Success ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            // Passes a non-empty install URI back to MobclickLink, using the context stored by
            // handleLinkUri or getInstallParams and this same listener. The SDK then reports what
            // it resolves through these callbacks.
            if(!data.toString().isEmpty()){
                MobclickLink.handleUMLinkURI(getContext(UmengManager.this), data, linkListener);
            }
        }

        @Override
        public void onLink(String path, HashMap<String, String> query_params) {
            AdLogger.log(TAG, "onLink:" + path);
            for (String key : query_params.keySet()) {
                String value = query_params.get(key);

                AdLogger.log(TAG, "query_params key:" + key + " value:" + value);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String accountCode = query_params.get("accountCode");
                        ApiError error = AccountManager.getInstance().bindFriend(accountCode).getError();
                        if (error != null) {
                            AdLogger.log(TAG, "BindFriend :" + error.toString());
                        } else {
                            AdLogger.log(TAG, "BindFriend Success ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        @Override
        public void onError(String s) {
            // SDK 解析 URI 失败时，回调 s，指出错误
            AdLogger.log(TAG, "onError:" + s);
        }
    };

    /**
     * Stores the context first because onInstall reads it through getContext when it passes a URI
     * on. Then gives the intent's data URI to the SDK for resolution.
     */
    public void handleLinkUri(Context context, Intent intent) {
        this.context = context;
        AdLogger.log(TAG, "handleUMLinkURI");
        MobclickLink.handleUMLinkURI(context, intent.getData(), linkListener);
    }

    /**
     * Stores the context for onInstall, then asks the SDK for install parameters. The result
     * arrives on linkListener.onInstall.
     */
    public void getInstallParams(Context context) {
        this.context = context;
        AdLogger.log(TAG, "getInstallParams");
        MobclickLink.getInstallParams(context, true, linkListener);
    }

    /**
     * Reports the user's policy decision to UMConfigure, using the application instance instead of
     * a caller-supplied context.
     */
    public void submitPolicyGrant(boolean agree) {
        UMConfigure.submitPolicyGrantResult(MainApplication.getInstance(), agree);
    }
    /**
     * Pre-initialises with the app key and a constant channel string. initSdk instead takes its
     * channel from ChannelProvider.getChannel().
     */
    public void preInit(Context context){
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "OPPO");
    }
    /**
     * Delegates to initSdk with no extra work.
     */
    public void init(Context context) { initSdk(context); }
    /**
     * Remote-config settings, defaults and the listener are all set before UMConfigure.init runs.
     * Auto-update is turned off, so fetched values take effect only when onFetchComplete calls
     * activeFetchConfig. Until then, getConfigValue returns the defaults loaded from
     * R.xml.remote_config_defaults.
     */
    public void initSdk(Context context) {
// 远程配置相关的设置
        UMRemoteConfig.getInstance().setConfigSettings(
                new RemoteConfigSettings.Builder()
                        .setAutoUpdateModeEnabled(false)
                        .build());

// 设置缺省值
        UMRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
        // The callbacks form a chain. A finished fetch triggers activeFetchConfig, the finished
        // activation triggers onActiveComplete, and that calls fetchRemoteConfig to read the
        // values now in force.
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            // activeFetch完成拉取回调
            @Override
            public void onActiveComplete(){
                AdLogger.log(TAG, "onActiveComplete");
                fetchRemoteConfig();
            }
            // 新的拉取结果数据，后续需要手动调用activeFetchConfig 来获取
            @Override
            public void onFetchComplete(){
                AdLogger.log(TAG, "onFetchComplete");
                UMRemoteConfig.getInstance().activeFetchConfig();
            }
        });
        // Starts the SDK with the app key, the channel from ChannelProvider, the phone device type
        // and the push secret.
        UMConfigure.init(context,
                "YOUR_UMENG_APP_KEY",
                ChannelProvider.getChannel(),UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        // 选用MobclickAgent.PageMode.MANUAL手动的方式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // The OAID arrives asynchronously, possibly after initSdk has returned. Each value the
        // callback receives is stored as the device id in AppPreferences.
        UMConfigure.getOaid(context,new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                AdLogger.log(TAG, "umeng oaid : " + s);
                AppPreferences.getInstance().setDeviceId(s);
            }
        });
        // The device ids are read here only for the log line below.
        String[] deviceIds = getDeviceIds(context);;
        // SDK logging follows AppConfig.logEnabled.
        UMConfigure.setLogEnabled(AppConfig.logEnabled);
        AdLogger.log(TAG, String.format("{\"device_id\": \"%s\", \"mac\": \"%s\"}",
                deviceIds[0], deviceIds[1]));
        String authorities = String.format("%s.fileprovider", context.getPackageName());
        // The last step requests install parameters, which also stores the context that onInstall
        // later uses.
        getInstallParams(context);
    }
    public void onStartup(final Context context){}
    public void onShutdown(final Context context){}
    public void onMessage(String message){}
    public void onLog(String log) {}
    /**
     * Reads the config value stored under an app-specific key. If that value is missing or is not
     * a JSON object, it uses the value under "DEFAULT" instead. Each known field is applied only
     * when present and non-null, so absent fields leave earlier stored preferences unchanged.
     */
    public void fetchRemoteConfig() {
        AdLogger.log(TAG, "getConfig");
        // The prefix is joined to the app id and every dot becomes an underscore. For example, app
        // id "com.demo.game" gives the prefix followed by "_com_demo_game".
        String key = ("OPPO_"+ AppInfo.getInstance().getAppId()).replace(".","_");
        AdLogger.log(TAG, "key:" + key);
        String result = UMRemoteConfig.getInstance().getConfigValue(key);
        // The parse here only checks the value. Throwing on null sends a missing value and a
        // malformed value down the same fallback. The fallback is not checked: if it is null,
        // nothing is applied, and if it is malformed, the parse below throws and the error is
        // printed.
        try {
            if(result == null){
                throw new NullPointerException("config null");
            }
            JSONObject jsonObject = new JSONObject(result);
        }catch (Exception e){
            result = UMRemoteConfig.getInstance().getConfigValue("DEFAULT");
        }

        // One try covers every field. A field of the wrong type or with a missing required member
        // stops the rest: settings written before it stay, and later ones are skipped.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                AdLogger.log(TAG, "" + jsonObject.toString(4));
                // enabled_market is applied only when it is a JSON boolean, and any other type is
                // ignored without error. The later flags use getBoolean, which throws on values it
                // cannot read as a boolean.
                if (!jsonObject.isNull("enabled_market")) {
                    Object object = jsonObject.get("enabled_market");
                    if(object instanceof Boolean){
                        Boolean marketEnabled = (Boolean) object;
                        AppPreferences.getInstance().setMarketEnabled(marketEnabled.booleanValue());
                    }
                }
                if (!jsonObject.isNull("market_stores")) {
                    // Each store name is upper-cased before storing, so ["store_a", "Store_B"] is
                    // saved as ["STORE_A", "STORE_B"]. An empty array stores an empty list.
                    JSONArray jsonArray = jsonObject.getJSONArray("market_stores");
                    List<String> stores = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); ++j) {
                        stores.add(jsonArray.getString(j).toString().toUpperCase());
                    }
                    AppPreferences.getInstance().setMarketStores(stores);
                }
                if (!jsonObject.isNull("store_review")) {
                    boolean storeReview = jsonObject.getBoolean("store_review");
                    AppPreferences.getInstance().setStoreReview(storeReview);
                }
                if (!jsonObject.isNull("enabled_signin")) {
                    boolean signinEnabled = jsonObject.getBoolean("enabled_signin");
                    AppPreferences.getInstance().setSigninEnabled(signinEnabled);
                }
                if (!jsonObject.isNull("enabled_wechat_login")) {
                    boolean wechatLoginEnabled = jsonObject.getBoolean("enabled_wechat_login");
                    AppPreferences.getInstance().setWechatLoginEnabled(wechatLoginEnabled);
                }

                // Stored as given, with no conversion to milliseconds, unlike the ad intervals
                // below.
                if (!jsonObject.isNull("market_show_card_times")) {
                    int marketShowCardTimes = jsonObject.getInt("market_show_card_times");
                    AppPreferences.getInstance().setMarketShowCardTimes(marketShowCardTimes);
                }

                if (!jsonObject.isNull("enabled_full_video_add_coin")) {
                    boolean enabledFullVideoAddCoin = jsonObject.getBoolean("enabled_full_video_add_coin");
                    AppPreferences.getInstance().setFullVideoAddCoinEnabled(enabledFullVideoAddCoin);
                }
                // An entry without "name" is skipped. A named entry must also contain "enabled",
                // or getBoolean throws and stops the remaining entries and fields.
                if (!jsonObject.isNull("enabled_backs")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("enabled_backs");
                    for (int j=0; j < jsonArray.length(); ++j) {
                        JSONObject itemJsonObject = jsonArray.getJSONObject(j);
                        if (!itemJsonObject.isNull("name")) {
                            String name = itemJsonObject.getString("name");
                            boolean enabled = itemJsonObject.getBoolean("enabled");
                            AppPreferences.getInstance().setBackEnabled(name,enabled);
                        }
                    }
                }

                // Every entry must have "ad_type", "enabled" and "preloading", because all three
                // are read before the type is checked. The type is matched without regard to case,
                // and an unrecognised type is read but not stored.
                if (!jsonObject.isNull("ad_config")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ad_config");
                    for (int j=0; j < jsonArray.length(); ++j) {
                        JSONObject itemJsonObject = jsonArray.getJSONObject(j);
                        String adType = itemJsonObject.getString("ad_type");
                        boolean enabled = itemJsonObject.getBoolean("enabled");
                        boolean preloading = itemJsonObject.getBoolean("preloading");

                        // All four branches do the same work for a different AdType. Show and
                        // preload intervals are optional and are converted from seconds to
                        // milliseconds. The review and release unit-id arrays are required.
                        if ("rewarded_video".equalsIgnoreCase(adType)) {
                            AppPreferences.getInstance().setAdEnabled(AdType.REWARDED_VIDEO,enabled);
                            AppPreferences.getInstance().setAdPreloadingEnabled(AdType.REWARDED_VIDEO,preloading);
                            if (!itemJsonObject.isNull("show_intervals")) {
                                int show_interval = itemJsonObject.getInt("show_intervals");
                                // The value is multiplied by 1000, so show_intervals 30 is stored
                                // as 30000. The product is an int, so values above 2147483 seconds
                                // wrap around.
                                AppPreferences.getInstance().setAdShowInterval(AdType.REWARDED_VIDEO,show_interval*1000);
                            }
                            if (!itemJsonObject.isNull("preloading_intervals")) {
                                int preload_interval = itemJsonObject.getInt("preloading_intervals");
                                AppPreferences.getInstance().setAdPreloadingInterval(AdType.REWARDED_VIDEO,preload_interval*1000);
                            }
                            // Both arrays are read before either is stored. If "release_ad_units"
                            // is missing, the review ids are not saved either, and processing
                            // stops.
                            JSONArray review_ad_units = itemJsonObject.getJSONArray("review_ad_units");
                            JSONArray release_ad_units = itemJsonObject.getJSONArray("release_ad_units");

                            List<String> review_ad_units_string = new ArrayList<>();
                            for (int k = 0; k < review_ad_units.length(); k ++) {
                                review_ad_units_string.add(review_ad_units.getString(k));
                            }
                            AppPreferences.getInstance().setReviewAdUnitIds(AdType.REWARDED_VIDEO,review_ad_units_string);

                            List<String> release_ad_units_string = new ArrayList<>();
                            for (int k = 0; k < release_ad_units.length(); k ++) {
                                release_ad_units_string.add(release_ad_units.getString(k));
                            }
                            AppPreferences.getInstance().setReleaseAdUnitIds(AdType.REWARDED_VIDEO,release_ad_units_string);
                        } else if ("interstitial_full".equalsIgnoreCase(adType)) {
                            AppPreferences.getInstance().setAdEnabled(AdType.INTERSTITIALFULL,enabled);
                            AppPreferences.getInstance().setAdPreloadingEnabled(AdType.INTERSTITIALFULL,preloading);
                            if (!itemJsonObject.isNull("show_intervals")) {
                                int show_interval = itemJsonObject.getInt("show_intervals");
                                AppPreferences.getInstance().setAdShowInterval(AdType.INTERSTITIALFULL,show_interval*1000);
                            }
                            if (!itemJsonObject.isNull("preloading_intervals")) {
                                int preload_interval = itemJsonObject.getInt("preloading_intervals");
                                AppPreferences.getInstance().setAdPreloadingInterval(AdType.INTERSTITIALFULL,preload_interval*1000);
                            }
                            JSONArray review_ad_units = itemJsonObject.getJSONArray("review_ad_units");
                            JSONArray release_ad_units = itemJsonObject.getJSONArray("release_ad_units");

                            List<String> review_ad_units_string = new ArrayList<>();
                            for (int k = 0; k < review_ad_units.length(); k ++) {
                                review_ad_units_string.add(review_ad_units.getString(k));
                            }
                            AppPreferences.getInstance().setReviewAdUnitIds(AdType.INTERSTITIALFULL,review_ad_units_string);

                            List<String> release_ad_units_string = new ArrayList<>();
                            for (int k = 0; k < release_ad_units.length(); k ++) {
                                release_ad_units_string.add(release_ad_units.getString(k));
                            }
                            AppPreferences.getInstance().setReleaseAdUnitIds(AdType.INTERSTITIALFULL,release_ad_units_string);
                        } else if ("native".equalsIgnoreCase(adType)) {
                            AppPreferences.getInstance().setAdEnabled(AdType.NATIVE,enabled);
                            AppPreferences.getInstance().setAdPreloadingEnabled(AdType.NATIVE,preloading);
                            if (!itemJsonObject.isNull("show_intervals")) {
                                int show_interval = itemJsonObject.getInt("show_intervals");
                                AppPreferences.getInstance().setAdShowInterval(AdType.NATIVE,show_interval*1000);
                            }
                            if (!itemJsonObject.isNull("preloading_intervals")) {
                                int preload_interval = itemJsonObject.getInt("preloading_intervals");
                                AppPreferences.getInstance().setAdPreloadingInterval(AdType.NATIVE,preload_interval*1000);
                            }
                            JSONArray review_ad_units = itemJsonObject.getJSONArray("review_ad_units");
                            JSONArray release_ad_units = itemJsonObject.getJSONArray("release_ad_units");

                            List<String> review_ad_units_string = new ArrayList<>();
                            for (int k = 0; k < review_ad_units.length(); k ++) {
                                review_ad_units_string.add(review_ad_units.getString(k));
                            }
                            AppPreferences.getInstance().setReviewAdUnitIds(AdType.NATIVE,review_ad_units_string);

                            List<String> release_ad_units_string = new ArrayList<>();
                            for (int k = 0; k < release_ad_units.length(); k ++) {
                                release_ad_units_string.add(release_ad_units.getString(k));
                            }
                            AppPreferences.getInstance().setReleaseAdUnitIds(AdType.NATIVE,release_ad_units_string);
                        } else if ("splash".equalsIgnoreCase(adType)) {
                            AppPreferences.getInstance().setAdEnabled(AdType.SPLASH,enabled);
                            AppPreferences.getInstance().setAdPreloadingEnabled(AdType.SPLASH,preloading);
                            if (!itemJsonObject.isNull("show_intervals")) {
                                int show_interval = itemJsonObject.getInt("show_intervals");
                                AppPreferences.getInstance().setAdShowInterval(AdType.SPLASH,show_interval*1000);
                            }
                            if (!itemJsonObject.isNull("preloading_intervals")) {
                                int preload_interval = itemJsonObject.getInt("preloading_intervals");
                                AppPreferences.getInstance().setAdPreloadingInterval(AdType.SPLASH,preload_interval*1000);
                            }
                            JSONArray review_ad_units = itemJsonObject.getJSONArray("review_ad_units");
                            JSONArray release_ad_units = itemJsonObject.getJSONArray("release_ad_units");

                            List<String> review_ad_units_string = new ArrayList<>();
                            for (int k = 0; k < review_ad_units.length(); k ++) {
                                review_ad_units_string.add(review_ad_units.getString(k));
                            }
                            AppPreferences.getInstance().setReviewAdUnitIds(AdType.SPLASH,review_ad_units_string);

                            List<String> release_ad_units_string = new ArrayList<>();
                            for (int k = 0; k < release_ad_units.length(); k ++) {
                                release_ad_units_string.add(release_ad_units.getString(k));
                            }
                            AppPreferences.getInstance().setReleaseAdUnitIds(AdType.SPLASH,release_ad_units_string);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or type error is only printed. Preferences written before it stay in
                // place, and nothing is retried until the next activation calls this method again.
                e.printStackTrace();
            }
        }
    }
}
