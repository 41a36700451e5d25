/*
 * Blocking client for the app's server. Each public method builds name/value pairs and passes them
 * to post. post switches to a worker thread when it is called on the main thread, registers a
 * session first if none is stored, and turns the JSON answer into a Resource holding either data
 * or an ApiError. login, getApi and getWishCoinInfo also write their result to AppPreferences. The
 * stored session is the only state shared between calls, and post reads it through token() both to
 * decide whether to register and to set the header.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.my.app.R;
import com.my.app.bean.AppCardListResult;
import com.my.app.bean.BoxCard;
import com.my.app.bean.CardPackageInfo;
import com.my.app.bean.CardRotationContent;
import com.my.app.bean.CardType;
import com.my.app.bean.ExchangeDetail;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.GiftDetail;
import com.my.app.bean.GlobalInfo;
import com.my.app.bean.InviteImgInfo;
import com.my.app.bean.MineCardInfo;
import com.my.app.bean.MyFriend;
import com.my.app.bean.RegisterLogin;
import com.my.app.bean.Reward;
import com.my.app.bean.RewardInfo;
import com.my.app.bean.Round;
import com.my.app.bean.SigninData;
import com.my.app.bean.SinglePage;
import com.my.app.bean.SyntheticInfo;
import com.my.app.bean.TurntableInfo;
import com.my.app.bean.UserInfo;
import com.my.app.bean.VideoSpeed;
import com.my.app.bean.WelfareInfo;
import com.my.app.bean.WishBallInfo;
import com.my.app.bean.WishBallWishCoinInfo;
import com.my.app.bean.WishCoinInfo;
import com.my.app.bean.WishPoolInfo;
import com.my.app.dto.AppCard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Client of the app's server. Every method blocks: it POSTs its parameters as JSON to
 * <base>api/<method name> and returns the answer's data, or an ApiError with the server's code
 * and message. The session from registerLogin / loginByWechat is kept in AppPreferences and sent
 * as the X-Session header.
 */
