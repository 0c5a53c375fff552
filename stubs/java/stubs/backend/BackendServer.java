// Stands in for the app's backend (the server behind app.network.api.ApiService), which cannot be had.
// A small in-memory HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver: it reads request
// bodies as app.api.RequestBodyConverter writes them (Base64 of UTF-8 JSON, text/plain), finds the caller
// through the `system` header (HeaderInterceptor: Base64 JSON of CommonRequestBean with uuid and token),
// and answers every path with BaseResponse JSON {code, message, data} whose data is Base64 of the UTF-8
// JSON of the response bean the view models decode (com.xz.fksj.bean.response.*). Everything is computed
// from the state kept here (devices, users and tokens, verify codes, bindings, ...), seeded from
// stubs/java/stubs/backend/seed.json; unknown paths answer code 404.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Codes the app reacts to (app.base.BaseActivity) and the server's own errors. */
    public static final int OK = 200;
    public static final int NEED_UPDATE = 605;
    public static final int MAINTENANCE = 608;
    public static final int NOT_LOGGED_IN = 1002;
    public static final int NEED_REAL_NAME = 1011;
    public static final int BAD_PHONE = 1003;
    public static final int BAD_VERIFY_CODE = 1004;
    public static final int BAD_REQUEST = 400;
    public static final int UNKNOWN_PATH = 404;
    public static final int SERVER_ERROR = 500;

    /** Property the app reads in ApiService.ApiHost.baseUrl. */
    public static final String BASE_URL_PROPERTY = "fksj.api.baseUrl";
    /** Property the phone's web renderer reads (AppDriver.pageLoaded): the address the code's web host http://activity.app.example/ reaches. */
    public static final String WEB_HOST_PROPERTY = "fksj.web.activityUrl";
    /** Settings a run passes with -D: maintenance until that time (other paths answer 608) and why; the latest
     *  versionCode and versionName the server offers (the seed's latestVersionCode and latestVersionName when unset). */
    public static final String MAINTENANCE_PROPERTY = "fksj.backend.maintenance";
    public static final String MAINTENANCE_EXPLAIN_PROPERTY = "fksj.backend.maintenanceExplain";
    public static final String LATEST_VERSION_PROPERTY = "fksj.backend.latestVersionCode";
    public static final String LATEST_VERSION_NAME_PROPERTY = "fksj.backend.latestVersionName";

    private static BackendServer running;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject seed;

    // ---- state --------------------------------------------------------------------------------
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByIdentity = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, Long> verifyCodeTimes = new HashMap<>();
    private int nextUserId = 10001;
    /** Paths of the other areas, each kept in a file of its own beside this one. */
    private final List<Area> areas = new ArrayList<>();

    /** An area's routes: answers the paths that are its own, null for any other path. */
    interface Area {
        Object route(Call c);
    }

    static final class Device {
        String uuid;
        int requests;
        boolean loginChecked;
        boolean unsupported;
        int installedPackages;
        /** the latest versionCode whose update dialog this device has fetched (v1/version-manage/latest-version) */
        int updateShown;
        /** the account last signed in on this device: a guest's before-check offers it again (LoginDialog) */
        User lastUser;
        final Map<String, Integer> channelAdCounts = new HashMap<>();
    }

    static final class User {
        int id;
        String token;
        String nickname;
        String avatar = "";
        String phone = "";
        String realName = "";
        String idCard = "";
        String inviteCode;
        String boundInviteCode = "";
        boolean newRegister;
        boolean receivedNewUserReward;
        boolean finishedNewUserTask;
        boolean hasPiggyBank;
        /** passed a face check (AccountRoutes): the device risk check lets the user through */
        boolean facePassed;
        int loginType;
        int defaultRewardType;
        /** reward-to accounts by type (1 WeChat, 2 QQ, 3 Alipay): nickname shown for the binding */
        final Map<Integer, String> rewardTo = new LinkedHashMap<>();
        String alipayNo = "";
    }

    private BackendServer(int port) throws IOException {
        this.seed = loadSeed();
        // users already on the server from other phones: friends whose invite codes a new user can bind, and the
        // players of this week's game rank (TaskRoutes keeps their week's coins)
        JsonArray friends = seedArray("friends").deepCopy();
        if (seedObject("weekRank").has("players")) friends.addAll(seedObject("weekRank").getAsJsonArray("players"));
        for (int i = 0; i < friends.size(); i++) {
            User f = new User();
            f.id = friends.get(i).getAsJsonObject().get("id").getAsInt();
            f.nickname = friends.get(i).getAsJsonObject().get("nickname").getAsString();
            f.inviteCode = Integer.toString(f.id, 36).toUpperCase();
            users.put(f.id, f);
        }
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        // a thread for each connection, as a server has: an APK download (DownloadRoutes) holds its own for seconds
        this.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        this.server.start();
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // areas
        areas.add(new ReadBountyRoutes(this));
        areas.add(new VoiceRoutes(this));
        areas.add(new WelfareRoutes(this));
        areas.add(new AccountRoutes(this));
        areas.add(new RewardRoutes(this));
        areas.add(new PiggyBankRoutes(this));
        areas.add(new ContentRoutes(this));
        areas.add(new PrizeRoutes(this));
        areas.add(new HomeRoutes(this));
        areas.add(new TaskRoutes(this));
        server.createContext("/page/apk", new DownloadRoutes());
        server.createContext("/page/alipay-red-packet", WelfareRoutes::image);
        server.createContext("/page/invite-qr", WelfareRoutes::image);
        DpFeedRoutes.serve(server);
    }

    // ---- lifecycle ----------------------------------------------------------------------------

    /** Starts the server once, on a free loopback port, and returns its base URL (ends in "/"). */
    public static synchronized String start() {
        return start(0);
    }

    /** The address of the user's invite QR code image (page/invite-qr, drawn by WelfareRoutes.image). */
    static String inviteQr(User u) {
        return start() + "page/invite-qr?code=" + u.inviteCode;
    }

    /** Starts the server once on the given port (0 = any free port) and returns its base URL. */
    public static synchronized String start(int port) {
        if (running == null) {
            try {
                running = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not listen on 127.0.0.1:" + port, e);
            }
        }
        return running.baseUrl;
    }

    /** Starts the server and points the app at it (the property ApiService.ApiHost reads), and the phone's web pages of the code's web host at its pages. */
    public static synchronized String use() {
        String url = start();
        System.setProperty(BASE_URL_PROPERTY, url);
        System.setProperty(WEB_HOST_PROPERTY, url + "page/");
        return url;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The last verify code sent to a phone (the SMS the user would read), or null. */
    public static synchronized String lastVerifyCode(String phone) {
        return running == null ? null : running.verifyCodes.get(phone);
    }

    /** Runs the server alone: java stubs.backend.BackendServer [port]. */
    public static void main(String[] args) throws InterruptedException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening at " + url);
        Thread.currentThread().join();
    }

    // ---- encoding (the app's: Base64 of UTF-8 JSON) --------------------------------------------

    static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    static String decode(String text) {
        return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }

    private static JsonObject loadSeed() {
        List<File> candidates = new ArrayList<>();
        String configured = System.getProperty("fksj.backend.seed");
        if (configured != null) candidates.add(new File(configured));
        candidates.add(new File("stubs/java/stubs/backend/seed.json"));
        for (File f : candidates) {
            if (f.isFile()) {
                try {
                    return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read seed " + f, e);
                }
            }
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException ignored) {
            // fall through to an empty seed
        }
        return new JsonObject();
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    /** Thrown by handlers to answer a non-200 code. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    final class Call {
        final String path;
        final JsonObject body;
        final JsonObject system;
        final Device device;
        final User user;

        Call(String path, JsonObject body, JsonObject system, Device device, User user) {
            this.path = path;
            this.body = body;
            this.system = system;
            this.device = device;
            this.user = user;
        }

        User requireUser() {
            if (user == null) throw new Failure(NOT_LOGGED_IN, "请先登录");
            return user;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int num(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return 0;
            try {
                return e.getAsInt();
            } catch (RuntimeException notNumber) {
                throw new Failure(BAD_REQUEST, "参数错误: " + key);
            }
        }
    }

    private static final String ICON_PNG = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAN0lEQVR42u3OMQ0AAAgDsOnHNHNBOJpUQLOTVyIkJCQk"
            + "JCQkJCQkJCQkJCQkJCQkJCQkJCQkdKcsm9HE2Fnb/QAAAABJRU5ErkJggg==";
    /** The banners (page/icon/banner-*, the recharge list's top image): one plain 4:1 coral strip. */
    private static final String BANNER_PNG = "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAQCAIAAAAphe5+AAAAK0lEQVR42mP4X+A8pBHDqAdGPTDqgVEPjHpg1AOjHhj1wKgHRj0w6gFyEQCh1chb6sXnpQAAAABJRU5ErkJggg==";

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            if (path.startsWith("page/icon/")) {
                // the app and task icons and share thumbnails: one plain orange square; the banners a strip
                out = Base64.getDecoder().decode(path.startsWith("page/icon/banner-") || path.equals("page/icon/recharge-top") ? BANNER_PNG : ICON_PNG);
                type = "image/png";
            } else if (path.startsWith("page/")) {
                out = page(path.substring(5)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            } else if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/form-data")) {
                // a file put through the storage SDK (Qiniu's form upload), answered as that storage answers
                JsonObject answer = new JsonObject();
                status = TaskRoutes.upload(exchange.getRequestHeaders().getFirst("Content-Type"), raw, answer);
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                out = reply(BAD_REQUEST, "只接受 POST", null);
            } else {
                out = dispatch(path, new String(raw, StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("system"));
            }
        } catch (RuntimeException e) {
            out = reply(SERVER_ERROR, "服务器错误: " + e, null);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized byte[] dispatch(String path, String rawBody, String systemHeader) {
        JsonObject body;
        JsonObject system;
        try {
            body = rawBody.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(decode(rawBody)).getAsJsonObject();
            system = systemHeader == null || systemHeader.isEmpty() ? new JsonObject()
                    : JsonParser.parseString(decode(systemHeader)).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(BAD_REQUEST, "请求体无法解码", null);
        }
        String uuid = system.has("uuid") && !system.get("uuid").isJsonNull() ? system.get("uuid").getAsString() : "";
        if (uuid.isEmpty()) uuid = "anonymous";
        Device device = devices.get(uuid);
        boolean newDevice = device == null;
        if (newDevice) {
            device = new Device();
            device.uuid = uuid;
            devices.put(uuid, device);
        }
        device.requests++;
        String token = system.has("token") && !system.get("token").isJsonNull() ? system.get("token").getAsString() : "";
        User user = token.isEmpty() ? null : usersByToken.get(token);
        Call call = new Call(path, body, system, device, user);
        try {
            String maintenanceUntil = System.getProperty(MAINTENANCE_PROPERTY, "");
            if (!maintenanceUntil.isEmpty() && !"v1/app/server-suspension".equals(path)) {
                throw new Failure(MAINTENANCE, "系统维护中，预计" + maintenanceUntil + "恢复");
            }
            checkVersion(call);
            Object data = route(call, newDevice);
            return reply(OK, "success", data);
        } catch (Failure f) {
            return reply(f.code, f.getMessage(), null);
        }
    }

    private byte[] reply(int code, String message, Object data) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("message", message);
        res.addProperty("data", data == null ? "" : encode(data instanceof JsonElement ? data.toString() : gson.toJson(data)));
        return res.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    // ---- routes -------------------------------------------------------------------------------

    private Object route(Call c, boolean newDevice) {
        switch (c.path) {
            // start chain
            case "v1/home/intro": return homeIntro(c);
            case "v1/login/before": return loginBefore(c, newDevice);
            case "v1/login/type": return loginType(c);
            case "v1/app/load": return appLoad(c);
            case "v2/user-position-channel-count/report": return channelAdReport(c);
            case "v1/new-user-task/recommend-task": return recommendTask(c);
            case "v1/device/init-device-package": return initDevicePackage(c);
            case "v1/un-support-device/report": return unsupportedDevice(c);
            case "v1/version-manage/latest-version": return latestVersion(c);
            case "v1/app/server-suspension": return serverSuspension();
            // login
            case "v1/login/send-verify": return sendVerify(c, "login");
            case "v1/login/login-by-phone": return loginByPhone(c);
            case "v1/login/login-by-wechat": return loginByIdentity(c, "wx:" + required(c, "code"), 1);
            case "v1/login/login-by-qq": return loginByIdentity(c, "qq:" + (c.str("openId").isEmpty() ? required(c, "accessToken") : c.str("openId")), 2);
            case "v1/login/login-by-alipay": return loginByIdentity(c, "ali:" + required(c, "code"), 6);
            case "v1/login/login-by-phone-auth": return loginByPhoneAuth(c);
            // account
            case "v1/user-center/account": return account(c.requireUser());
            case "v1/user-center/send-verify": return sendVerify(c, "bind");
            case "v1/user-center/send-rebind-verify": return sendVerify(c, "rebind");
            case "v1/user-center/bind-phone": return bindPhone(c, "bind");
            case "v1/user-center/rebind-phone": return bindPhone(c, "rebind");
            case "v1/user-center/auto-bind": return autoBind(c);
            case "v1/user-center/bind-id-card": return bindIdCard(c, false);
            case "v1/user-center/rebind-id-card": return bindIdCard(c, true);
            case "v1/user-center/check-id-card": return checkIdCard(c);
            case "v1/user-center/reward-to-list": return rewardToList(c.requireUser());
            case "v1/user-center/bind-wechat": return bindRewardTo(c, 1, "wx:" + required(c, "code"));
            case "v1/user-center/bind-qq": return bindRewardTo(c, 2, "qq:" + (c.str("openId").isEmpty() ? required(c, "accessToken") : c.str("openId")));
            case "v1/user-center/bind-alipay": return bindRewardTo(c, 3, "ali:" + required(c, "code"));
            case "v1/user-center/unbind-reward-to": return unbindRewardTo(c);
            case "v1/user-center/switch-default-reward-type": return switchDefaultRewardType(c);
            case "v1/user/alipay-check-pop": return alipayCheckPop(c.requireUser());
            case "v1/user/bind-alipay": return bindUserAlipay(c);
            case "v1/invite/check-code": return checkInviteCode(c);
            case "v1/invite/submit-code": return submitInviteCode(c);
            default:
                for (Area area : areas) {
                    Object data = area.route(c);
                    if (data != null) return data;
                }
                throw new Failure(UNKNOWN_PATH, "未知接口: " + c.path);
        }
    }

    private static String required(Call c, String key) {
        String v = c.str(key);
        if (v.isEmpty()) throw new Failure(BAD_REQUEST, "缺少参数: " + key);
        return v;
    }

    private String newUserRewardMoney() {
        return seedString("newUserRewardMoney", "0.3");
    }

    /** Seed links are relative to this server, so no run leaves 127.0.0.1. */
    private String link(String relative) {
        return relative.isEmpty() || relative.startsWith("http") ? relative : baseUrl + relative;
    }

    private String seedString(String key, String fallback) {
        JsonElement e = seed.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    /** A seed entry that is an object (for the areas), or an empty object. */
    JsonObject seedObject(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonArray seedArray(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The login ways offered, from the seed: [{name, type, tip}], the first one the default. */
    private JsonArray loginWays() {
        JsonArray ways = new JsonArray();
        JsonArray configured = seedArray("loginTypes");
        for (int i = 0; i < configured.size(); i++) {
            JsonObject w = configured.get(i).getAsJsonObject().deepCopy();
            w.addProperty("isDefault", i == 0 ? 1 : 0);
            ways.add(w);
        }
        return ways;
    }

    private JsonObject homeIntro(Call c) {
        User u = c.user;
        // a draw waiting to be received shows the prize-pool page (3), a card cycle under way the card page (4)
        JsonObject pool = u == null ? new JsonObject() : ask(c, "v1/draw/pool-info");
        JsonObject cards = u == null ? new JsonObject() : ask(c, "v1/collect-card/index");
        boolean drawRunning = pool.has("unReceiveReward") && pool.getAsJsonObject("unReceiveReward").get("status").getAsBoolean();
        int cardsFinished = cards.has("totalFinished") ? cards.get("totalFinished").getAsInt() : 0;
        boolean cardCycle = cardsFinished > 0 && cards.get("status").getAsInt() != 3;
        int pageType = u == null ? 1 : drawRunning ? 3 : cardCycle ? 4 : !u.finishedNewUserTask ? 1 : 2;
        JsonObject o = new JsonObject();
        o.addProperty("isLogin", u == null ? 0 : 1);
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("isNewUser", u == null || u.newRegister);
        o.addProperty("isNeedInviteCode", u != null && u.boundInviteCode.isEmpty() && u.newRegister);
        o.addProperty("newUserRewardMoney", newUserRewardMoney());
        // otherwise new users (and guests) see the new-user page, others the normal one
        o.addProperty("showPageType", pageType);
        o.addProperty("btnDesc", u == null ? "立即登录领取" + newUserRewardMoney() + "元" : pageType == 3 ? "去收下红包" : "开始赚钱");
        o.add("userRegisterType", loginWays());

        JsonObject newUser = new JsonObject();
        newUser.addProperty("platformTotalIssueMoney", seedString("platformTotalIssueMoney", "0"));
        newUser.addProperty("platformAverageMakeMoney", seedString("platformAverageMakeMoney", "0"));
        JsonObject recommend = new JsonObject();
        JsonArray icons = new JsonArray();
        JsonArray tasks = seedArray("tasks");
        for (int i = 0; i < tasks.size() && i < 3; i++) icons.add(link(tasks.get(i).getAsJsonObject().get("icon").getAsString()));
        recommend.add("icons", icons);
        recommend.addProperty("desc", "完成" + tasks.size() + "个新手任务得" + newUserRewardMoney() + "元");
        recommend.addProperty("descHighlight", newUserRewardMoney() + "元");
        newUser.add("recommendTask", recommend);
        JsonArray notices = new JsonArray();
        for (User other : users.values()) {
            if (other.receivedNewUserReward) {
                JsonObject n = new JsonObject();
                n.addProperty("userNickname", other.nickname);
                n.addProperty("userAvatar", other.avatar);
                n.addProperty("totalMoney", newUserRewardMoney());
                n.addProperty("rewardDesc", "领取了新人奖励" + newUserRewardMoney() + "元");
                notices.add(n);
            }
        }
        newUser.add("rewardNoticeBar", notices);
        o.add("newUserData", newUser);

        JsonObject draw = new JsonObject();
        draw.addProperty("poolName", pool.has("poolInfo") ? pool.getAsJsonObject("poolInfo").get("poolName").getAsString() : seedString("poolName", ""));
        draw.addProperty("poolPic", "");
        draw.add("drawNoticeBar", pool.has("rewardHis") ? pool.getAsJsonObject("rewardHis").getAsJsonArray("list") : new JsonArray());
        o.add("drawData", draw);

        JsonObject card = new JsonObject();
        card.addProperty("cycleTitle", cards.has("cycleTitle") ? cards.get("cycleTitle").getAsString() : "");
        card.addProperty("rewardTo", u == null ? 0 : u.defaultRewardType);
        card.add("stepList", cards.has("stepList") ? cards.getAsJsonArray("stepList") : new JsonArray());
        card.addProperty("totalFinished", String.valueOf(cardsFinished));
        card.addProperty("isStartedCollectCard", cardsFinished > 0 ? 1 : 0);
        o.add("collectCardData", card);
        o.add("activityList", new JsonArray());
        return o;
    }

    /** Another area's answer to this caller for a path of its own (the welcome page reads the reward games' state). */
    private JsonObject ask(Call c, String path) {
        Call inner = new Call(path, new JsonObject(), c.system, c.device, c.user);
        for (Area area : areas) {
            Object data = area.route(inner);
            if (data != null) return data instanceof JsonObject ? (JsonObject) data : gson.toJsonTree(data).getAsJsonObject();
        }
        return new JsonObject();
    }

    private JsonObject loginBefore(Call c, boolean newDevice) {
        // the installed-app list must be present (JSON text), as the app always sends it
        String packages = c.str("packages");
        if (!packages.isEmpty()) {
            try {
                JsonElement list = JsonParser.parseString(packages);
                c.device.installedPackages = list.isJsonArray() ? list.getAsJsonArray().size() : 0;
            } catch (RuntimeException e) {
                throw new Failure(BAD_REQUEST, "packages 不是 JSON");
            }
        }
        boolean firstCheck = !c.device.loginChecked;
        c.device.loginChecked = true;
        User u = c.user != null ? c.user : c.device.lastUser;
        JsonObject o = new JsonObject();
        o.addProperty("isShowNewUserProcess", u == null || !u.receivedNewUserReward ? 1 : 2);
        o.addProperty("isReceivedNewUserReward", u != null && u.receivedNewUserReward);
        o.addProperty("isNewUuid", newDevice || firstCheck ? 1 : 2);
        o.addProperty("nickName", u == null ? "" : u.nickname);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        o.addProperty("uuid", c.device.uuid);
        o.addProperty("ymId", c.system.has("ymId") ? c.system.get("ymId").getAsString() : "");
        o.addProperty("loginType", u == null ? 0 : u.loginType);
        // a guest on a device no account signed in on is a new register (the new-user reward picker)
        o.addProperty("isNewRegister", u == null || c.user != null && u.newRegister);
        o.addProperty("newUserRewardMoney", newUserRewardMoney());
        o.add("userRegisterType", loginWays());
        return o;
    }

    private JsonObject loginType(Call c) {
        JsonObject o = new JsonObject();
        o.add("userRegisterType", loginWays());
        o.addProperty("newUserRewardMoney", newUserRewardMoney());
        return o;
    }

    private JsonObject appLoad(Call c) {
        User u = c.user;
        JsonObject o = new JsonObject();
        o.addProperty("customerService", baseUrl + "page/service");
        o.addProperty("defaultAvatar", "");
        o.addProperty("isBoundInvite", u != null && !u.boundInviteCode.isEmpty() ? 1 : 0);
        o.addProperty("isBoundRewardTo", u != null && !u.rewardTo.isEmpty() ? 1 : 0);
        o.addProperty("isFinishViewGuideVideo", 0);
        o.addProperty("isReceivedNewUserReward", u != null && u.receivedNewUserReward);
        o.addProperty("isShowNewUserProcess", u == null || !u.receivedNewUserReward ? 1 : 2);
        o.addProperty("userAgreement", baseUrl + "page/user-agreement");
        o.addProperty("userPrivacy", baseUrl + "page/user-privacy");
        o.addProperty("faceRecognitionAgreement", baseUrl + "page/face-agreement");
        o.addProperty("isFinishNewUserTask", u != null && u.finishedNewUserTask);
        o.addProperty("newUserGuide", u == null || !u.finishedNewUserTask ? 1 : 0);
        o.addProperty("appointmentPushTime", 0);
        o.addProperty("hasPiggyBank", u != null && u.hasPiggyBank);
        // the wake-up interstitial (seed "wakeUpAd": its code and the seconds away it needs) is for logged-in users
        JsonObject wake = seed.has("wakeUpAd") ? seed.getAsJsonObject("wakeUpAd") : new JsonObject();
        o.addProperty("interstitialTime", wake.has("seconds") ? wake.get("seconds").getAsInt() : 0);
        o.addProperty("interstitialStatus", u != null && wake.has("code"));
        o.addProperty("interstitialCode", u != null && wake.has("code") ? wake.get("code").getAsString() : "");
        o.add("interstitialPosition", new JsonArray());
        o.addProperty("bannerType", 1);
        o.addProperty("bannerCodeId", "banner_dialog");
        return o;
    }

    private JsonObject channelAdReport(Call c) {
        String code = required(c, "advertCode");
        String key = code + "/" + c.num("adPlatformId") + "/" + c.num("type");
        c.device.channelAdCounts.merge(key, 1, Integer::sum);
        System.out.println("[backend] ad shown: " + code + " platform " + c.num("adPlatformId") + " type " + c.num("type"));
        return new JsonObject();
    }

    /** The first seed task of the new-user list, offered for pre-download until the tasks are done. */
    private JsonObject recommendTask(Call c) {
        JsonObject o = new JsonObject();
        JsonArray tasks = seedArray("tasks");
        boolean done = c.user != null && c.user.finishedNewUserTask;
        JsonObject t = !done && tasks.size() > 0 ? tasks.get(0).getAsJsonObject() : new JsonObject();
        o.addProperty("appName", t.has("appName") ? t.get("appName").getAsString() : "");
        o.addProperty("downloadUrl", t.has("downloadUrl") ? link(t.get("downloadUrl").getAsString()) : "");
        o.addProperty("packageSize", t.has("packageSize") ? t.get("packageSize").getAsString() : "");
        o.addProperty("packageName", t.has("packageName") ? t.get("packageName").getAsString() : "");
        o.addProperty("taskId", t.has("taskId") ? t.get("taskId").getAsInt() : 0);
        return o;
    }

    private JsonObject initDevicePackage(Call c) {
        String packages = c.str("packages");
        try {
            JsonElement list = JsonParser.parseString(packages.isEmpty() ? "[]" : packages);
            c.device.installedPackages = list.isJsonArray() ? list.getAsJsonArray().size() : 0;
        } catch (RuntimeException e) {
            throw new Failure(BAD_REQUEST, "packages 不是 JSON");
        }
        return new JsonObject();
    }

    private JsonObject unsupportedDevice(Call c) {
        c.device.unsupported = true;
        return new JsonObject();
    }

    private int latestVersionCode() {
        String set = System.getProperty(LATEST_VERSION_PROPERTY, "");
        return !set.isEmpty() ? Integer.parseInt(set) : seed.has("latestVersionCode") ? seed.get("latestVersionCode").getAsInt() : 0;
    }

    private static int clientVersionCode(Call c) {
        return c.system.has("versionCode") ? c.system.get("versionCode").getAsInt() : 0;
    }

    /**
     * An app older than the latest version (by the versionCode it sends) is answered 605, and then shows its update
     * dialog, which asks for the latest version: below the seed's minVersionCode on every path, else until it asked and
     * not on the welcome page's own v1/home/intro, which the page never repeats (it would stay loading behind a closed
     * dialog): the page shows, its next request (the pre-login check, which its button repeats) brings the dialog.
     * The ad-show counts are taken from any version (a screen that shows an ad as it closes reports it).
     */
    private void checkVersion(Call c) {
        int latest = latestVersionCode();
        int client = clientVersionCode(c);
        if (!c.system.has("versionCode") || client >= latest || c.path.equals("v1/version-manage/latest-version")
                || c.path.equals("v1/app/server-suspension") || c.path.equals("v2/user-position-channel-count/report")) return;
        int minCode = seed.has("minVersionCode") ? seed.get("minVersionCode").getAsInt() : 0;
        if (client < minCode || c.device.updateShown < latest && !c.path.equals("v1/home/intro")) throw new Failure(NEED_UPDATE, "发现新版本，请更新后使用");
    }

    private JsonObject latestVersion(Call c) {
        int latestCode = latestVersionCode();
        int minCode = seed.has("minVersionCode") ? seed.get("minVersionCode").getAsInt() : 0;
        int clientCode = clientVersionCode(c);
        boolean newer = latestCode > clientCode;
        if (newer) c.device.updateShown = latestCode;
        JsonObject o = new JsonObject();
        o.addProperty("title", newer ? "发现新版本" : "已是最新版本");
        o.addProperty("latestVersion", System.getProperty(LATEST_VERSION_NAME_PROPERTY, seedString("latestVersionName", "")));
        o.addProperty("apkUrl", newer ? baseUrl + "page/apk" : "");
        o.addProperty("desc", newer ? seedString("latestVersionDesc", "") : "");
        o.addProperty("isCanClose", clientCode >= minCode ? 1 : 0);
        o.addProperty("btn", newer ? "立即更新" : "知道了");
        return o;
    }

    private JsonObject serverSuspension() {
        String until = System.getProperty(MAINTENANCE_PROPERTY, "");
        JsonObject o = new JsonObject();
        o.addProperty("estimatedTime", until);
        o.addProperty("explain", until.isEmpty() ? "" : System.getProperty(MAINTENANCE_EXPLAIN_PROPERTY, "系统升级维护"));
        return o;
    }

    // ---- login --------------------------------------------------------------------------------

    private static String checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Failure(BAD_PHONE, "手机号格式不正确");
        return phone;
    }

    private JsonObject sendVerify(Call c, String purpose) {
        String phone = checkPhone(c.str("phone"));
        if (!"login".equals(purpose)) {
            User u = c.requireUser();
            if ("rebind".equals(purpose) && phone.equals(u.phone)) throw new Failure(BAD_PHONE, "新手机号与原手机号相同");
        }
        String key = purpose + ":" + phone;
        Long last = verifyCodeTimes.get(key);
        long now = System.currentTimeMillis();
        if (last != null && now - last < 1000) throw new Failure(BAD_REQUEST, "发送过于频繁，请稍后再试");
        String code = String.format("%04d", random.nextInt(10000));
        verifyCodes.put(key, code);
        verifyCodes.put(phone, code);
        verifyCodeTimes.put(key, now);
        System.out.println("[backend] " + c.str("type") + " verify code for " + phone + " (" + purpose + "): " + code);
        return new JsonObject();
    }

    private void consumeCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        String expected = verifyCodes.get(key);
        Long sent = verifyCodeTimes.get(key);
        if (expected == null || sent == null || System.currentTimeMillis() - sent > 5 * 60 * 1000L) {
            throw new Failure(BAD_VERIFY_CODE, "验证码已失效，请重新获取");
        }
        if (!expected.equals(code)) throw new Failure(BAD_VERIFY_CODE, "验证码错误");
        verifyCodes.remove(key);
        verifyCodes.remove(phone);
        verifyCodeTimes.remove(key);
    }

    private User findOrCreate(String identity, int loginType, String nickname) {
        User u = usersByIdentity.get(identity);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.nickname = nickname;
            u.newRegister = true;
            u.inviteCode = Integer.toString(u.id, 36).toUpperCase();
            users.put(u.id, u);
            usersByIdentity.put(identity, u);
        } else {
            u.newRegister = false;
        }
        if (u.token != null) usersByToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        u.loginType = loginType;
        return u;
    }

    /** The user with this id, or null (for the areas; called under the dispatch lock). */
    User user(int id) {
        return users.get(id);
    }

    /** The users who bound this user's invite code (for the areas; called under the dispatch lock). */
    List<User> invitees(User u) {
        List<User> out = new ArrayList<>();
        for (User other : users.values()) if (other != u && other.boundInviteCode.equalsIgnoreCase(u.inviteCode)) out.add(other);
        return out;
    }

    /** Removes the user with its token and sign-in identities; a later sign-in makes a new account. */
    void deleteUser(int id) {
        User u = users.remove(id);
        if (u == null) return;
        usersByToken.values().removeIf(x -> x == u);
        usersByIdentity.values().removeIf(x -> x == u);
    }

    private JsonObject loginResult(User u, Call c) {
        c.device.lastUser = u;
        JsonObject o = new JsonObject();
        o.addProperty("isShowNewUserProcess", u.receivedNewUserReward ? 2 : 1);
        o.addProperty("isNewRegister", u.newRegister ? 1 : 0);
        o.addProperty("isReceivedNewUserReward", u.receivedNewUserReward);
        o.addProperty("isBoundInvite", u.boundInviteCode.isEmpty() ? 0 : 1);
        o.addProperty("isNewDeviceOldUserFirstLogin", !u.newRegister && c.device.requests <= 3 ? 1 : 0);
        o.addProperty("nickName", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("token", u.token);
        o.addProperty("isFinishViewGuideVideo", 0);
        o.addProperty("isBoundRewardTo", u.rewardTo.isEmpty() ? 0 : 1);
        o.addProperty("isNewUser", u.newRegister);
        o.addProperty("isNeedInviteCode", u.newRegister && u.boundInviteCode.isEmpty());
        o.addProperty("userId", u.id);
        o.add("preDownloadAppData", recommendTask(new Call(c.path, c.body, c.system, c.device, u)));
        return o;
    }

    private JsonObject loginByPhone(Call c) {
        String phone = checkPhone(c.str("phone"));
        consumeCode("login", phone, c.str("code"));
        User u = findOrCreate("phone:" + phone, 5, "用户" + phone.substring(7));
        u.phone = phone;
        return loginResult(u, c);
    }

    private JsonObject loginByIdentity(Call c, String identity, int loginType) {
        String label = identity.substring(identity.indexOf(':') + 1);
        String nick = (loginType == 1 ? "微信用户" : loginType == 2 ? "QQ用户" : "支付宝用户")
                + label.substring(Math.max(0, label.length() - 4));
        User u = findOrCreate(identity, loginType, nick);
        // a login with a payout-capable account makes it a reward-to account as well
        int rewardType = loginType == 6 ? 3 : loginType;
        if (!u.rewardTo.containsKey(rewardType)) u.rewardTo.put(rewardType, u.nickname);
        if (u.defaultRewardType == 0) u.defaultRewardType = rewardType;
        return loginResult(u, c);
    }

    /** One-click login: the carrier token names the phone (its digits) or maps to a stable number. */
    private static String phoneFromCarrierToken(String token) {
        String digits = token.replaceAll("\\D", "");
        if (digits.matches(".*1\\d{10}.*")) {
            int i = digits.indexOf('1');
            while (i >= 0 && i + 11 <= digits.length()) {
                String p = digits.substring(i, i + 11);
                if (p.matches("1\\d{10}")) return p;
                i = digits.indexOf('1', i + 1);
            }
        }
        long h = token.hashCode() & 0xffffffffL;
        return "13" + String.format("%09d", h % 1_000_000_000L);
    }

    private JsonObject loginByPhoneAuth(Call c) {
        String phone = phoneFromCarrierToken(required(c, "token"));
        User u = findOrCreate("phone:" + phone, 4, "用户" + phone.substring(7));
        u.phone = phone;
        return loginResult(u, c);
    }

    // ---- account ------------------------------------------------------------------------------

    private static String mask(String s, int keepStart, int keepEnd) {
        if (s.length() <= keepStart + keepEnd) return s;
        StringBuilder b = new StringBuilder(s.substring(0, keepStart));
        for (int i = keepStart; i < s.length() - keepEnd; i++) b.append('*');
        return b.append(s.substring(s.length() - keepEnd)).toString();
    }

    private static String rewardName(int type) {
        return type == 1 ? "微信" : type == 2 ? "QQ" : type == 3 ? "支付宝" : "账户" + type;
    }

    /** The reward-to rows as the app numbers them (1 Alipay, 2 WeChat, 3 QQ); the keys kept here are 3, 1, 2. */
    private JsonArray rewardToList(User u) {
        JsonArray list = new JsonArray();
        for (int appType = 1; appType <= 3; appType++) {
            int type = appType == 1 ? 3 : appType - 1;
            JsonObject r = new JsonObject();
            String bound = u.rewardTo.get(type);
            r.addProperty("isAuthed", bound == null ? 0 : 1);
            r.addProperty("isDefault", bound != null && u.defaultRewardType == type ? 1 : 0);
            r.addProperty("isOnline", true);
            r.addProperty("name", rewardName(type));
            r.addProperty("type", appType);
            r.addProperty("avatar", "");
            r.addProperty("nickname", bound == null ? "" : bound);
            list.add(r);
        }
        return list;
    }

    private JsonObject account(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("realNameStatus", u.realName.isEmpty() ? 0 : 1);
        o.addProperty("realName", u.realName.isEmpty() ? "" : mask(u.realName, 0, 1));
        o.addProperty("idCardNumber", u.idCard.isEmpty() ? "" : mask(u.idCard, 3, 4));
        o.addProperty("avatar", u.avatar);
        o.addProperty("phoneStatus", u.phone.isEmpty() ? 0 : 1);
        o.addProperty("phone", u.phone.isEmpty() ? "" : mask(u.phone, 3, 4));
        o.addProperty("userAgreementLink", baseUrl + "page/user-agreement");
        o.addProperty("userPrivacyLink", baseUrl + "page/user-privacy");
        o.addProperty("serviceLink", baseUrl + "page/service");
        o.add("rewardToList", rewardToList(u));
        return o;
    }

    private JsonObject bindPhone(Call c, String purpose) {
        User u = c.requireUser();
        String phone = checkPhone(c.str("phone"));
        consumeCode(purpose, phone, c.str("code"));
        User owner = usersByIdentity.get("phone:" + phone);
        if (owner != null && owner != u) throw new Failure(BAD_PHONE, "该手机号已绑定其他账号");
        if (!u.phone.isEmpty()) usersByIdentity.remove("phone:" + u.phone);
        u.phone = phone;
        usersByIdentity.put("phone:" + phone, u);
        JsonObject o = new JsonObject();
        o.addProperty("help", "");
        return o;
    }

    private JsonObject autoBind(Call c) {
        User u = c.requireUser();
        String phone = phoneFromCarrierToken(required(c, "token"));
        User owner = usersByIdentity.get("phone:" + phone);
        if (owner != null && owner != u) throw new Failure(BAD_PHONE, "该手机号已绑定其他账号");
        u.phone = phone;
        usersByIdentity.put("phone:" + phone, u);
        JsonObject o = new JsonObject();
        o.addProperty("help", "");
        return o;
    }

    private static void checkIdentity(String realName, String idCard) {
        if (realName.trim().isEmpty()) throw new Failure(BAD_REQUEST, "请输入真实姓名");
        if (!idCard.matches("\\d{17}[\\dXx]")) throw new Failure(BAD_REQUEST, "身份证号格式不正确");
    }

    private JsonObject bindIdCard(Call c, boolean rebind) {
        User u = c.requireUser();
        String name = c.str("realName");
        String id = c.str("idCard");
        checkIdentity(name, id);
        if (!rebind && !u.realName.isEmpty()) throw new Failure(BAD_REQUEST, "已完成实名认证");
        u.realName = name.trim();
        u.idCard = id.toUpperCase();
        if (!rebind) return new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("realNameStatus", 1);
        o.addProperty("realName", mask(u.realName, 0, 1));
        o.addProperty("idCardNumber", mask(u.idCard, 3, 4));
        o.addProperty("avatar", u.avatar);
        return o;
    }

    private JsonObject checkIdCard(Call c) {
        User u = c.requireUser();
        if (u.realName.isEmpty()) throw new Failure(NEED_REAL_NAME, "请先完成实名认证");
        if (!u.realName.equals(c.str("realName").trim()) || !u.idCard.equalsIgnoreCase(c.str("idCard"))) {
            throw new Failure(BAD_REQUEST, "姓名或身份证号与原认证信息不一致");
        }
        // the payout account bound under the old identity (app numbering: 1 Alipay, 2 WeChat, 3 QQ)
        String bound = u.rewardTo.get(u.defaultRewardType);
        JsonObject o = new JsonObject();
        o.addProperty("rewardTo", bound == null ? 0 : u.defaultRewardType == 3 ? 1 : u.defaultRewardType + 1);
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickName", bound == null ? "" : bound);
        return o;
    }

    private JsonArray bindRewardTo(Call c, int type, String identity) {
        User u = c.requireUser();
        String label = identity.substring(identity.indexOf(':') + 1);
        u.rewardTo.put(type, rewardName(type) + "用户" + label.substring(Math.max(0, label.length() - 4)));
        if (u.defaultRewardType == 0) u.defaultRewardType = type;
        return rewardToList(u);
    }

    private JsonArray unbindRewardTo(Call c) {
        User u = c.requireUser();
        int type = c.num("type") == 1 ? 3 : c.num("type") - 1;
        if (u.rewardTo.remove(type) == null) throw new Failure(BAD_REQUEST, "未绑定" + rewardName(type));
        if (u.defaultRewardType == type) u.defaultRewardType = u.rewardTo.isEmpty() ? 0 : u.rewardTo.keySet().iterator().next();
        return rewardToList(u);
    }

    private JsonArray switchDefaultRewardType(Call c) {
        User u = c.requireUser();
        int type = c.num("rewardType") == 1 ? 3 : c.num("rewardType") - 1;
        if (!u.rewardTo.containsKey(type)) throw new Failure(BAD_REQUEST, "请先绑定" + rewardName(type));
        u.defaultRewardType = type;
        return rewardToList(u);
    }

    private JsonObject alipayCheckPop(User u) {
        boolean bound = !u.alipayNo.isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("needPop", !bound);
        o.addProperty("title", bound ? "" : "绑定支付宝");
        o.addProperty("text", bound ? "" : "提现前请先绑定本人实名的支付宝账号");
        o.addProperty("btn", bound ? "" : "去绑定");
        o.addProperty("hasBind", bound);
        o.addProperty("button", bound ? "" : "去绑定");
        o.addProperty("alipayNo", bound ? mask(u.alipayNo, 3, 4) : "");
        o.addProperty("realName", bound ? mask(u.realName, 0, 1) : "");
        o.addProperty("bindResult", bound);
        return o;
    }

    private JsonObject bindUserAlipay(Call c) {
        User u = c.requireUser();
        String alipayNo = required(c, "alipayNo");
        String name = c.str("realName");
        String id = c.str("identityNo");
        if (!u.realName.isEmpty()) {
            if (!u.realName.equals(name.trim())) throw new Failure(BAD_REQUEST, "姓名与实名认证信息不一致");
        } else {
            checkIdentity(name, id);
            u.realName = name.trim();
            u.idCard = id.toUpperCase();
        }
        u.alipayNo = alipayNo;
        u.rewardTo.put(3, "支付宝用户" + alipayNo.substring(Math.max(0, alipayNo.length() - 4)));
        if (u.defaultRewardType == 0) u.defaultRewardType = 3;
        JsonObject o = alipayCheckPop(u);
        o.addProperty("button", "完成"); // the result dialog's one way out
        return o;
    }

    private User inviter(String code) {
        for (User other : users.values()) if (other.inviteCode.equalsIgnoreCase(code)) return other;
        return null;
    }

    private JsonObject checkInviteCode(Call c) {
        User u = c.requireUser();
        User inviter = inviter(required(c, "code"));
        if (inviter == null) throw new Failure(BAD_REQUEST, "邀请码不存在");
        if (inviter == u) throw new Failure(BAD_REQUEST, "不能填写自己的邀请码");
        JsonObject o = new JsonObject();
        o.addProperty("nickname", inviter.nickname);
        o.addProperty("avatar", inviter.avatar);
        return o;
    }

    private JsonObject submitInviteCode(Call c) {
        User u = c.requireUser();
        if (!u.boundInviteCode.isEmpty()) throw new Failure(BAD_REQUEST, "已绑定过邀请码");
        checkInviteCode(c);
        u.boundInviteCode = c.str("code").toUpperCase();
        return new JsonObject();
    }

    // ---- pages (agreements, service) ---------------------------------------------------------

    private String page(String name) {
        // the code's default addresses on its web host (AppLoadUtilsKt, before the app-load answer), reached here as page/NAME
        name = Map.of("serviceAgreement", "user-agreement", "protectionPolicy", "user-privacy", "privacyAgreement", "face-agreement").getOrDefault(name, name);
        JsonObject pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
        String text = pages.has(name) ? pages.get(name).getAsString() : "";
        String safe = text.replace("&", "&amp;").replace("<", "&lt;");
        // the page's own title, which the app's titled browser shows in its top bar
        JsonObject titles = seedObject("pageTitles");
        String title = titles.has(name) ? titles.get(name).getAsString() : name;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
                + (safe.isEmpty() ? name : safe) + "</p></body></html>";
    }
}
