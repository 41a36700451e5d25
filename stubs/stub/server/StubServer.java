/*
 * Stands in for the app's server: the backend that every unnamed.AccountManager call reaches. A plain HTTP server on
 * the loopback interface (JDK com.sun.net.httpserver), state in memory, card data from catalogue.json beside this file.
 * Protocol: POST /api/<AccountManager method name>, JSON body keyed by the Java parameter names, header X-Session with
 * the token from registerLogin / loginByWechat; answer {"code":0,"msg":"...","data":...}, code != 0 is a refusal.
 * GET /files/<name>.png answers a small generated picture (card art, avatars, invite picture).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {

    /** Catalogue file; the system property stub.server.catalogue points elsewhere. */
    public static final String CATALOGUE = "stubs/stub/server/catalogue.json";

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Catalogue cat;
    private final Random random = new Random();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byCode = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, User> byWechat = new HashMap<>();
    /** Newest first: draws, prizes and exchanges of every user, shown as round and rotation texts. */
    private final LinkedList<String> events = new LinkedList<>();
    /** Newest first: showcase posts made when a prize is sent out. */
    private final LinkedList<Map<String, Object>> posts = new LinkedList<>();
    /** Oldest first: feedback and device reports, which come without a session ("method body"). */
    private final List<String> reports = new ArrayList<>();
    private int nextRecordId = 10001;
    /** "http://<Host header>/" of the request being answered, for picture URLs. */
    private String base;

    private StubServer(int port) throws IOException {
        String file = System.getProperty("stub.server.catalogue", CATALOGUE);
        try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            cat = GSON.fromJson(r, Catalogue.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The feedback and device reports received so far. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on http://localhost:" + server.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            byte[] out;
            String type;
            synchronized (this) {
                base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
                if (path.startsWith("/files/") && path.endsWith(".png")) {
                    out = picture(path);
                    type = "image/png";
                } else if (path.startsWith("/api/")) {
                    out = GSON.toJson(answer(path.substring(5), ex)).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                } else {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> answer(String method, HttpExchange ex) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            JsonObject body = new JsonObject();
            try (InputStream in = ex.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) body = JsonParser.parseString(text).getAsJsonObject();
            }
            User user = byToken.get(ex.getRequestHeaders().getFirst("X-Session"));
            if (user != null) touch(user);
            Object data = call(method, body, user);
            env.put("code", 0);
            env.put("msg", "ok");
            env.put("data", data);
        } catch (Refusal r) {
            env.put("code", r.code);
            env.put("msg", r.getMessage());
        } catch (RuntimeException e) {
            env.put("code", 400);
            env.put("msg", "参数错误: " + e);
        }
        return env;
    }

    /** A small square picture whose colour follows from its name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() | 0x404040));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- methods

    private Object call(String m, JsonObject b, User u) {
        if (m.equals("registerLogin")) return registerLogin(u, str(b, "deviceId"));
        if (m.equals("loginByWechat")) return loginByWechat(need(str(b, "code"), "code"));
        if (m.equals("submitFeedback") || m.equals("uploadDeviceInfo")) {
            reports.add(m + " " + b);
            return null;
        }
        if (u == null) throw new Refusal(401, "请先登录");
        Catalogue.Numbers n = cat.numbers;
        switch (m) {
            // account
            case "getSession": return session(u);
            case "bindWechat": bindWechat(u, need(str(b, "code"), "code")); return null;
            case "getApi": byToken.remove(u.token); return null;
            case "getUserInfo": return userInfo(u);
            case "getGlobalInfo": return map("qq", cat.qq, "qqGroup", cat.qqGroup, "cardTypeVoList", cardTypes());
            case "getNewUserRewardStatus": { int s = u.newUserShown ? 1 : 0; u.newUserShown = true; return s; }
            case "getSignData": case "getSigninData": return signData(u);
            case "signin": return signin(u);
            // friends / invite
            case "bindFriend": bindFriend(u, need(str(b, "accountCode"), "accountCode")); return null;
            case "getFriends": case "getFriendList": return friends(u, null);
            case "getMyFriends": return friends(u, str(b, "arg"));
            case "getReward": return friendReward(u, need(str(b, "friendAccountCode"), "friendAccountCode"));
            case "getInviteImg": return map("accountCode", u.accountCode, "inviteImgUrl", inviteImg(u));
            case "updateVideoRecord": {
                User f = byCode.get(str(b, "accountCode"));
                if (f == null) throw new Refusal(1020, "用户不存在");
                video(f);
                return map("accountCode", f.accountCode, "watchVideoNum", f.videoTotal);
            }
            case "updateVideoRecords": video(u); return map("accountCode", u.accountCode, "watchVideoNum", u.videoTotal);
            // coins, welfare, rewards
            case "claimReward":
                return b.has("rewardId") ? claimPrize(u, num(b, "rewardId", -1), num(b, "sourceType", 0))
                        : claimGold(u, num(b, "rewardType", 0));
            case "claimExitReward": {
                if (u.dayExit) throw new Refusal(1004, "今日次数已达上限");
                u.dayExit = true;
                return grant(u, reward("wish_coin", "许愿币", n.exitReward));
            }
            case "claimLevelReward": return claimLevel(u, num(b, "level", -1));
            case "claimDayReward": {
                if (u.dayWelfare) throw new Refusal(1043, "今日已领取");
                u.dayWelfare = true;
                return grantAll(u, cat.welfare.get(level(u)).dayRewardList);
            }
            case "getWelfareInfo": return welfare(u);
            case "receiveWishCoin": return receiveWishCoin(u, num(b, "arg", 0));
            case "getWishCoinInfo":
                return map("receiveNow", u.dayGold, "receiveMaxLimit", n.goldDailyLimit, "isCanReceive", ballReady(u) ? 1 : 0);
            case "getWishBallInfo": return map("taskVoList", balls(u));
            case "getTurntableInfo": {
                List<Object> items = new ArrayList<>();
                for (Catalogue.Prize p : cat.prizes) items.add(map("id", p.id, "reward", p.reward, "picture", url(p.picture)));
                return map("turntableListVoList", items, "roundListVos", texts("roundData"));
            }
            case "getRewardInfo": {
                Catalogue.Prize p = prize(u, num(b, "rewardId", -1));
                return map("typeName", p.typeName, "name", p.name, "picture", url(p.picture));
            }
            case "submitContactInfo": submitContact(u, num(b, "appCardId", -1), str(b, "qq"), str(b, "phone")); return null;
            // card packs and lottery
            case "getCardPackages": {
                List<Object> l = new ArrayList<>();
                for (Catalogue.Pack p : cat.packages) l.add(map("id", p.id, "style", p.style, "cardPackageName", p.cardPackageName));
                return l;
            }
            case "getCardRotation": return texts("content");
            case "getWishPool": return wishPool(u, b.has("packageId") && !b.get("packageId").isJsonNull()
                    ? num(b, "packageId", -1) : cat.packages.get(0).id);
            case "getWishPoolInfo": return wishPool(u, num(b, "arg", -1));
            case "refreshCardPackage": reroll(u, num(b, "packageId", -1)); return true;
            case "refreshAppCards": reroll(u, num(b, "arg", -1)); return true;
            case "getAppCards": {
                List<Object> l = new ArrayList<>();
                for (int id : new TreeSet<>(pool(u, num(b, "arg", -1)))) l.add(appCard(u, card(id)));
                return l;
            }
            case "drawFreeCard": { List<Object> l = draw(u, num(b, "gdTypeKey", -1), false); video(u); return l; }
            case "drawPaidCard": return draw(u, num(b, "gdTypeKey", -1), true);
            case "getBoxCards": {
                List<Object> l = new ArrayList<>();
                for (Catalogue.Pack p : cat.packages) {
                    l.add(map("id", p.id, "gold", p.gold, "loginDay", p.loginDay, "icon", url("files/box_" + p.id + ".png"),
                            "name", p.cardPackageName, "ifUnlock", u.loginDays.size() >= p.loginDay ? 1 : 0, "style", p.style));
                }
                return l;
            }
            case "getMineCardInfo":
                return map("normalCardNum", u.vouchers[1], "preciousCardNum", u.vouchers[2],
                        "rareCardNum", u.vouchers[3], "superCardNum", u.vouchers[4]);
            case "getCardTypes": case "getCardTypeList": return cardTypes();
            case "getCardList": {
                Integer type = b.has("type") && !b.get("type").isJsonNull() ? num(b, "type", 0) : null;
                List<Object> l = new ArrayList<>();
                for (Catalogue.Card c : cat.cards) {
                    if (u.count(c.cardId) > 0 && (type == null || type == c.cardTypeId)) l.add(appCard(u, c));
                }
                return result(l, num(b, "arg", 0), 20);
            }
            case "getAppCardList": {
                // cardTypeId is the position of the tab in the card type list
                int tab = num(b, "cardTypeId", 0);
                int typeId = tab >= 0 && tab < cat.cardTypes.size() ? cat.cardTypes.get(tab).cardTypeId : -1;
                List<Object> l = new ArrayList<>();
                for (Catalogue.Card c : cat.cards) {
                    if (c.cardQuality == num(b, "packType", 0) && c.cardTypeId == typeId) l.add(appCard(u, c));
                }
                return result(l, num(b, "page", 1), num(b, "pageSize", 10));
            }
            case "getCollectedCards": {
                List<Object> l = new ArrayList<>();
                for (int id : u.focus) l.add(appCard(u, card(id)));
                return result(l, 0, 0);
            }
            case "searchCards": {
                String key = str(b, "keyword") == null ? "" : str(b, "keyword");
                List<Object> l = new ArrayList<>();
                for (Catalogue.Card c : cat.cards) if (c.name.contains(key)) l.add(appCard(u, c));
                return result(l, 0, 0);
            }
            case "getExchangeList": return result(records(u), num(b, "page", 1), 10);
            case "getGiftListPage": {
                String type = str(b, "type");
                List<Object> l = new ArrayList<>();
                for (Catalogue.Card c : cat.cards) {
                    if (type == null || type.isEmpty() || Integer.parseInt(type) == c.cardTypeId) l.add(appCard(u, c));
                }
                return result(l, num(b, "page", 1), num(b, "pageSize", 10));
            }
            case "getRoundList": return texts("roundData");
            case "getPopularListings": {
                List<Object> l = new ArrayList<>(posts);
                for (Catalogue.Post p : cat.posts) {
                    l.add(map("headAvatar", url("files/avatar_" + Math.abs(p.nickname.hashCode()) + ".png"), "nickname", p.nickname,
                            "decription", p.decription, "createDate", p.createDate, "imageOne", url(card(p.cardId).picture)));
                }
                return map("list", l);
            }
            case "getSyntheticInfo": return syntheticInfo(u);
            case "focusMall": {
                int id = num(b, "arg", 0);
                if (!u.malls.remove(id)) u.malls.add(id);
                return u.malls.contains(id);
            }
            // single card, synthesis, exchange
            case "getCard": case "openCard": case "getGiftDetail": case "exchangeCard":
                return giftDetail(u, card(num(b, "cardId", -1)), null);
            case "getCardDetail": return appCard(u, card(num(b, "cardId", -1)));
            case "getAppCard": return claimOptional(u, card(num(b, "cardId", -1)));
            case "cancelCollect": {
                Catalogue.Card c = card(num(b, "cardId", -1));
                if (!u.focus.remove(c.cardId)) throw new Refusal(1090, "未收藏该卡片");
                return true;
            }
            case "toggleFocus": {
                Catalogue.Card c = card(num(b, "cardId", -1));
                if (!u.focus.remove(c.cardId)) u.focus.add(c.cardId);
                return u.focus.contains(c.cardId);
            }
            case "synthesizeCard": return synthesize(u, card(num(b, "cardId", -1)), b.get("cards"));
            case "queryFlow": return queryFlow(u, str(b, "flowId"));
            case "requestVideoSpeed": return speedUp(u, num(b, "appCardId", -1));
            case "getExchangeDetail": return exchangeDetail(u, record(u, num(b, "id", -1)));
            case "exchangeAward": exchangeAward(u, record(u, num(b, "id", -1))); return null;
            case "getExchangeInfo": {
                List<Integer> states = new ArrayList<>();
                boolean red = false;
                for (Rec r : u.recs) {
                    int s = state(r);
                    states.add(s);
                    red |= s == 3 || s == 1 && progress(u, task(r)) >= task(r).total;
                }
                return map("exchangeStatusList", states, "isExchangeRed", red ? 1 : 0, "list", records(u));
            }
            default: throw new Refusal(404, "未知接口: " + m);
        }
    }

    // ---------------------------------------------------------------- account

    private Map<String, Object> registerLogin(User u, String deviceId) {
        if (u == null && deviceId != null) u = byDevice.get(deviceId);
        if (u == null) {
            u = newUser();
            if (deviceId != null) byDevice.put(deviceId, u);
        }
        byToken.put(u.token, u);
        touch(u);
        return session(u);
    }

    /** A WeChat code stands for one WeChat account: the same code logs in the same user. */
    private Map<String, Object> loginByWechat(String code) {
        User u = byWechat.get(code);
        if (u == null) {
            u = newUser();
            u.wechat = code;
            byWechat.put(code, u);
        }
        byToken.put(u.token, u);
        touch(u);
        return session(u);
    }

    private User newUser() {
        User u = new User();
        u.accountCode = UUID.randomUUID().toString().replace("-", "");
        u.token = UUID.randomUUID().toString();
        u.nickname = "用户" + u.accountCode.substring(0, 6);
        u.wishCoin = cat.numbers.newUserCoin;
        byCode.put(u.accountCode, u);
        return u;
    }

    private static Map<String, Object> session(User u) {
        return map("token", u.token, "accountCode", u.accountCode);
    }

    private void bindWechat(User u, String code) {
        if (u.wechat != null) throw new Refusal(1010, "已绑定微信");
        User other = byWechat.get(code);
        if (other != null && other != u) throw new Refusal(1011, "该微信已绑定其他账号");
        u.wechat = code;
        byWechat.put(code, u);
    }

    private Map<String, Object> userInfo(User u) {
        int cards = 0;
        for (int c : u.cards.values()) cards += c;
        return map("accountCode", u.accountCode, "token", u.token, "wishCoin", u.wishCoin, "cardNum", cards,
                "headAvatar", url("files/avatar_" + u.accountCode + ".png"), "nickname", u.nickname,
                "isBindingWechatAccount", u.wechat != null ? 1 : 0, "inviteImg", inviteImg(u));
    }

    private String inviteImg(User u) {
        return url("files/invite_" + u.accountCode + ".png");
    }

    /** Per-day counters start again on a new day; every day with a request counts as a login day. */
    private static void touch(User u) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.day)) {
            u.day = today;
            u.dayGold = u.daySpeed = u.dayVideos = u.dayDraws = u.daySynth = 0;
            u.dayExit = u.dayWelfare = false;
            u.ballsTaken.clear();
        }
        u.loginDays.add(today);
    }

    private static void video(User u) {
        u.videoTotal++;
        u.dayVideos++;
    }

    // ---------------------------------------------------------------- sign-in

    private static boolean signedToday(User u) {
        return LocalDate.now().toString().equals(u.lastSign);
    }

    /** Days already received in the current 7-day round; a missed day starts a new round. */
    private static int signedDays(User u) {
        if (signedToday(u)) return u.signStreak;
        return LocalDate.now().minusDays(1).toString().equals(u.lastSign) ? u.signStreak % 7 : 0;
    }

    private Map<String, Object> signData(User u) {
        int done = signedDays(u);
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            Catalogue.Reward r = cat.signinRewards.get(i - 1);
            items.add(map("signDay", i, "rewardNum", r.rewardNum, "rewardName", r.rewardName, "isReceive", i <= done ? 1 : 0));
        }
        return map("isSign", signedToday(u) ? 1 : 0, "signDay", signedToday(u) ? done : done + 1, "list", items);
    }

    private Catalogue.Reward signin(User u) {
        if (signedToday(u)) throw new Refusal(1001, "今天已经签到");
        u.signStreak = signedDays(u) + 1;
        u.lastSign = LocalDate.now().toString();
        u.signTotal++;
        return grant(u, cat.signinRewards.get(u.signStreak - 1));
    }

    // ---------------------------------------------------------------- rewards

    private static Catalogue.Reward reward(String key, String name, int num) {
        Catalogue.Reward r = new Catalogue.Reward();
        r.rewardKey = key;
        r.rewardName = name;
        r.rewardNum = num;
        return r;
    }

    /** wish_coin adds wish coins, super_card adds optional super cards. */
    private static Catalogue.Reward grant(User u, Catalogue.Reward r) {
        if ("wish_coin".equals(r.rewardKey)) u.wishCoin += r.rewardNum;
        if ("super_card".equals(r.rewardKey)) u.vouchers[4] += r.rewardNum;
        return r;
    }

    private static List<Catalogue.Reward> grantAll(User u, List<Catalogue.Reward> rewards) {
        for (Catalogue.Reward r : rewards) grant(u, r);
        return rewards;
    }

    /** Free gold: type 0 after a rewarded video, 1 after an interstitial. */
    private Catalogue.Reward claimGold(User u, int rewardType) {
        if (u.dayGold >= cat.numbers.goldDailyLimit) throw new Refusal(1004, "今日次数已达上限");
        u.dayGold++;
        if (rewardType == 0) video(u);
        int num = rewardType == 0 ? cat.numbers.goldRewardVideo : cat.numbers.goldRewardInterstitial;
        return grant(u, reward("wish_coin", "许愿币", num));
    }

    /** A prize sent to a game region: 1 WeChat, 2 QQ, 3 official channel. */
    private boolean claimPrize(User u, int rewardId, int sourceType) {
        Catalogue.Prize p = prize(u, rewardId);
        if (sourceType < 1 || sourceType > 3) throw new Refusal(1031, "请选择领取区服");
        if (!u.prizes.add(rewardId)) throw new Refusal(1032, "奖品已领取");
        event("恭喜 " + u.nickname + " 获得 " + p.name);
        return true;
    }

    /** A catalogue prize, or the card of one of the user's exchange records (ids from 10001, the records' 奖品信息). */
    private Catalogue.Prize prize(User u, int id) {
        for (Rec r : u.recs) {
            if (r.id != id) continue;
            Catalogue.Card c = card(r.cardId);
            Catalogue.Prize p = new Catalogue.Prize();
            p.id = id;
            p.name = c.name;
            p.picture = c.picture;
            for (Catalogue.Type t : cat.cardTypes) if (t.cardTypeId == c.cardTypeId) p.typeName = t.cardType;
            return p;
        }
        return prize(id);
    }

    private Catalogue.Prize prize(int id) {
        for (Catalogue.Prize p : cat.prizes) if (p.id == id) return p;
        throw new Refusal(1030, "奖品不存在");
    }

    /** Welfare level: the highest level whose login days, videos and invites are all reached. */
    private int level(User u) {
        int level = 0;
        for (int i = 0; i < cat.welfare.size(); i++) {
            Catalogue.Level l = cat.welfare.get(i);
            if (u.loginDays.size() >= l.loginDayNum && u.videoTotal >= l.watchVideoNum && u.friends.size() >= l.inviteNum) level = i;
        }
        return level;
    }

    private Map<String, Object> welfare(User u) {
        List<Object> levels = new ArrayList<>();
        for (Catalogue.Level l : cat.welfare) {
            levels.add(map("level", l.level, "loginDayNum", l.loginDayNum, "watchVideoNum", l.watchVideoNum, "inviteNum", l.inviteNum,
                    "isReceiveLevelReward", u.levelsTaken.contains(l.level) ? 1 : 0,
                    "levelRewardList", l.levelRewardList, "dayRewardList", l.dayRewardList));
        }
        long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return map("level", cat.welfare.get(level(u)).level, "isReceiveDayReward", u.dayWelfare ? 1 : 0,
                "nextReceiveTime", u.dayWelfare ? tomorrow : System.currentTimeMillis(),
                "loginDayNum", u.loginDays.size(), "watchVideoNum", u.videoTotal, "inviteNum", u.friends.size(),
                "welfareListVos", levels);
    }

    private List<Catalogue.Reward> claimLevel(User u, int level) {
        Catalogue.Level found = null;
        for (Catalogue.Level l : cat.welfare) if (l.level == level) found = l;
        if (found == null) throw new Refusal(1040, "等级不存在");
        if (level > cat.welfare.get(level(u)).level) throw new Refusal(1041, "等级未达到");
        if (!u.levelsTaken.add(level)) throw new Refusal(1042, "已领取");
        return grantAll(u, found.levelRewardList);
    }

    /** Wish balls: the day's tasks (signed in, watched a video, drew a card, synthesised). */
    private boolean ballDone(User u, int i) {
        return i == 0 ? signedToday(u) : i == 1 ? u.dayVideos > 0 : i == 2 ? u.dayDraws > 0 : u.daySynth > 0;
    }

    private boolean ballReady(User u) {
        for (int i = 0; i < cat.wishBallTasks.size(); i++) if (ballDone(u, i) && !u.ballsTaken.contains(i)) return true;
        return false;
    }

    private List<Object> balls(User u) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < cat.wishBallTasks.size(); i++) {
            Catalogue.Ball t = cat.wishBallTasks.get(i);
            // isReceiveOk 0: done today and its coins not yet received (the ball lights up)
            l.add(map("taskId", i + 1, "taskName", t.taskName, "rewardNum", t.rewardNum, "isFinish", ballDone(u, i) ? 1 : 0,
                    "isReceiveOk", ballDone(u, i) && !u.ballsTaken.contains(i) ? 0 : 1));
        }
        return l;
    }

    /** arg 1..4 receives that ball, 0 every lit ball (the fountain). */
    private Catalogue.Reward receiveWishCoin(User u, int arg) {
        int sum = 0;
        for (int i = 0; i < cat.wishBallTasks.size(); i++) {
            if ((arg == 0 || arg == i + 1) && ballDone(u, i) && u.ballsTaken.add(i)) sum += cat.wishBallTasks.get(i).rewardNum;
        }
        if (sum == 0) throw new Refusal(1050, "暂无可领取的许愿币");
        return grant(u, reward("wish_coin", "许愿币", sum));
    }

    // ---------------------------------------------------------------- friends

    private void bindFriend(User u, String accountCode) {
        User inviter = byCode.get(accountCode);
        if (inviter == null) throw new Refusal(1020, "用户不存在");
        if (inviter == u) throw new Refusal(1021, "不能绑定自己");
        if (u.invitedBy != null) throw new Refusal(1022, "已绑定过好友");
        u.invitedBy = accountCode;
        inviter.friends.add(u.accountCode);
    }

    /** status 0 not activated (no rewarded video yet), 1 reward claimable, 2 claimed. */
    private int friendStatus(User u, User f) {
        if (u.friendsRewarded.contains(f.accountCode)) return 2;
        return f.videoTotal >= cat.numbers.friendActiveVideos ? 1 : 0;
    }

    private List<Object> friends(User u, String filter) {
        List<Object> l = new ArrayList<>();
        for (String code : u.friends) {
            User f = byCode.get(code);
            if (filter != null && !filter.isEmpty() && !f.nickname.contains(filter) && !code.contains(filter)) continue;
            l.add(map("accountCode", code, "headAvatar", url("files/avatar_" + code + ".png"), "nickname", f.nickname,
                    "status", friendStatus(u, f)));
        }
        return l;
    }

    private Catalogue.Reward friendReward(User u, String code) {
        if (!u.friends.contains(code)) throw new Refusal(1023, "该用户不是你的好友");
        int status = friendStatus(u, byCode.get(code));
        if (status == 0) throw new Refusal(1024, "好友尚未激活");
        if (status == 2) throw new Refusal(1025, "奖励已领取");
        u.friendsRewarded.add(code);
        return grant(u, reward("wish_coin", "许愿币", cat.numbers.inviteReward));
    }

    // ---------------------------------------------------------------- cards

    private Catalogue.Card card(int cardId) {
        for (Catalogue.Card c : cat.cards) if (c.cardId == cardId) return c;
        throw new Refusal(1003, "卡片不存在");
    }

    private Catalogue.Pack pack(int id) {
        for (Catalogue.Pack p : cat.packages) if (p.id == id) return p;
        throw new Refusal(1070, "卡包不存在");
    }

    private List<Object> cardTypes() {
        List<Object> l = new ArrayList<>();
        for (Catalogue.Type t : cat.cardTypes) l.add(map("cardType", t.cardType, "cardTypeId", t.cardTypeId, "image", url(t.image)));
        return l;
    }

    /** status: 2 when an exchange of this card is under way ("领取"), else 1 ("免费兑换"). */
    private Map<String, Object> appCard(User u, Catalogue.Card c) {
        int status = 1;
        for (Rec r : u.recs) if (r.cardId == c.cardId && state(r) < 4) status = 2;
        return map("id", c.cardId, "cardId", c.cardId, "name", c.name, "picture", url(c.picture), "cardQuality", c.cardQuality,
                "cardNumNow", u.count(c.cardId), "cardNumLimit", c.limit, "isFocus", u.focus.contains(c.cardId) ? 1 : 0,
                "isNew", 0, "label", c.label, "status", status);
    }

    /** GiftDetail: the card plus the owned cards of the same quality that may stand in for it. */
    private Map<String, Object> giftDetail(User u, Catalogue.Card c, String flowId) {
        Map<String, Object> d = appCard(u, c);
        List<Object> subs = new ArrayList<>();
        for (Catalogue.Card o : cat.cards) {
            if (o != c && o.cardQuality == c.cardQuality && u.count(o.cardId) > 0) subs.add(appCard(u, o));
        }
        d.put("syntheticCardList", subs);
        if (flowId != null) d.put("flowId", flowId);
        return d;
    }

    private static Map<String, Object> result(List<Object> all, int page, int size) {
        if (page <= 0 || size <= 0) return map("list", all);
        int from = Math.min((page - 1) * size, all.size());
        return map("list", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
    }

    private Map<String, Object> gain(User u, Catalogue.Card c, boolean draw) {
        boolean isNew = u.count(c.cardId) == 0;
        u.cards.put(c.cardId, u.count(c.cardId) + 1);
        if (draw) event("恭喜 " + u.nickname + " 抽中了 " + c.name);
        Map<String, Object> m = appCard(u, c);
        m.put("isNew", isNew ? 1 : 0);
        return m;
    }

    /** The pack's pool: one card id per draw left, rolled from the pack's quality counts. */
    private List<Integer> pool(User u, int packId) {
        Catalogue.Pack p = pack(packId);
        List<Integer> slots = u.pools.get(packId);
        if (slots == null) {
            slots = new ArrayList<>();
            for (int q = 1; q <= 4; q++) {
                List<Integer> ids = new ArrayList<>();
                for (Catalogue.Card c : cat.cards) if (c.packageId == packId && c.cardQuality == q) ids.add(c.cardId);
                for (int k = 0; k < p.pool[q - 1] && !ids.isEmpty(); k++) slots.add(ids.get(random.nextInt(ids.size())));
            }
            u.pools.put(packId, slots);
        }
        return slots;
    }

    private void reroll(User u, int packId) {
        pack(packId);
        u.pools.remove(packId);
        pool(u, packId);
    }

    private Map<String, Object> wishPool(User u, int packId) {
        int[] count = new int[5];
        List<Object> supers = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        for (int id : pool(u, packId)) count[card(id).cardQuality]++;
        for (int id : new TreeSet<>(pool(u, packId))) {
            // in the pool, cardNumNow counts the copies of the card still left to draw
            Map<String, Object> c = appCard(u, card(id));
            c.put("cardNumNow", java.util.Collections.frequency(pool(u, packId), id));
            (card(id).cardQuality == 4 ? supers : others).add(c);
        }
        return map("superCard", count[4], "rareCard", count[3], "preciousCard", count[2], "normalCard", count[1],
                "wishSuperPollCardVoList", supers, "wishPollCardVoList", others);
    }

    private List<Object> draw(User u, int packId, boolean paid) {
        List<Integer> slots = pool(u, packId);
        List<Object> got = new ArrayList<>();
        if (slots.isEmpty()) {
            if (paid) throw new Refusal(-3000, "卡池已空，请刷新卡包");
            return got;
        }
        if (paid && u.wishCoin < cat.numbers.drawPrice) throw new Refusal(1002, "许愿币不足");
        if (paid) u.wishCoin -= cat.numbers.drawPrice;
        u.dayDraws++;
        got.add(gain(u, card(slots.remove(random.nextInt(slots.size()))), true));
        return got;
    }

    /** Claims a card of an optional pack: one optional card of its quality is used up. */
    private Map<String, Object> claimOptional(User u, Catalogue.Card c) {
        if (u.vouchers[c.cardQuality] <= 0) throw new Refusal(1080, "自选卡数量不足");
        u.vouchers[c.cardQuality]--;
        return gain(u, c, false);
    }

    // ---------------------------------------------------------------- synthesis and exchange

    /** 0 synthesising, 1 synthesised (exchange tasks open), 2 failed, 3 tasks done (waiting for contact), 4 sent. */
    private int state(Rec r) {
        if (System.currentTimeMillis() < r.end) return 0;
        if (!r.success) return 2;
        if (r.stage < cat.exchangeTasks.size()) return 1;
        return r.qq == null ? 3 : 4;
    }

    private Catalogue.Task task(Rec r) {
        return cat.exchangeTasks.get(Math.min(r.stage, cat.exchangeTasks.size() - 1));
    }

    /** Progress towards a task: 1 and 4 pay wish coins, 2 counts sign-in days, 3 the welfare level. */
    private int progress(User u, Catalogue.Task t) {
        return t.taskType == 2 ? u.signTotal : t.taskType == 3 ? cat.welfare.get(level(u)).level : u.wishCoin;
    }

    /** Needs three of the card: element 0 the card itself, the others stand-ins; the first three are used up. */
    private Map<String, Object> synthesize(User u, Catalogue.Card target, JsonElement cards) {
        JsonArray list = cards == null || cards.isJsonNull() ? new JsonArray()
                : cards.isJsonArray() ? cards.getAsJsonArray() : JsonParser.parseString(cards.getAsString()).getAsJsonArray();
        Map<Integer, Integer> use = new LinkedHashMap<>();
        int total = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Catalogue.Card c = card(num(o, "cardId", -1));
            int take = Math.min(Math.max(num(o, "num", 0), 0), target.limit - total);
            if (take <= 0) continue;
            if (u.count(c.cardId) < use.getOrDefault(c.cardId, 0) + take) throw new Refusal(1101, "卡片数量不足");
            use.merge(c.cardId, take, Integer::sum);
            total += take;
        }
        if (total < target.limit) throw new Refusal(1100, "卡片数量不足，需要" + target.limit + "张");
        for (Map.Entry<Integer, Integer> e : use.entrySet()) u.cards.put(e.getKey(), u.count(e.getKey()) - e.getValue());
        Rec r = new Rec();
        r.id = nextRecordId++;
        r.cardId = target.cardId;
        r.end = System.currentTimeMillis() + cat.numbers.synthesisSeconds * 1000L;
        r.success = random.nextInt(100) < cat.numbers.synthesisSuccessPercent;
        u.recs.add(r);
        u.daySynth++;
        return giftDetail(u, target, String.valueOf(r.id));
    }

    /** A record by its id, else the newest record of that card id (callers may hold either). */
    private Rec record(User u, int id) {
        Rec found = null;
        for (Rec r : u.recs) if (r.id == id) return r;
        for (Rec r : u.recs) if (r.cardId == id) found = r;
        if (found == null) throw new Refusal(1060, "兑换记录不存在");
        return found;
    }

    /** Settles a failed flow by synthesising again for free. */
    private Map<String, Object> queryFlow(User u, String flowId) {
        Rec r;
        try {
            r = record(u, Integer.parseInt(String.valueOf(flowId)));
        } catch (NumberFormatException e) {
            throw new Refusal(1110, "合成记录不存在");
        }
        if (state(r) == 0) throw new Refusal(1111, "正在合成中，请稍候");
        if (state(r) == 2) r.success = true;
        return map("flowId", String.valueOf(r.id), "status", state(r));
    }

    private Map<String, Object> speedUp(User u, int id) {
        if (u.daySpeed >= cat.numbers.speedLimit) throw new Refusal(1004, "今日次数已达上限");
        Rec r = record(u, id);
        if (state(r) != 0) throw new Refusal(1112, "该卡片不在合成中");
        r.end -= cat.numbers.speedUpSeconds * 1000L;
        u.daySpeed++;
        video(u);
        return map("videoSpeedNum", u.daySpeed, "videoSpeedNumLimit", cat.numbers.speedLimit);
    }

    private Map<String, Object> exchangeDetail(User u, Rec r) {
        Catalogue.Card c = card(r.cardId);
        Catalogue.Task t = task(r);
        return map("id", r.id, "picture", url(c.picture), "cardQuality", c.cardQuality, "name", c.name, "taskType", t.taskType,
                "totalTaskProcess", t.total, "processNow", r.stage >= cat.exchangeTasks.size() ? t.total : progress(u, t),
                "status", state(r));
    }

    /** Completes the record's current task (paying coins for types 1 and 4) and moves on to the next. */
    private void exchangeAward(User u, Rec r) {
        int s = state(r);
        if (s == 0) throw new Refusal(1111, "正在合成中，请稍候");
        if (s == 2) throw new Refusal(1113, "合成失败，请重新合成");
        if (s > 1) throw new Refusal(1114, "奖励已领取");
        Catalogue.Task t = task(r);
        if (progress(u, t) < t.total) throw new Refusal(1115, "未满足领取条件");
        if (t.taskType == 1 || t.taskType == 4) u.wishCoin -= t.total;
        r.stage++;
    }

    private void submitContact(User u, int id, String qq, String phone) {
        Rec r = record(u, id);
        if (qq == null || qq.isEmpty() || phone == null || phone.isEmpty()) throw new Refusal(1062, "请填写联系方式");
        if (state(r) != 3) throw new Refusal(1061, "任务未完成，暂不能领取");
        r.qq = qq;
        r.phone = phone;
        Catalogue.Card c = card(r.cardId);
        event("恭喜 " + u.nickname + " 成功兑换 " + c.name);
        posts.addFirst(map("headAvatar", url("files/avatar_" + u.accountCode + ".png"), "nickname", u.nickname,
                "decription", "成功兑换了" + c.name, "createDate", LocalDate.now().toString(), "imageOne", url(c.picture)));
    }

    /** The records as cards: id is the record id, status the record state. */
    private List<Object> records(User u) {
        List<Object> l = new ArrayList<>();
        for (Rec r : u.recs) {
            Map<String, Object> m = appCard(u, card(r.cardId));
            m.put("id", r.id);
            m.put("status", state(r));
            l.add(m);
        }
        return l;
    }

    private Map<String, Object> syntheticInfo(User u) {
        List<Object> l = new ArrayList<>();
        int ok = 0, failed = 0;
        for (Rec r : u.recs) {
            int s = state(r);
            ok += s == 1 || s > 2 ? 1 : 0;
            failed += s == 2 ? 1 : 0;
            l.add(map("flowId", String.valueOf(r.id), "cardId", r.cardId, "status", s, "endTime", r.end));
        }
        return map("list", l, "successNum", ok, "failNum", failed);
    }

    // ---------------------------------------------------------------- texts and helpers

    private void event(String text) {
        events.addFirst(text);
        if (events.size() > 20) events.removeLast();
    }

    /** Round / rotation texts: recent events, then the catalogue notices. */
    private List<Object> texts(String key) {
        List<Object> l = new ArrayList<>();
        for (String s : events) l.add(map(key, s));
        for (String s : cat.notices) l.add(map(key, s));
        return l;
    }

    private String url(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject b, String key, int dflt) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsInt();
    }

    private static String need(String value, String key) {
        if (value == null || value.isEmpty()) throw new Refusal(400, "缺少参数 " + key);
        return value;
    }

    /** An answer with code != 0. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        String accountCode, token, nickname, wechat, invitedBy, lastSign, day;
        int wishCoin, signStreak, signTotal, videoTotal;
        int dayGold, daySpeed, dayVideos, dayDraws, daySynth;
        boolean dayExit, dayWelfare, newUserShown;
        final Set<String> loginDays = new HashSet<>();
        final Map<Integer, Integer> cards = new LinkedHashMap<>();
        /** Optional ("自选") cards per quality 1..4. */
        final int[] vouchers = new int[5];
        final Set<Integer> focus = new LinkedHashSet<>();
        final Set<Integer> malls = new HashSet<>();
        final Set<Integer> ballsTaken = new HashSet<>();
        final Set<Integer> levelsTaken = new HashSet<>();
        final Set<Integer> prizes = new HashSet<>();
        final List<String> friends = new ArrayList<>();
        final Set<String> friendsRewarded = new HashSet<>();
        final Map<Integer, List<Integer>> pools = new HashMap<>();
        final List<Rec> recs = new ArrayList<>();

        int count(int cardId) {
            return cards.getOrDefault(cardId, 0);
        }
    }

    /** A synthesis flow and the exchange that follows it. */
    static class Rec {
        int id, cardId, stage;
        long end;
        boolean success;
        String qq, phone;
    }

    /** catalogue.json */
    static class Catalogue {
        String qq, qqGroup;
        Numbers numbers;
        List<Pack> packages;
        List<Type> cardTypes;
        List<Card> cards;
        List<Task> exchangeTasks;
        List<Prize> prizes;
        List<Reward> signinRewards;
        List<Level> welfare;
        List<Ball> wishBallTasks;
        List<String> notices;
        List<Post> posts;

        static class Numbers {
            int drawPrice, newUserCoin, goldRewardVideo, goldRewardInterstitial, goldDailyLimit, exitReward, inviteReward,
                    friendActiveVideos, speedLimit, synthesisSeconds, speedUpSeconds, synthesisSuccessPercent;
        }

        static class Pack {
            int id, style, gold, loginDay;
            String cardPackageName;
            int[] pool;
        }

        static class Type {
            int cardTypeId;
            String cardType, image;
        }

        static class Card {
            int cardId, packageId, cardTypeId, cardQuality, limit, label;
            String name, picture;
        }

        static class Task {
            int taskType, total;
        }

        static class Prize {
            int id;
            String typeName, name, reward, picture;
        }

        static class Reward {
            String rewardKey, rewardName;
            int rewardNum;
        }

        static class Level {
            int level, loginDayNum, watchVideoNum, inviteNum;
            List<Reward> levelRewardList, dayRewardList;
        }

        static class Ball {
            String taskName;
            int rewardNum;
        }

        static class Post {
            String nickname, decription, createDate;
            int cardId;
        }
    }
}
