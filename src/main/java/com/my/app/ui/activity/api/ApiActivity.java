/*
 * Provides a test screen where each button triggers one call on the AccountManager singleton or a
 * helper, then reports the outcome. initViews looks up every button and attaches its own
 * ActivityClickListener that wraps this activity. onClick then dispatches on the clicked view's id
 * to the matching method. Most methods start a new Thread and make one or more synchronous
 * AccountManager calls that return a Resource, then branch on getError(): a non-null ApiError is
 * logged, otherwise the data is turned into JSON with the shared Gson and logged or shown as a
 * toast. The activity itself keeps no state besides the button fields.
 */
package com.my.app.ui.activity.api;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.my.app.R;
import com.my.app.bean.AppCardListResult;
import com.my.app.bean.CardType;
import com.my.app.bean.GlobalInfo;
import com.my.app.bean.MineCardInfo;
import com.my.app.bean.RegisterLogin;
import com.my.app.bean.Reward;
import com.my.app.bean.Round;
import com.my.app.bean.SyntheticInfo;
import com.my.app.bean.UserInfo;
import com.my.app.bean.WishCoinInfo;
import com.my.app.bean.WishPoolInfo;
import com.my.app.dto.AppCard;
import com.my.app.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActivityClickListener;
import unnamed.AccountManager;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.ApiError;
import unnamed.AppInfo;
import unnamed.DeviceReporter;
import unnamed.GsonHolder;
import unnamed.Resource;
import unnamed.ShortToast;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;
import unnamed.WechatAuthCallback;
import unnamed.WechatLoginHelper;

/**
 * api测试类
 *
 */
