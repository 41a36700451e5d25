/*
 * Routes a title string to a screen through two static maps that are filled once when the class
 * loads. open looks the title up in both maps and builds an Intent, either for H5Activity with a
 * web address taken from string resources or for the registered Activity class. The web map is
 * checked first, so a title listed in both maps would open the web page.
 */
package com.my.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.my.app.R;
import com.my.app.ui.activity.about.AboutActivity;
import com.my.app.ui.activity.card_holder.CardHolderActivity;
import com.my.app.ui.activity.cartridge.CartridgeActivity;
import com.my.app.ui.activity.confirm_logout.ConfirmLogoutActivity;
import com.my.app.ui.activity.daily_benefits.DailyBenefitsActivity;
import com.my.app.ui.activity.feedback.FeedbackActivity;
import com.my.app.ui.activity.h5.H5Activity;
import com.my.app.ui.activity.help.HelpActivity;
import com.my.app.ui.activity.invite.InviteActivity;
import com.my.app.ui.activity.lucky_prize_pool.LuckyPrizePoolActivity;
import com.my.app.ui.activity.my_collect.MyCollectActivity;
import com.my.app.ui.activity.my_good_friend.MyGoodFriendActivity;
import com.my.app.ui.activity.mystery_shop.MysteryShopActivity;
import com.my.app.ui.activity.popular_listings.PopularListingsActivity;
import com.my.app.ui.activity.search.SearchActivity;
import com.my.app.ui.activity.turntable.TurntableActivity;
import com.my.app.ui.activity.user_info.UserInfoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Page router: opens a screen by its Chinese title. open, openPage, openWebPage and
 * startAgreementActivity are the same router under four names. The two agreement titles open
 * H5Activity with the title and the page address from the string settings.
 */
public class ActivityManager {
    public static final String TAG = "ActivityManager";

    /**
     * Maps each title to its screen class; several titles may share one class, as the two
     * post-list titles do.
     */
    private static final Map<String, Class<? extends Activity>> PAGES = new HashMap<>();
    /**
     * Stores string resource ids, not addresses; each id is resolved with getString only when
     * opened, so the address follows the current resources.
     */
    private static final Map<String, Integer> WEB_PAGES = new HashMap<>();

    static {
        PAGES.put("搜索", SearchActivity.class);
        PAGES.put("热门晒单", PopularListingsActivity.class);
        PAGES.put("晒单", PopularListingsActivity.class);
        PAGES.put("卡包", CardHolderActivity.class);
        PAGES.put("关于", AboutActivity.class);
        PAGES.put("个人信息", UserInfoActivity.class);
        PAGES.put("注销", ConfirmLogoutActivity.class);
        PAGES.put("我的好友", MyGoodFriendActivity.class);
        PAGES.put("幸运奖池", LuckyPrizePoolActivity.class);
        PAGES.put("神秘商店", MysteryShopActivity.class);
        // Entries of the 我的 grid.
        PAGES.put("每日福利", DailyBenefitsActivity.class);
        PAGES.put("邀请", InviteActivity.class);
        PAGES.put("我的收藏", MyCollectActivity.class);
        PAGES.put("帮助", HelpActivity.class);
        PAGES.put("意见反馈", FeedbackActivity.class);
        PAGES.put("盒卡", CartridgeActivity.class);
        PAGES.put("转盘", TurntableActivity.class);

        // Only these two titles lead to H5Activity, and each title is also passed to that page as
        // its title extra.
        WEB_PAGES.put("用户协议", R.string.url_user_agreement);
        WEB_PAGES.put("隐私政策", R.string.url_privacy_policy);
    }

    /**
     * Starts the screen registered under title; the caller's class goes along as page_source.
     * An unknown title is only logged.
     */
    public static void open(Context context, String title) {
        Intent intent;
        // A null or unknown title misses both maps (HashMap accepts a null lookup), so it reaches
        // the log branch and no screen starts.
        Integer urlRes = WEB_PAGES.get(title);
        Class<? extends Activity> page = PAGES.get(title);
        if (urlRes != null) {
            intent = new Intent(context, H5Activity.class);
            intent.putExtra(H5Activity.EXTRA_TITLE, title);
            intent.putExtra(H5Activity.EXTRA_URL, context.getString(urlRes));
        } else if (page != null) {
            intent = new Intent(context, page);
        } else {
            Log.w(TAG, "no page for " + title);
            return;
        }
        // getCanonicalName returns null for an anonymous or local class, so such a caller sends a
        // null page_source; an Application context sends the application's class name.
        intent.putExtra("page_source", context.getClass().getCanonicalName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context such as the application; without it startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Alias of open; because the lookup is shared, a web title passed here still opens the web
     * page.
     */
    public static void openPage(Context context, String title) {
        open(context, title);
    }

    public static void openWebPage(Context context, String title) {
        open(context, title);
    }

    public static void startAgreementActivity(Context context, String title) {
        open(context, title);
    }
}
