/*
 * Keeps the app's settings and cached account objects in one process-wide MMKV store, reached
 * through the lazily built singleton. init must run before anything else, because every read and
 * write goes through store. Object values such as user, global, video-speed, wish-coin and login
 * info are written as Gson JSON and also held in fields, so a getter returns the field when it is
 * set and otherwise parses the stored JSON. Most keys pass through prefixKey, and setGold,
 * setEnergy and setUserInfo also push the new values into registered TextViews.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.my.app.bean.GlobalInfo;
import com.my.app.bean.RegisterLogin;
import com.my.app.bean.UserInfo;
import com.my.app.bean.VideoSpeed;
import com.my.app.bean.WishBallWishCoinInfo;
import com.my.app.bean.WishCoinInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class AppPreferences {
    /**
     * volatile lets the double-checked getInstance hand a fully built object to other threads.
     */
    public static volatile AppPreferences instance;
    /**
     * Null until init runs, so every store-backed method throws NullPointerException before that.
     */
    public MMKV store;
    public static AppPreferences getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, makes sure two threads racing on first use create only one instance.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }
    public Context context;

    /**
     * Memory cache for getAndroidId; once it is set, the store is no longer consulted.
     */
    public String androidId;

    /**
     * These fields are filled by their setters. getGlobalInfo also fills its own field when it
     * reads; the other object getters leave their fields as they are.
     */
    public UserInfo userInfo;

    public GlobalInfo globalInfo;

    public VideoSpeed videoSpeed;

    public WishCoinInfo wishCoinInfo;

    public WishBallWishCoinInfo wishBallWishCoinInfo;

    public RegisterLogin registerLogin;

    public Context getContext() {
        return context;
    }

    /**
     * Set only by setDeviceId and never persisted, so it starts as null in each new process.
     */
    public String deviceId;

    /**
     * Views registered here get refreshed by the matching setters: gold by setGold, energy by
     * setEnergy, card and wish coin counts by setUserInfo. They are held weakly, so a closed
     * screen's views drop out.
     */
    public Set<TextView> goldViews = Collections.newSetFromMap(new WeakHashMap<>());
    public Set<TextView> energyViews = Collections.newSetFromMap(new WeakHashMap<>());

    public Set<TextView> cardViews = Collections.newSetFromMap(new WeakHashMap<>());
    public Set<TextView> wishCoinViews = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Must run before any other store-backed call: it keeps the context for getContext and opens
     * the default MMKV instance.
     */
    public void init(Context context) {
        this.context = context;
        MMKV.initialize(context);
        store = MMKV.defaultMMKV();
    }

    /**
     * A null view is ignored, so the set only holds real views; a view leaves it once nothing
     * else holds it.
     */
    public void addGoldView(TextView view) {
        if (view != null) {
            goldViews.add(view);
        }
    }

    public void addEnergyView(TextView view) {
        if (view != null) {
            energyViews.add(view);
        }
    }

    public void addCardView(TextView view) {
        if (view != null) {
            cardViews.add(view);
        }
    }
    public void addWishCoinView(TextView view) {
        if (view != null) {
            wishCoinViews.add(view);
        }
    }

    /**
     * Returns its argument unchanged, as echo does.
     */
    public final String identity(String value) {
        return value;
    }

    public final String echo(String value) {
        return value;
    }

    /**
     * Every prefixed read and write goes through here, so a getter only finds a setter's value
     * when both apply the same prefix. Keys such as permission and oaid skip this and are stored
     * under the raw name.
     */
    public final String prefixKey(String key) {
        return KeyPrefixer.prefix(key);
    }

    public void setWishCoinInfo(WishCoinInfo wishCoinInfo) {
        this.wishCoinInfo = wishCoinInfo;
        // The key is AppConstants.DATE_FORMAT joined with a fixed suffix, and getWishCoinInfo
        // builds the same string to read it back. A null argument clears the field and stores
        // Gson's text for null, which the getter parses back to null.
        store.putString(prefixKey(AppConstants.DATE_FORMAT + "wish_coin_info"), GsonHolder.getInstance().getGson().toJson(wishCoinInfo)).apply();
    }

    public void setWishBallWishCoinInfo(WishBallWishCoinInfo wishCoinInfo) {
        this.wishBallWishCoinInfo = wishCoinInfo;
        store.putString(prefixKey(AppConstants.DATE_FORMAT + "wish_ball_wish_coin_info"), GsonHolder.getInstance().getGson().toJson(wishCoinInfo)).apply();
    }

    public WishCoinInfo getWishCoinInfo() {
        // A value set in this process wins. Otherwise the JSON is parsed on every call, since the
        // result is not kept in the field.
        if (wishCoinInfo != null) {
            return wishCoinInfo;
        }

        String json = store.getString(prefixKey(AppConstants.DATE_FORMAT + "wish_coin_info"), null);
        if (json == null) {
            return null;
        }

        return GsonHolder.getInstance().getGson().fromJson(json, WishCoinInfo.class);
    }

    public WishBallWishCoinInfo getWishBallWishCoinInfo() {
        if (wishBallWishCoinInfo != null) {
            return wishBallWishCoinInfo;
        }

        // A missing key yields null, not an empty object.
        String json = store.getString(prefixKey(AppConstants.DATE_FORMAT + "wish_ball_wish_coin_info"), null);
        if (json == null) {
            return null;
        }

        return GsonHolder.getInstance().getGson().fromJson(json, WishBallWishCoinInfo.class);
    }


    public void setDeviceId(String deviceId) {
        // Hands the id to AppContextHolder first, then keeps a local copy.
        AppContextHolder.getInstance().setDeviceId(deviceId);
        this.deviceId = deviceId;
    }

    /**
     * 获取androidId
     * @return androidId
     */
    public String getAndroidId() {
        // Looks in three places in order: the field, the store, then DeviceInfo. A value from
        // DeviceInfo is written back, so later launches read it from the store.
        if (androidId != null) {
            return androidId;
        }

        String androidId = store.getString(prefixKey("android_id"), null);
        if (androidId != null) {
            this.androidId = androidId;
            return this.androidId;
        }

        androidId = DeviceInfo.getInstance().getAndroidId();
        this.androidId = androidId;
        store.putString(prefixKey("android_id"), androidId).apply();
        return androidId;

    }

    /**
     * 是否同意用户协议
     * @return 是否同意用户协议
     */
    public boolean isUserAgreed() {
        // False until setUserAgreed stores a choice.
        return store.getBoolean(prefixKey("user_agreement"), false);
    }

    /**
     * Reads the same user-agreement flag, so agreeing to one counts as the other.
     */
    public boolean isPrivacyAccepted() { return isUserAgreed(); }

    /**
     * True once a login object is in memory or persisted.
     */
    public boolean isLoggedIn() { return getRegisterLogin() != null; }

    public String getDefaultUserId() { return getAndroidId(); }


    /**
     * 设置用户同意
     * @param userAgreed 用户是否已同意
     */
    public void setUserAgreed(boolean userAgreed) {
        store.putBoolean(prefixKey("user_agreement"), userAgreed).apply();
    }

    /**
     * 获取音乐是否开启
     * @return 音乐是否开启
     */
    public boolean isMusicEnabled() {
        // Music counts as on until a choice is stored.
        return store.getBoolean(prefixKey("music"), true);
    }

    /**
     * 设置音乐是否开启
     * @param isEnabled 音乐是否开启
     */
    public void setMusicEnabled(boolean isEnabled) {
        store.putBoolean(prefixKey("music"), isEnabled).apply();
    }

    /**
     * 设置权限的状态
     * @param hasPermission 权限的状态
     */
    public void setPermission(boolean hasPermission) {
        // Stored under the raw key, unlike most settings here.
        store.putBoolean("permission", hasPermission).apply();
    }

    /**
     * 是否拥有权限
     * @return 权限的状态
     */
    public boolean hasPermission() {
        return store.getBoolean("permission", false);
    }

    /**
     * 设置用户信息
     * @param userInfo 用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        // A null argument is ignored, leaving the previous user and the views as they were.
        if (userInfo != null) {
            this.userInfo = userInfo;
            store.putString(prefixKey("UserInfo"), GsonHolder.getInstance().getGson().toJson(userInfo)).apply();
            // Runs after the JSON is saved, writing the wish coin and card counts into each view
            // still held.
            for (TextView view : this.wishCoinViews) {
                if (view != null) {
                    view.setText(String.valueOf(this.userInfo.wishCoin));
                }
            }
            for (TextView view : this.cardViews) {
                if (view != null) {
                    view.setText(String.valueOf(this.userInfo.cardNum));
                }
            }
        }
    }

    /**
     * 获取用户信息
     * @return 用户信息
     */
    public UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }

        String json = store.getString(prefixKey("UserInfo"), null);
        if (json == null) {
            return null;
        }

        return GsonHolder.getInstance().getGson().fromJson(json, UserInfo.class);
    }

    public void setVideoSpeed(VideoSpeed videoSpeed) {
        this.videoSpeed = videoSpeed;
        store.putString(prefixKey(AppConstants.DATE_FORMAT + "video_speed"), GsonHolder.getInstance().getGson().toJson(videoSpeed)).apply();
    }

    public VideoSpeed getVideoSpeed() {
        if (videoSpeed != null) {
            return videoSpeed;
        }

        String json = store.getString(prefixKey(AppConstants.DATE_FORMAT + "video_speed"), null);
        if (json == null) {
            return null;
        }

        return GsonHolder.getInstance().getGson().fromJson(json, VideoSpeed.class);
    }

    /**
     * Saves the value first, then writes the same number into each gold view still alive.
     */
    public void setGold(int gold) {
        store.putInt(prefixKey("gold"), gold).apply();
        for (TextView view : this.goldViews) {
            if (view != null) {
                view.setText(String.valueOf(gold));
            } else {
                this.goldViews.remove(view);
            }
        }
    }

    public int  getGold() {
        // 0 when nothing has been saved.
        return store.getInt(prefixKey("gold"), 0);
    }

    public void setEnergy(int energy) {
        store.putInt(prefixKey("energy"), energy).apply();
        for (TextView view : this.energyViews) {
            if (view != null) {
                view.setText(String.valueOf(energy));
            } else {
                this.energyViews.remove(view);
            }
        }
    }

    public int  getEnergy() {
        return store.getInt(prefixKey("energy"), 0);
    }

    public void setGlobalInfo(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
        store.putString(prefixKey("GlobalInfo"), GsonHolder.getInstance().getGson().toJson(globalInfo)).apply();
    }

    public GlobalInfo getGlobalInfo() {
        if (globalInfo != null) {
            return globalInfo;
        }

        String json = store.getString(prefixKey("GlobalInfo"), null);
        if (json == null) {
            return null;
        }

        // Unlike the other object getters, this one keeps the parsed value, so later calls skip
        // the parse.
        globalInfo = GsonHolder.getInstance().getGson().fromJson(json, GlobalInfo.class);
        return globalInfo;
    }

    /**
     * 设置广告是否显示
     * @param adType 广告类型
     * @param adEnabled 广告是否开启
     */
    public void setAdEnabled(AdType adType, boolean adEnabled) {
        // The type name is lowercased, so names that differ only in case share one flag; for
        // example, a name of Splash gives ad_enabled_splash before prefixing.
        store.putBoolean(prefixKey("ad_enabled_" + adType.getName().toLowerCase()), adEnabled).apply();
    }

    /**
     * 获取广告是否显示
     * @param adType 广告类型
     * @return 广告是否显示
    */
    public boolean isAdEnabled(AdType adType) {
        return store.getBoolean(prefixKey("ad_enabled_" + adType.getName().toLowerCase()), false);
    }

    /**
     * 设置广告是否预加载
     * @param adType 广告类型
     * @param enabled 是否预加载
     */
    public void setAdPreloadingEnabled(AdType adType, boolean enabled) {
        // No separator follows the fixed text, so a name of Splash gives
        // ad_preloading_enabledsplash.
        store.putBoolean(prefixKey("ad_preloading_enabled" + adType.getName().toLowerCase()), enabled).apply();
    }

    /**
     * 获取广告是否预加载
     * @param adType 广告类型
     * @return 是否预加载
     */
    public boolean isAdPreloadingEnabled(AdType adType) {
        return store.getBoolean(prefixKey("ad_preloading_enabled" + adType.getName().toLowerCase()), false);
    }

    /**
     * Always true; it reads nothing from the store.
     */
    public boolean isAvailable() {
        return true;
    }


    /**
     * 设置广告显示间隔
     * @param adType 广告类型
     * @param interval 显示间隔
     */
    public void setAdShowInterval(AdType adType, int interval) {
        // Unlike the enabled flags, the type name keeps its case here, and no separator is added.
        store.putInt(prefixKey("ad_show_intervals" + adType.getName()), interval).apply();
    }

    /**
     * 获取广告显示间隔
     * @param adType 广告类型
     * @return 广告显示间隔
     */
    public int getAdShowInterval(AdType adType) {
        return store.getInt(prefixKey("ad_show_intervals" + adType.getName()), 0);
    }

    /**
     * 设置广告上次显示的时间
     * @param adType 广告类型
     * @param time 上次显示的时间
     */
    public void setAdLatestShowTime(AdType adType, long time) {
        // Stored as a long; readers get 0 for a type that has never been recorded.
        store.putLong(prefixKey("ad_latest_show_time_millis_" + adType.getName()),
                time).apply();
    }

    /**
     * 获取广告上次显示的时间
     * @param adType 广告类型
     * @return 上次显示的时间
     */
    public long getAdLatestShowTime(AdType adType) {
        return store.getLong(prefixKey("ad_latest_show_time_millis_" + adType.getName()),
                0);
    }


    /**
     * 获取广告预加载间隔
     * @param adType 广告类型
     * @return int 广告预加载间隔
     */
    public int getAdPreloadingInterval(AdType adType) {
        // 0 when no interval has been saved for this type.
        return store.getInt(prefixKey("ad_preloading_intervals_" + adType.getName()), 0);
    }

    public void setAdPreloadingInterval(AdType adType, int interval) {
        store.putInt(prefixKey("ad_preloading_intervals_" + adType.getName()), interval).apply();
    }

    /**
     * 设置广告单元ID列表(审核)
     * @param adType 广告类型
     * @param adUnitIds 广告单元ID列表
     */
    public void setReviewAdUnitIds(AdType adType, List<String> adUnitIds) {
        store.putString(prefixKey("review_ad_unitids" + adType.getName()), GsonHolder.getInstance().getGson().toJson(adUnitIds)).apply();
    }

    /**
     * 获取广告单元ID列表(审核)
     * @param adType 广告类型
     * @return 广告单元ID列表
     */
    public List<String> getReviewAdUnitIds(AdType adType) {
        // Always returns a new, non-null list. The list is empty when nothing is stored, and also
        // empty when the JSON fails to parse, since the error is only printed.
        List<String> adUnitIds = new ArrayList<>();
        String adUnitIdsJson = store.getString(prefixKey("review_ad_unitids" + adType.getName()), null);
        if (adUnitIdsJson == null) {
            return adUnitIds;
        }

        try {
            // The anonymous type token keeps the List<String> element type that Gson needs to
            // rebuild the list.
            List<String> list = GsonHolder.getInstance().getGson().fromJson(adUnitIdsJson, new JsonTypeToken<List<String>>(){}.getType());
            if (list != null) {
                adUnitIds.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adUnitIds;
    }

    /**
     * 设置广告单元ID列表
     * @param adType 广告类型
     * @param adUnitIds 广告单元ID列表
     */
    public void setReleaseAdUnitIds(AdType adType, List<String> adUnitIds) {
        store.putString(prefixKey("release_ad_unitids" + adType.getName()), GsonHolder.getInstance().getGson().toJson(adUnitIds)).apply();
    }

    /**
     * 获取广告单元ID列表
     * @param adType 广告类型
     * @return 广告单元ID列表
     */
    public List<String> getReleaseAdUnitIds(AdType adType) {
        // Same contract as getReviewAdUnitIds, read from the release key.
        List<String> adUnitIds = new ArrayList<>();
        String adUnitIdsJson = store.getString(prefixKey("release_ad_unitids" + adType.getName()), null);
        if (adUnitIdsJson == null) {
            return adUnitIds;
        }

        try {
            List<String> list = GsonHolder.getInstance().getGson().fromJson(adUnitIdsJson, new JsonTypeToken<List<String>>(){}.getType());
            if (list != null) {
                adUnitIds.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adUnitIds;
    }

    /**
     * 设置全屏激励逻辑开关
     * @param isEnabled 是否开启
     */
    public void setFullVideoAddCoinEnabled(boolean isEnabled) {
        // Raw, unprefixed key; the reader defaults to true.
        store.putBoolean("enabled_full_video_add_coin", isEnabled).apply();
    }

    /**
     * 获取全屏激励逻辑开关
     * @return 是否开启
     */
    public boolean isFullVideoAddCoinEnabled() {
        return store.getBoolean("enabled_full_video_add_coin", true);
    }

    // 全屏激励 增加当天次数
    public void increaseFullVideoAddCoin() {
        // Each day's count lives under its own key built from the formatted current date, so a new
        // day starts again at 0. Both the read and the write build that key.
        int count = store.getInt("full_video_add_coin_" + AppConstants.DATE_FORMAT.format(new Date()), 0);
        store.putInt("full_video_add_coin_" + AppConstants.DATE_FORMAT.format(new Date()), count + 1).apply();
    }

    // 全屏激励 获取当天次数
    public int getFullVideoAddCoin() {
        return store.getInt("full_video_add_coin_" + AppConstants.DATE_FORMAT.format(new Date()), 0);
    }

    /**
     * 设置商城商店列表
     * @param stores 商店列表
     */
    public void setMarketStores(List<String> stores) {
        store.putString(prefixKey("market_stores"), GsonHolder.getInstance().getGson().toJson(stores)).apply();
    }

    /**
     * 获取商城商店列表
     * @return 商店列表
     */
    public List<String> getMarketStores() {
        List<String> stores = new ArrayList<>();
        String storesJson = store.getString(prefixKey("market_stores"), null);
        if (storesJson == null) {
            return stores;
        }

        // Unlike the ad-unit readers, a parse failure here is not caught and reaches the caller.
        stores.addAll(GsonHolder.getInstance().getGson().fromJson(storesJson, new JsonTypeToken<List<String>>(){}.getType()));
        return stores;
    }

    public void setStoreReview(boolean isStoreReview) {
        store.putBoolean(prefixKey("store_review"), isStoreReview).apply();
    }

    public boolean isStoreReview() {
        // When unset, the default comes from AppConfig.DEFAULT_STORE_REVIEW.
        return store.getBoolean(prefixKey("store_review"), AppConfig.DEFAULT_STORE_REVIEW);
    }

    // 设置商城是否显示
    public void setMarketEnabled(boolean isEnabled) {
        store.putBoolean(prefixKey("enabled_market"), isEnabled).apply();
    }

    // 检查商城是否显示
    public boolean isMarketEnabled() {
        return store.getBoolean(prefixKey("enabled_market"), false);
    }

    // 设置正常登录和微信登录
    public void setWechatLoginEnabled(boolean isEnabled) {
        store.putBoolean(prefixKey("enabled_wechat_login"), isEnabled).apply();
    }

    // 检查正常登录和微信登录
    public boolean isWechatLoginEnabled() {
        return store.getBoolean(prefixKey("enabled_wechat_login"), false);
    }

    // 设置签到是否显示
    public void setSigninEnabled(boolean isEnabled) {
        store.putBoolean(prefixKey("enabled_signin"), isEnabled).apply();
    }
    // 检查签到是否显示
    public boolean isSigninEnabled() {
        return store.getBoolean(prefixKey("enabled_signin"), false);
    }

    // 设置页面的返回按钮是否显示
    public void setBackEnabled(String pageName, boolean isEnabled) {
        // One flag per page name; a page with no stored flag reads as false.
        store.putBoolean(prefixKey("enabled_back_" + pageName), isEnabled).apply();
    }

    // 检查页面的返回按钮是否显示
    public boolean isBackEnabled(String pageName) {
        return store.getBoolean(prefixKey("enabled_back_" + pageName), false);
    }


    /**
     * 获取用户是否查看了二次确认的玩法介绍弹框
     * @return 是否查看了二次确认的玩法介绍弹框
     */
    public boolean isHowToPlayDialogShown() {
        return store.getBoolean(prefixKey("ShowHowToPlayDialog"), false);
    }

    /**
     * 设置用户已经查看了二次确认的玩法介绍弹框
     */
    public void markHowToPlayDialogShown() {
        // Only ever writes true.
        store.putBoolean(prefixKey("ShowHowToPlayDialog"), true).apply();
    }

    public void setLatestSelectTab(int tab) {
        store.putInt(prefixKey("latest_select_tab"), tab).apply();
    }

    public int getLatestSelectTab() {
        return store.getInt(prefixKey("latest_select_tab"), 0);
    }

    public void setLotteryLatestSelectTab(int tab) {
        store.putInt(prefixKey("lottery_fragment_latest_select_tab"), tab).apply();
    }

    public int getLotteryLatestSelectTab() {
        return store.getInt(prefixKey("lottery_fragment_latest_select_tab"), 0);
    }

    /**
     * 增加页面进入次数
     * @param pageName 页面名称
     */
    public void increasePageEnterTimes(String pageName) {
        // Reads the current count and stores it plus one, so 2 becomes 3. The read and the write
        // are separate steps.
        store.putInt(prefixKey("page_name_enter_times_" + pageName), getPageEnterTimes(pageName) + 1).apply();
    }

    /**
     * 获取页面进入次数
     * @param pageName 页面名称
     * @return 进入次数
     */
    public int getPageEnterTimes(String pageName) {
        return store.getInt(prefixKey("page_name_enter_times_" + pageName), 0);
    }

    /**
     * 获取是否自动打开规则弹框
     * @param pageName 页面名称
     * @return 是否自动打开规则弹框
     */
    public boolean isAutoOpenRuleDialog(String pageName) {
        // A page with no stored choice opens its rule dialog automatically.
        return store.getBoolean(prefixKey("auto_open_rule_dialog_" + pageName), true);
    }

    /**
     * 设置是否自动打开规则弹框
     * @param pageName 页面名称
     * @param isEnabled 是否自动打开规则弹框
     */
    public void setAutoOpenRuleDialog(String pageName, boolean isEnabled) {
        store.putBoolean(prefixKey("auto_open_rule_dialog_" + pageName), isEnabled).apply();
    }

    //商城次数
    public void setMarketShowCardTimes(int times) {
        store.putInt(prefixKey("market_show_card_times"), times).apply();
    }

    public int getMarketShowCardTimes() {
        // Defaults to 3 when unset.
        return store.getInt(prefixKey("market_show_card_times"), 3);
    }

    /**
     * 获取默认的间隔
     * @return 默认的间隔
     */
    public int getDefaultInterval() {
        // A fixed value; the store is never read.
        return 20;
    }

    /**
     * 获取默认的次数
     * @return 默认的次数
     */
    public int getDefaultCount() {
        return 0;
    }

    // 注册和登录
    public void setRegisterLogin(RegisterLogin registerLogin) {
        this.registerLogin = registerLogin;
        store.putString(prefixKey("register_login"), GsonHolder.getInstance().getGson().toJson(registerLogin)).apply();
    }

    // 注册和登录
    public RegisterLogin getRegisterLogin() {
        if (registerLogin != null) {
            return registerLogin;
        }

        String json = store.getString(prefixKey("register_login"), null);
        if (json == null) {
            return null;
        }

        // Parsed on each call while the field is null, without being cached.
        return GsonHolder.getInstance().getGson().fromJson(json, RegisterLogin.class);
    }

    // 个性化开关
    public void setPersonalizedRecommendations(boolean isPersonalized){
        // Raw key; the reader defaults to false.
        store.putBoolean("personalized_recommendations", isPersonalized).apply();
    }

    public boolean isPersonalizedRecommendations() {
        return store.getBoolean("personalized_recommendations", false);
    }

    public void setOaid(String oaid){
        // Persists the id under a raw key, then forwards it to AppContextHolder; getOaid only
        // reads the store.
        store.putString("oaid", oaid).apply();
        AppContextHolder.getInstance().setOaid(oaid);
    }

    public String getOaid(){
        return store.getString("oaid", null);
    }

    public void clear() {
        // Empties the whole store, including unprefixed keys. In-memory fields such as userInfo,
        // globalInfo and registerLogin keep their values, so their getters still return them.
        store.clearAll();
    }
}