public class ApiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The button fields are public and stay null until initViews assigns them. Each is then wired
     * to onClick through a separate ActivityClickListener.
     */
    public Button btnRegisterLogin;
    public Button btnUserInfo;
    public Button btnGlobalInfo;
    public Button btnCardTypeList;
    public Button btnGiftPage;
    public Button btnRoundList;
    public Button btnFocusMall;
    public Button btnWishPoolInfo;
    public Button btnWishCoinInfo;
    public Button btnCardList;
    public Button btnReceiveWishCoin;
    public Button btnExchangeList;
    public Button btnUseVideoCard;
    public Button btnSyntheticInfo;
    public Button btnRefresh;
    public Button btnMineCardInfo;
    public Button btnAppCardList;
    public Button btnUpdateVideo;
    public Button btnBindFriend;
    public Button btnFriendList;
    public Button btnMyFriendQuery;
    public Button btnInterstitialAd;
    public Button btnMd5;
    public Button btnWechatAuth;
    public Button btnToast;
    /**
     * Log tag used by Log.e and AdLogger in the handlers, so filtering on it collects their
     * results in one place.
     */
    public static final String TAG = "ApiActivity";

    @Override
    public int getLayoutId() {
        // Supplies the layout resource for this screen. Every button id looked up in initViews has
        // to exist in this layout for the lookups there to succeed.
        return R.layout.〇Ooo;
    }

    @Override
    public void initViews() {
        // Runs the BaseActivity version first, so its setup is done before any button on this
        // screen is looked up.
        super.initViews();
        // Each findViewById searches the current content view for the id. A missing id returns
        // null, and the matching setOnClickListener call below would then throw a
        // NullPointerException.
        btnRegisterLogin = findViewById(R.id.〇〇88o8〇〇o);

        btnUserInfo = findViewById(R.id.O〇0880);

        btnGlobalInfo = findViewById(R.id.Ooo);

        btnCardTypeList = findViewById(R.id.〇o);

        btnGiftPage = findViewById(R.id.ooo〇0);
        btnRoundList = findViewById(R.id.o〇88);
        btnFocusMall = findViewById(R.id.o〇〇oo〇o);

        btnWishPoolInfo = findViewById(R.id.〇0);
        btnWishCoinInfo = findViewById(R.id.OOO);
        btnCardList = findViewById(R.id.O800〇008O);
        btnReceiveWishCoin = findViewById(R.id.〇〇00);
        btnExchangeList = findViewById(R.id.o0);
        btnUseVideoCard = findViewById(R.id.〇8O0〇08OO);
        btnSyntheticInfo = findViewById(R.id.OO880);
        btnRefresh = findViewById(R.id.O0o8〇0〇oO);
        btnMineCardInfo = findViewById(R.id.〇O〇oo8O〇O);
        btnAppCardList = findViewById(R.id.O80);
        btnUpdateVideo = findViewById(R.id.〇0o0o〇8O〇);
        btnBindFriend = findViewById(R.id.O8O〇);
        btnFriendList = findViewById(R.id.〇o〇0〇8);
        btnMyFriendQuery = findViewById(R.id.〇〇0);
        btnInterstitialAd = findViewById(R.id.〇08O);
        btnMd5 = findViewById(R.id.O〇o88O0);
        btnWechatAuth = findViewById(R.id.OO0O);
        btnToast = findViewById(R.id.O〇〇8〇);

        // Every button gets its own ActivityClickListener built around this activity. onClick
        // tells buttons apart only by view id, so each id tested there must be the same one passed
        // to findViewById above, or that button's click falls through every branch and does
        // nothing.
        btnRegisterLogin.setOnClickListener(new ActivityClickListener(this));
        btnUserInfo.setOnClickListener(new ActivityClickListener(this));
        btnGlobalInfo.setOnClickListener(new ActivityClickListener(this));
        btnCardTypeList.setOnClickListener(new ActivityClickListener(this));
        btnGiftPage.setOnClickListener(new ActivityClickListener(this));
        btnRoundList.setOnClickListener(new ActivityClickListener(this));
        btnFocusMall.setOnClickListener(new ActivityClickListener(this));
        btnWishPoolInfo.setOnClickListener(new ActivityClickListener(this));
        btnWishCoinInfo.setOnClickListener(new ActivityClickListener(this));
        btnCardList.setOnClickListener(new ActivityClickListener(this));

        btnReceiveWishCoin.setOnClickListener(new ActivityClickListener(this));
        btnExchangeList.setOnClickListener(new ActivityClickListener(this));
        btnUseVideoCard.setOnClickListener(new ActivityClickListener(this));
        btnSyntheticInfo.setOnClickListener(new ActivityClickListener(this));
        btnRefresh.setOnClickListener(new ActivityClickListener(this));
        btnMineCardInfo.setOnClickListener(new ActivityClickListener(this));
        btnAppCardList.setOnClickListener(new ActivityClickListener(this));
        btnUpdateVideo.setOnClickListener(new ActivityClickListener(this));
        btnBindFriend.setOnClickListener(new ActivityClickListener(this));
        btnFriendList.setOnClickListener(new ActivityClickListener(this));

        btnMyFriendQuery.setOnClickListener(new ActivityClickListener(this));
        // The interstitial ad, Wechat auth, MD5 and toast buttons are handled in onClick or
        // requestAuthCode without starting a background Thread, unlike the request buttons above.
        btnInterstitialAd.setOnClickListener(new ActivityClickListener(this));
        btnWechatAuth.setOnClickListener(new ActivityClickListener(this));
        btnMd5.setOnClickListener(new ActivityClickListener(this));
        btnToast.setOnClickListener(new ActivityClickListener(this));
    }

    /**
     * 用户信息
     */
    public final void fetchUserInfo() {
        // The synchronous AccountManager call runs on a new Thread instead of the thread that
        // delivered the click. The result only goes to the log, so no view is touched from this
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Resource<UserInfo> resource = AccountManager.getInstance().getUserInfo();
                // A non-null error means getData() is never read. Otherwise the UserInfo is
                // serialized with the Gson instance from GsonHolder, and the JSON text is written
                // to the error-level log.
                ApiError error = resource.getError();
                if (error != null) {
                    Log.e(TAG, "GetUserInfo: " + error.toString());
                } else {
                    UserInfo user = resource.getData();
                    Log.e(TAG, "GetUserInfo: " + GsonHolder.getInstance().getGson().toJson(user));
                }
            }
        }).start();
    }

    /**
     * 上传设备信息
     */
    public final void uploadDeviceInfo() {
        // Builds the body as a map and then converts it to a JSONObject. Values keep their Java
        // types, so timestamp and intVer become JSON numbers and the other entries become JSON
        // strings.
        Map<String, Object> map = new HashMap<>();
        map.put("accountCode", "afd4f7bac3d2b3103c4d5e4d708d6935");
        // The current time in milliseconds since the epoch, so two calls never send the same body
        // unless they land in the same millisecond.
        map.put("timestamp", System.currentTimeMillis());
        map.put("packageName", "com.yc.pfdl");
        map.put("strVer", "1.0.5");
        map.put("intVer", 105);
        map.put("channel", "OFFICIAL_0");
        map.put("code", "17d86eceafacc4cd2dedc95d31e53b8b");

        // DeviceReporter.upload receives the JSON text on the calling thread, because this method
        // starts no Thread of its own. No result or error is read back here.
        DeviceReporter.upload(new JSONObject(map).toString());
    }

    /**
     * 卡片列表
     */
    public final void fetchCardList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the card list with the arguments 1 and 0. The ApiError or the
                // AppCardListResult as JSON is logged under the GetCardList prefix.
                Resource<AppCardListResult> resource = AccountManager.getInstance().getCardList(1, 0);
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetCardList: " + error.toString());
                } else {
                    AppCardListResult result = resource.getData();
                    Log.e(TAG, "GetCardList: " + GsonHolder.getInstance().getGson().toJson(result));
                }
            }
        }).start();
    }

    /**
     * 接收许愿币
     */
    public final void receiveWishCoin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes 0 to receiveWishCoin. Either the error or the granted Reward, serialized
                // as JSON, goes to the log.
                Resource<Reward> resource = AccountManager.getInstance().receiveWishCoin(0);
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "ReceiveWishCoin: " + error.toString());
                } else {
                    Reward reward = resource.getData();
                    Log.e(TAG, "ReceiveWishCoin: " + GsonHolder.getInstance().getGson().toJson(reward));
                }
            }
        }).start();
    }

    /**
     * 合成信息
     */
    public final void fetchSyntheticInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes no arguments and logs the error or the SyntheticInfo as JSON under the
                // GetSyntheticInfo prefix.
                Resource<SyntheticInfo> resource = AccountManager.getInstance().getSyntheticInfo();
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetSyntheticInfo: " + error.toString());
                } else {
                    SyntheticInfo info = resource.getData();
                    Log.e(TAG, "GetSyntheticInfo: " + GsonHolder.getInstance().getGson().toJson(info));
                }
            }
        }).start();
    }

    /**
     * 卡片类型列表
     */
    public final void fetchCardTypeList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The data is a List of CardType, which Gson writes as a JSON array, so an empty
                // list is logged as [].
                Resource<List<CardType>> resource = AccountManager.getInstance().getCardTypeList();
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetCardTypeList: " + error.toString());
                } else {
                    List<CardType> list = resource.getData();
                    Log.e(TAG, "GetCardTypeList: " + GsonHolder.getInstance().getGson().toJson(list));
                }
            }
        }).start();
    }

    /**
     * 兑换列表
     */
    public final void fetchExchangeList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests exchange list page 1. The result uses the same AppCardListResult type
                // as the card list and gift list calls.
                Resource<AppCardListResult> resource = AccountManager.getInstance().getExchangeList(1);
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetExchangeList: " + error.toString());
                } else {
                    AppCardListResult result = resource.getData();
                    Log.e(TAG, "GetExchangeList: " + GsonHolder.getInstance().getGson().toJson(result));
                }
            }
        }).start();
    }

    /**
     * 许愿池整体信息
     */
    public final void fetchWishPoolInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes 1 to getWishPoolInfo and logs the error or the WishPoolInfo as JSON.
                Resource<WishPoolInfo> resource = AccountManager.getInstance().getWishPoolInfo(1);
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetWishPoolInfo: " + error.toString());
                } else {
                    WishPoolInfo info = resource.getData();
                    Log.e(TAG, "GetWishPoolInfo: " + GsonHolder.getInstance().getGson().toJson(info));
                }
            }
        }).start();
    }

    /**
     * 绑定好友
     */
    public final void bindFriends() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // only the result of the first binding is checked
                Resource<Void> resource = AccountManager.getInstance().bindFriend("afd4f7bac3d2b3103c4d5e4d708d6935", "17d86eceafacc4cd2dedc95d31e53b8b");
                // The remaining nine bindFriend calls each use a different first code with the
                // same second code, and their Resources are dropped. All ten run one after another
                // on this thread, so each call starts only after the previous one returns.
                AccountManager.getInstance().bindFriend("abe0a9c40963e07012cea56ab8ea0fd5", "17d86eceafacc4cd2dedc95d31e53b8b");
                AccountManager.getInstance().bindFriend("4a4c1686fd6a35d72c16f1677f7a1a59", "17d86eceafacc4cd2dedc95d31e53b8b");
                AccountManager.getInstance().bindFriend("59c1cc906fb8ac9abc018150e1671868", "17d86eceafacc4cd2dedc95d31e53b8b");
                AccountManager.getInstance().bindFriend("4f40ae1832ab069469bf0ddfea93f5a5", "17d86eceafacc4cd2dedc95d31e53b8b");
                AccountManager.getInstance().bindFriend("1eb4c1bedffc0887d5be062cecc63854", "17d86eceafacc4cd2dedc95d31e53b8b");
                AccountManager.getInstance().bindFriend("88179436839bd03188e6129b90b1b275", "17d86eceafacc4cd2dedc95d31e53b8b");
                AccountManager.getInstance().bindFriend("dc39924d3fd0408cd55118eeef170eed", "17d86eceafacc4cd2dedc95d31e53b8b");
                AccountManager.getInstance().bindFriend("3f10bf97cdf33b490ead8e6477985305", "17d86eceafacc4cd2dedc95d31e53b8b");
                AccountManager.getInstance().bindFriend("799323d9955d13e10babc6a4e578de44", "17d86eceafacc4cd2dedc95d31e53b8b");

                // A Resource of Void carries no data to print, so success is logged with AdLogger
                // as a fixed message. A failure appends the error text to the message.
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    AdLogger.log(TAG, "BindFriend exception" + error.toString());
                } else {
                    AdLogger.log(TAG, "BindFriend");

                }
            }
        }).start();
    }

    /**
     * 注册登录
     */
    public final void registerLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes no arguments. The RegisterLogin data is logged as JSON, and nothing from
                // it is stored on this activity.
                Resource<RegisterLogin> resource = AccountManager.getInstance().registerLogin();
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "RegisterLogin: " + error.toString());
                } else {
                    RegisterLogin login = resource.getData();
                    Log.e(TAG, "RegisterLogin: " + GsonHolder.getInstance().getGson().toJson(login));
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view's id against an if-else chain from top to bottom, and an id
        // that matches no branch does nothing. Example: a click on btnCardList carries
        // R.id.O800〇008O, passes nine failed tests and reaches the tenth branch, which calls
        // fetchCardList. The interstitial ad, MD5 and toast branches do their work directly on the
        // thread that delivered the click.
        int idx = v.getId();
        if (idx == R.id.〇〇88o8〇〇o) {
            //注册登录
            registerLogin();
        } else if (idx == R.id.O〇0880) {
            //用户信息
            fetchUserInfo();
        } else if (idx == R.id.Ooo) {
            //全局信息
            fetchGlobalInfo();
        } else if (idx == R.id.〇o) {
            //卡片类型列表
            fetchCardTypeList();
        } else if (idx == R.id.ooo〇0) {
            //礼物列表
            fetchGiftList();
        } else if (idx == R.id.o〇88) {
            //查询轮次
            fetchGiftRounds();
        } else if (idx == R.id.o〇〇oo〇o) {
            //关注或取消关注商城
            focusOrCancelMall();
        } else if (idx == R.id.〇0) {
            //许愿池整体信息
            fetchWishPoolInfo();
        } else if (idx == R.id.OOO) {
            //许愿币信息
            fetchWishCoinInfo();
        } else if (idx == R.id.O800〇008O) {
            //卡片列表
            fetchCardList();
        } else if (idx == R.id.〇〇00) {
            //接收许愿币
            receiveWishCoin();
        } else if (idx == R.id.o0) {
            //兑换列表
            fetchExchangeList();
        } else if (idx == R.id.〇8O0〇08OO) {
            //使用视频领取卡片
            useVideoReceiveCards();
        } else if (idx == R.id.OO880) {
            //合成信息
            fetchSyntheticInfo();
        } else if (idx == R.id.O0o8〇0〇oO) {
            //刷新
            refreshData();
        } else if (idx == R.id.〇O〇oo8O〇O) {
            //我的卡包信息
            fetchMineCardInfo();
        } else if (idx == R.id.O80) {
            //获取卡包列表信息
            fetchAppCards();
        } else if (idx == R.id.〇0o0o〇8O〇) {
            //更新激励视频记录
            updateVideoRecords();
        } else if (idx == R.id.O8O〇) {
            //绑定好友
            bindFriends();
        } else if (idx == R.id.〇o〇0〇8) {
            //查询好友列表
            queryFriendList();
        } else if (idx == R.id.〇〇0) {
            //我的好友查询
            queryMyFriends();
        } else if (idx == R.id.〇08O) {
            //插页广告
            AdManager.getInstance().showInterstitialAd(this);
        } else if (idx == R.id.OO0O) {
            //微信授权登录
            requestAuthCode();
        } else if (idx == R.id.O〇o88O0) {
            //MD5加密
            String md5 = AppInfo.getInstance().getSignatureHash("MD5");
            // Shows the MD5 hash of the app's signing certificate.
            ToastUtil.show(md5);
        } else if (idx == R.id.O〇〇8〇) {
            //播放吐司
            ShortToast.show("看完视频即可领取皮肤奖励");
        }
    }

    /**
     * 聚焦商城
     */
    public final void focusOrCancelMall() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the raw Resource type, so getData() returns Object. The cast to Boolean
                // below relies on focusMall reporting its outcome as a Boolean; any other type
                // would throw ClassCastException on this background thread.
                Resource resource = AccountManager.getInstance().focusMall(1);
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "FocusOrCancelMall: " + error.toString());
                } else {
                    Boolean isSuccess = (Boolean) resource.getData();
                    Log.e(TAG, "FocusOrCancelMall: " + isSuccess);
                }
            }
        }).start();
    }

    /**
     * 获取卡包列表
     */
    public final void fetchAppCards() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses AdLogger instead of Log for both the error and the JSON of the card list.
                Resource<List<AppCard>> resource = AccountManager.getInstance().getAppCards(1);
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    AdLogger.log(TAG, error.toString());
                } else {
                    List<AppCard> list = resource.getData();
                    AdLogger.log(TAG, GsonHolder.getInstance().getGson().toJson(list));
                    // An empty list triggers refreshAppCards with the same argument 1 that
                    // getAppCards received. The refresh result is ignored, and the list is not
                    // fetched again during this call.
                    if (list.size() == 0) {
                        AccountManager.getInstance().refreshAppCards(1);
                    }
                }
            }
        }).start();
    }

    /**
     * 申请授权码
     */
    public final void requestAuthCode() {
        // Hands this activity and a callback to WechatLoginHelper.login without starting a Thread.
        // The outcome arrives later through onSuccess or onError.
        WechatLoginHelper.login(this, new WechatAuthCallback() {
            @Override
            public void onSuccess(String code) {
                // Shows the returned code in a short toast with the prefix "code:".
                ShortToast.show("code:" + code);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * 我的好友查询
     */
    public final void queryMyFriends() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads only getError() from the returned Resource and never looks at its data.
                // Success therefore logs just the fixed text MyFriend.
                ApiError error = AccountManager.getInstance().getMyFriends("").getError();
                if (error != null) {
                    //TODO 处理错误信息
                    AdLogger.log(TAG, "MyFriend exception" + error.toString());
                } else {
                    AdLogger.log(TAG, "MyFriend");

                }
            }
        }).start();
    }

    /**
     * 回合信息
     */
    public final void fetchGiftRounds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes no arguments and logs the error or the List of Round as a JSON array.
                Resource<List<Round>> resource = AccountManager.getInstance().getRoundList();
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetGiftList: " + error.toString());
                } else {
                    List<Round> list = resource.getData();
                    Log.e(TAG, "GetGiftList: " + GsonHolder.getInstance().getGson().toJson(list));
                }
            }
        }).start();
    }

    /**
     * 刷新
     */
    public final void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same refreshAppCards(1) call that fetchAppCards makes when its list is
                // empty. Here the result is read back and shown to the user.
                Resource resource = AccountManager.getInstance().refreshAppCards(1);
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    AdLogger.log(TAG, "" + error.toString());
                } else {
                    // Casts the raw data to Boolean and unboxes it, so a successful refresh shows
                    // a toast such as 刷新结果:true.
                    ShortToast.show("刷新结果:" + ((Boolean) resource.getData()).booleanValue());
                }
            }
        }).start();
    }

    /**
     * 使用视频领取卡片
     */
    public final void useVideoReceiveCards() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Repeats the getAppCards(1) request 12 times in sequence on this one thread. An
                // error on one pass is only logged and the loop continues, so a single click can
                // produce up to 12 log lines and 12 toasts.
                for (int i = 0; i < 12; i++) {
                    Resource<List<AppCard>> resource = AccountManager.getInstance().getAppCards(1);
                    ApiError error = resource.getError();
                    if (error != null) {
                        //TODO 处理错误信息
                        Log.e(TAG, "UseVideoReceiveCard: " + error.toString());
                    } else {
                        // Declared final so the anonymous Runnable below can capture this pass's
                        // list.
                        final List<AppCard> cards = resource.getData();
                        Log.e(TAG, "UseVideoReceiveCard: " + GsonHolder.getInstance().getGson().toJson(cards));


                        // The toast is posted to the main thread through ThreadHelper.runOnMain.
                        // Each of the 12 passes posts its own Runnable, so toasts can still be
                        // showing after the loop has finished.
                        ThreadHelper.getInstance().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(GsonHolder.getInstance().getGson().toJson(cards));
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 更新激励视频记录
     */
    public final void updateVideoRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Calls updateVideoRecord eleven times with four distinct codes: two times, three
                // times, three times and three times, in that order. Every result is discarded,
                // and each call starts only after the previous one returns.
                AccountManager.getInstance().updateVideoRecord("abe0a9c40963e07012cea56ab8ea0fd5");
                AccountManager.getInstance().updateVideoRecord("abe0a9c40963e07012cea56ab8ea0fd5");
                AccountManager.getInstance().updateVideoRecord("4a4c1686fd6a35d72c16f1677f7a1a59");
                AccountManager.getInstance().updateVideoRecord("4a4c1686fd6a35d72c16f1677f7a1a59");
                AccountManager.getInstance().updateVideoRecord("4a4c1686fd6a35d72c16f1677f7a1a59");
                AccountManager.getInstance().updateVideoRecord("799323d9955d13e10babc6a4e578de44");
                AccountManager.getInstance().updateVideoRecord("799323d9955d13e10babc6a4e578de44");
                AccountManager.getInstance().updateVideoRecord("799323d9955d13e10babc6a4e578de44");
                AccountManager.getInstance().updateVideoRecord("dc39924d3fd0408cd55118eeef170eed");
                AccountManager.getInstance().updateVideoRecord("dc39924d3fd0408cd55118eeef170eed");
                AccountManager.getInstance().updateVideoRecord("dc39924d3fd0408cd55118eeef170eed");
                // Only the final updateVideoRecords() call decides which message is logged. It is
                // a separate method from updateVideoRecord and takes no code.
                ApiError error = AccountManager.getInstance().updateVideoRecords().getError();
                if (error != null) {
                    //TODO 处理错误信息
                    AdLogger.log(TAG, "更新激励视频记失败" + error.toString());
                } else {
                    AdLogger.log(TAG, "更新激励视频记成功");

                }
            }
        }).start();
    }

    /**
     * 许愿币信息
     */
    public final void fetchWishCoinInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes no arguments and logs the error or the WishCoinInfo as JSON.
                Resource<WishCoinInfo> resource = AccountManager.getInstance().getWishCoinInfo();
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetWishCoinInfo: " + error.toString());
                } else {
                    WishCoinInfo info = resource.getData();
                    Log.e(TAG, "GetWishPoolInfo: " + GsonHolder.getInstance().getGson().toJson(info));
                }
            }
        }).start();
    }

    /**
     * 查询好友列表
     */
    public final void queryFriendList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Like queryMyFriends, this reads only the error and logs the fixed MyFriend
                // messages through AdLogger.
                ApiError error = AccountManager.getInstance().getFriendList().getError();
                if (error != null) {
                    //TODO 处理错误信息
                    AdLogger.log(TAG, "MyFriend exception" + error.toString());
                } else {
                    AdLogger.log(TAG, "MyFriend");

                }
            }
        }).start();
    }

    /**
     * 获取礼品列表
     */
    public final void fetchGiftList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests a gift list page with the string "1" and the numbers 1 and 10. The
                // AppCardListResult it returns is the same type used by the card list and exchange
                // list calls.
                Resource<AppCardListResult> resource = AccountManager.getInstance().getGiftListPage("1", 1, 10);
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetGiftList: " + error.toString());
                } else {
                    AppCardListResult result = resource.getData();
                    Log.e(TAG, "GetGiftList: " + GsonHolder.getInstance().getGson().toJson(result));
                }
            }
        }).start();
    }

    /**
     * 获取全局信息
     */
    public final void fetchGlobalInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes no arguments and logs the error or the GlobalInfo as JSON under the
                // GetGlobalInfo prefix.
                Resource<GlobalInfo> resource = AccountManager.getInstance().getGlobalInfo();
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    Log.e(TAG, "GetGlobalInfo: " + error.toString());
                } else {
                    GlobalInfo info = resource.getData();
                    Log.e(TAG, "GetGlobalInfo: " + GsonHolder.getInstance().getGson().toJson(info));
                }
            }
        }).start();
    }

    /**
     * 我的卡包信息
     */
    public final void fetchMineCardInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An error goes to AdLogger with an empty prefix. On success the info is not
                // logged but shown in a toast.
                Resource<MineCardInfo> resource = AccountManager.getInstance().getMineCardInfo();
                ApiError error = resource.getError();
                if (error != null) {
                    //TODO 处理错误信息
                    AdLogger.log(TAG, "" + error.toString());
                } else {
                    MineCardInfo info = resource.getData();
                    // Serializes the info with getPrettyGson instead of getGson, so the toast text
                    // can differ in layout from the JSON the other handlers log.
                    ToastUtil.show("GetMineCardInfo:" + GsonHolder.getInstance().getPrettyGson().toJson(info));
                }
            }
        }).start();
    }


}