public class AccountManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AccountManager instance;

    private final Gson gson = new Gson();

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * A request that is sent when execute() is called; it returns null on success.
     */
    public abstract static class Call {
        /**
         * Each implementation here runs one post on the calling thread and returns its error,
         * which is null when the call succeeded.
         */
        public abstract ApiError execute();
    }

    /**
     * The stored session; refresh() asks the server to renew it.
     */
    public static class Session {
        public Resource<RegisterLogin> refresh() {
            // Goes through login, so a successful answer replaces the stored session. If no
            // session is stored yet, post registers one before sending this call.
            return getInstance().login("getSession");
        }
    }

    /**
     * The user info answer; getToken() is the session token when the server still knew the
     * session, null when the call failed.
     */
    public static class UserInfoResource extends Resource<UserInfo> {
        /**
         * Read from the stored session after the user-info call returns.
         */
        private final String token;

        UserInfoResource(UserInfo data, String token) {
            super(data);
            this.token = token;
        }

        UserInfoResource(ApiError error) {
            super(error);
            this.token = null;
        }

        public String getToken() {
            return token;
        }
    }

    // ---- account / login / session

    public Resource<RegisterLogin> registerLogin() {
        // One of the two paths post exempts from automatic registration, so calling it never loops
        // back into itself.
        return login("registerLogin");
    }

    public Call loginByWechat(final String code) {
        return new Call() {
            @Override
            public ApiError execute() {
                // Nothing is sent until execute runs; a successful answer is stored as the new
                // session.
                return login("loginByWechat", "code", code).getError();
            }
        };
    }

    public Resource<Void> bindWechat(String code) {
        return post("bindWechat", Void.class, "code", code);
    }

    /**
     * Logs out: the server ends the session and the stored one is dropped.
     */
    public Resource<Void> getApi() {
        // The stored session is cleared only on success; after a failed call the old token is
        // still sent by later requests.
        Resource<Void> resource = post("getApi", Void.class);
        if (resource.getError() == null) {
            AppPreferences.getInstance().setRegisterLogin(null);
        }
        return resource;
    }

    public UserInfoResource getUserInfo() {
        Resource<UserInfo> resource = post("getUserInfo", UserInfo.class);
        if (resource.getError() != null) {
            return new UserInfoResource(resource.getError());
        }
        // The data may be null when the server sent no data field.
        return new UserInfoResource(resource.getData(), token());
    }

    public Session getSession() {
        // A fresh Session with no state of its own; refresh always works on the session stored in
        // AppPreferences.
        return new Session();
    }

    public Resource<GlobalInfo> getGlobalInfo() {
        return post("getGlobalInfo", GlobalInfo.class);
    }

    public Resource<Integer> getNewUserRewardStatus() {
        return post("getNewUserRewardStatus", Integer.class);
    }

    public Resource<SigninData> getSignData() {
        return post("getSignData", SigninData.class);
    }

    public Resource<SigninData> getSigninData() {
        return post("getSigninData", SigninData.class);
    }

    public Resource<Reward> signin() {
        return post("signin", Reward.class);
    }

    // ---- friends / invite

    public Resource<Void> bindFriend(String accountCode) {
        return post("bindFriend", Void.class, "accountCode", accountCode);
    }

    public Resource<Void> bindFriend(String accountCode, String code) {
        // Same endpoint as the one-argument form, with an extra code field in the body.
        return post("bindFriend", Void.class, "accountCode", accountCode, "code", code);
    }

    public Resource<List<MyFriend>> getFriends() {
        // listOf lets Gson build MyFriend objects for the elements instead of generic maps.
        return post("getFriends", listOf(MyFriend.class));
    }

    public Resource<List<MyFriend>> getFriendList() {
        return post("getFriendList", listOf(MyFriend.class));
    }

    public Resource<List<MyFriend>> getMyFriends(String arg) {
        return post("getMyFriends", listOf(MyFriend.class), "arg", arg);
    }

    public Resource<Reward> getReward(String friendAccountCode) {
        return post("getReward", Reward.class, "friendAccountCode", friendAccountCode);
    }

    public Resource<InviteImgInfo> getInviteImg() {
        return post("getInviteImg", InviteImgInfo.class);
    }

    /**
     * Fetches url with a plain GET and writes it to destPath; true once the file is written.
     */
    public boolean downloadFile(String url, String destPath) {
        try {
            // A plain GET with no timeouts set; the session header is added when one is stored.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            String token = token();
            if (token != null) {
                connection.setRequestProperty("X-Session", token);
            }
            // Reading the status code sends the request. Any status other than 200 returns false
            // before the file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(destPath);
            // Creates the missing parent folders so the FileOutputStream can open the file.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return true;
        } catch (Exception e) {
            Log.d("AccountManager", "downloadFile failed: " + e);
            return false;
        }
    }

    public Resource<Void> updateVideoRecord(String accountCode) {
        return post("updateVideoRecord", Void.class, "accountCode", accountCode);
    }

    public Resource<Void> updateVideoRecords() {
        return post("updateVideoRecords", Void.class);
    }

    // ---- gold / wish coin / rewards

    public Resource<Reward> claimReward(int rewardType) {
        // Same endpoint as the two-argument form, which sends other field names and reads a
        // Boolean answer.
        return post("claimReward", Reward.class, "rewardType", rewardType);
    }

    public Resource<Boolean> claimReward(int rewardId, int sourceType) {
        return post("claimReward", Boolean.class, "rewardId", rewardId, "sourceType", sourceType);
    }

    public Resource<Reward> claimExitReward() {
        return post("claimExitReward", Reward.class);
    }

    public Resource<List<Reward>> claimLevelReward(int level) {
        return post("claimLevelReward", listOf(Reward.class), "level", level);
    }

    public Resource<List<Reward>> claimDayReward() {
        return post("claimDayReward", listOf(Reward.class));
    }

    public Resource<WelfareInfo> getWelfareInfo() {
        return post("getWelfareInfo", WelfareInfo.class);
    }

    public Resource<Reward> receiveWishCoin(int arg) {
        return post("receiveWishCoin", Reward.class, "arg", arg);
    }

    /**
     * Read both as WishCoinInfo and as WishBallWishCoinInfo (which extends it); the answer is
     * stored as the day's WishCoinInfo.
     */
    public <T extends WishCoinInfo> Resource<T> getWishCoinInfo() {
        // The answer is always parsed as WishBallWishCoinInfo and cast to the T the caller asks
        // for.
        Resource<T> resource = post("getWishCoinInfo", WishBallWishCoinInfo.class);
        if (resource.getError() == null) {
            // Runs on every success, so a null data field stores null as the day's info.
            AppPreferences.getInstance().setWishCoinInfo(resource.getData());
        }
        return resource;
    }

    public Resource<WishBallInfo> getWishBallInfo() {
        return post("getWishBallInfo", WishBallInfo.class);
    }

    public Resource<TurntableInfo> getTurntableInfo() {
        return post("getTurntableInfo", TurntableInfo.class);
    }

    public Resource<RewardInfo> getRewardInfo(Integer rewardId) {
        // A null rewardId leaves the key out of the body.
        return post("getRewardInfo", RewardInfo.class, "rewardId", rewardId);
    }

    public Resource<Void> submitContactInfo(Integer appCardId, String qq, String phone) {
        // Any of the three values that is null is left out of the body.
        return post("submitContactInfo", Void.class, "appCardId", appCardId, "qq", qq, "phone", phone);
    }

    // ---- card packs / lottery

    public Resource<List<CardPackageInfo>> getCardPackages() {
        return post("getCardPackages", listOf(CardPackageInfo.class));
    }

    public Resource<List<CardRotationContent>> getCardRotation() {
        return post("getCardRotation", listOf(CardRotationContent.class));
    }

    public Resource<WishPoolInfo> getWishPool(Integer packageId) {
        return post("getWishPool", WishPoolInfo.class, "packageId", packageId);
    }

    public Resource<WishPoolInfo> getWishPoolInfo(int arg) {
        return post("getWishPoolInfo", WishPoolInfo.class, "arg", arg);
    }

    public Resource<Void> refreshCardPackage(int packageId) {
        return post("refreshCardPackage", Void.class, "packageId", packageId);
    }

    public Resource<List<AppCard>> drawFreeCard(Integer gdTypeKey) {
        return post("drawFreeCard", listOf(AppCard.class), "gdTypeKey", gdTypeKey);
    }

    public Resource<List<AppCard>> drawPaidCard(Integer gdTypeKey) {
        return post("drawPaidCard", listOf(AppCard.class), "gdTypeKey", gdTypeKey);
    }

    public Resource<GiftDetail> openCard(Integer cardId) {
        return post("openCard", GiftDetail.class, "cardId", cardId);
    }

    public Resource<List<AppCard>> getAppCards(int arg) {
        return post("getAppCards", listOf(AppCard.class), "arg", arg);
    }

    public Resource<Boolean> refreshAppCards(int arg) {
        return post("refreshAppCards", Boolean.class, "arg", arg);
    }

    public Resource<List<BoxCard>> getBoxCards() {
        return post("getBoxCards", listOf(BoxCard.class));
    }

    public Resource<MineCardInfo> getMineCardInfo() {
        return post("getMineCardInfo", MineCardInfo.class);
    }

    public Resource<List<CardType>> getCardTypes() {
        return post("getCardTypes", listOf(CardType.class));
    }

    public Resource<List<CardType>> getCardTypeList() {
        return post("getCardTypeList", listOf(CardType.class));
    }

    public Resource<AppCardListResult> getCardList(Integer type, int arg) {
        return post("getCardList", AppCardListResult.class, "type", type, "arg", arg);
    }

    public Resource<AppCardListResult> getAppCardList(int packType, Integer cardTypeId, int page, int pageSize) {
        return post("getAppCardList", AppCardListResult.class, "packType", packType, "cardTypeId", cardTypeId,
                "page", page, "pageSize", pageSize);
    }

    public Resource<AppCardListResult> getCollectedCards() {
        return post("getCollectedCards", AppCardListResult.class);
    }

    public Resource<AppCardListResult> searchCards(String keyword) {
        return post("searchCards", AppCardListResult.class, "keyword", keyword);
    }

    public Resource<AppCardListResult> getExchangeList(int page) {
        return post("getExchangeList", AppCardListResult.class, "page", page);
    }

    public Resource<AppCardListResult> getGiftListPage(String type, int page, int pageSize) {
        return post("getGiftListPage", AppCardListResult.class, "type", type, "page", page, "pageSize", pageSize);
    }

    public Resource<List<Round>> getRoundList() {
        return post("getRoundList", listOf(Round.class));
    }

    public Resource<SinglePage> getPopularListings() {
        return post("getPopularListings", SinglePage.class);
    }

    public Resource<SyntheticInfo> getSyntheticInfo() {
        return post("getSyntheticInfo", SyntheticInfo.class);
    }

    public Resource<Boolean> focusMall(int arg) {
        return post("focusMall", Boolean.class, "arg", arg);
    }

    // ---- single card / synthesis / exchange

    /**
     * Read both as AppCard and as GiftDetail (which extends it), so the answer is a GiftDetail.
     */
    public <T extends AppCard> Resource<T> getCard(Integer cardId) {
        return post("getCard", GiftDetail.class, "cardId", cardId);
    }

    public Resource<AppCard> getCardDetail(Integer cardId) {
        return post("getCardDetail", AppCard.class, "cardId", cardId);
    }

    public Resource<AppCard> getAppCard(Integer cardId) {
        return post("getAppCard", AppCard.class, "cardId", cardId);
    }

    public Resource<GiftDetail> getGiftDetail(Integer cardId) {
        return post("getGiftDetail", GiftDetail.class, "cardId", cardId);
    }

    public Resource<GiftDetail> exchangeCard(Integer cardId) {
        return post("exchangeCard", GiftDetail.class, "cardId", cardId);
    }

    public Resource<Boolean> cancelCollect(Integer cardId) {
        return post("cancelCollect", Boolean.class, "cardId", cardId);
    }

    public Resource<Boolean> toggleFocus(Integer cardId) {
        return post("toggleFocus", Boolean.class, "cardId", cardId);
    }

    public Resource<GiftDetail> synthesizeCard(String cardId, JSONArray cards) {
        // The JSONArray goes into the body as a nested JSON array, not as a string.
        return post("synthesizeCard", GiftDetail.class, "cardId", cardId, "cards", cards);
    }

    public Call queryFlow(final String flowId) {
        return new Call() {
            @Override
            public ApiError execute() {
                // Deferred like loginByWechat. Only success or the error matters, so any data in
                // the answer is discarded.
                return post("queryFlow", Void.class, "flowId", flowId).getError();
            }
        };
    }

    public Resource<VideoSpeed> requestVideoSpeed(Integer appCardId) {
        return post("requestVideoSpeed", VideoSpeed.class, "appCardId", appCardId);
    }

    public Resource<ExchangeDetail> getExchangeDetail(int id) {
        return post("getExchangeDetail", ExchangeDetail.class, "id", id);
    }

    public Resource<Void> exchangeAward(int id) {
        return post("exchangeAward", Void.class, "id", id);
    }

    public Resource<ExchangeInfo> getExchangeInfo() {
        return post("getExchangeInfo", ExchangeInfo.class);
    }

    // ---- request

    /**
     * Posts a call that answers a session and stores that session.
     */
    private Resource<RegisterLogin> login(String path, Object... params) {
        // Every session answer from registerLogin, loginByWechat and Session.refresh is stored
        // here on success, including a null data field.
        Resource<RegisterLogin> resource = post(path, RegisterLogin.class, params);
        if (resource.getError() == null) {
            AppPreferences.getInstance().setRegisterLogin(resource.getData());
        }
        return resource;
    }

    private String token() {
        RegisterLogin session = AppPreferences.getInstance().getRegisterLogin();
        // Null when nothing is stored; post treats that as the signal to register.
        return session != null ? session.token : null;
    }

    private static Type listOf(Class<?> type) {
        // Builds the runtime type List<type>, which Gson needs to build elements of that class.
        return TypeToken.getParameterized(List.class, type).getType();
    }

    /**
     * The one request helper: params are name/value pairs of the JSON body (null values are left
     * out); the answer {"code","msg","data"} turns into data of the given type or an ApiError.
     */
    @SuppressWarnings("unchecked")
    private <T> Resource<T> post(final String path, final Type type, final Object... params) {
        // myLooper is null on plain threads, so only a call from the main thread takes this
        // branch.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            // No network on the main thread: the request runs on a worker while this one waits.
            final Object[] result = new Object[1];
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // On the worker, myLooper is null, so this recursive call goes straight to the
                    // network path below.
                    result[0] = post(path, type, params);
                }
            });
            worker.start();
            try {
                // Blocks the main thread until the worker finishes. Only the wait's timeouts bound
                // it: 10 s to connect and 30 s to read, plus any registration done first.
                worker.join();
            } catch (InterruptedException e) {
                // The worker keeps running, but its result is dropped.
                return new Resource<T>(new ApiError(-1, e.toString()));
            }
            return (Resource<T>) result[0];
        }
        try {
            // Both login paths must skip this check, because registerLogin posts itself through
            // this method and would recurse otherwise.
            if (!path.equals("registerLogin") && !path.equals("loginByWechat")) {
                // The lock makes concurrent first calls register only once; later threads see the
                // token the first one stored. If registration fails, the token stays null and the
                // request goes out without X-Session.
                synchronized (this) {
                    if (token() == null) {
                        registerLogin();
                    }
                }
            }
            JSONObject body = new JSONObject();
            // Even indexes are names and odd ones their values. An odd number of params throws
            // inside the try and comes back as an ApiError with code -1.
            for (int i = 0; i < params.length; i += 2) {
                body.put((String) params[i], params[i + 1]);
            }
            // A JVM system property overrides the server address from the app's resources.
            String base = System.getProperty("program.server");
            if (base == null) {
                base = AppPreferences.getInstance().getContext().getString(R.string.server_url);
            }
            // A slash is added only when base lacks one, so "srv" and "srv/" both give
            // "srv/api/signin".
            HttpURLConnection connection = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + "api/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Read again here, because the registration above may have just stored a session.
            String token = token();
            if (token != null) {
                connection.setRequestProperty("X-Session", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Transport errors use code -1, with the status in the message, for example "HTTP
                // 500".
                return new Resource<T>(new ApiError(-1, "HTTP " + connection.getResponseCode()));
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, text);
            }
            JsonObject answer = JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
            // A body that is not a JSON object, or that lacks "code", throws and comes back as
            // code -1.
            int code = answer.get("code").getAsInt();
            if (code != 0) {
                JsonElement msg = answer.get("msg");
                // The message is null when "msg" is missing or JSON null.
                return new Resource<T>(new ApiError(code, msg == null || msg.isJsonNull() ? null : msg.getAsString()));
            }
            JsonElement data = answer.get("data");
            // Success can carry null data: always for Void, and for any type when "data" is
            // missing or null.
            T value = type == Void.class || data == null || data.isJsonNull() ? null : (T) gson.fromJson(data, type);
            return new Resource<T>(value);
        } catch (Exception e) {
            // Every failure, including network, I/O and parse errors, ends up as code -1 with the
            // exception text.
            return new Resource<T>(new ApiError(-1, e.toString()));
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until end of stream. It does not close either stream; the callers
        // close them with try-with-resources.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
