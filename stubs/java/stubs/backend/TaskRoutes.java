// Stands in for the task part of the app's backend (search, task lists, task dispatch, CPA and CPL tasks,
// give-up reasons, screenshot proof and the Qiniu form upload that carries it, keep-task, CPL recharge list and
// weekly rank). Its paths are answered from a small task catalogue and from each user's progress kept here
// (taken, installed, opened, submitted, given up, liked, booked); the claim of a finished task's reward is the
// reward area's (RewardRoutes), which reads the progress through claimable/markRewarded.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class TaskRoutes implements BackendServer.Area {

    /** CPA sub-status: -3 not taken, 0 taken, 1 downloaded, 2 installed, 3 opened, 5 submitted. */
    static final int NOT_TAKEN = -3;
    static final int SUBMITTED = 5;
    /** Task status: 0 open, 1 finished (reward can be claimed), 2 rewarded, -1 given up or timed out. */
    static final int OPEN = 0;
    static final int FINISHED = 1;
    static final int REWARDED = 2;
    static final int GIVEN_UP = -1;
    /** Answered when a task cannot be started or moved on. */
    static final int TASK_REFUSED = 1801;
    private static final int PAGE_SIZE = 10;
    /** How long a try-play task's app must have been open before the task can be submitted. */
    static final long PLAY_MILLIS = 3_000L;
    /** Play time (counted as the try-play counts it, from the game's first open) that raises a CPL game's level by one. */
    static final long LEVEL_MILLIS = 300L;

    static final class Task {
        final int id;
        final String appName;
        final String packageName;
        final String size;
        final String price;
        final boolean cpl;
        /** 2 screenshot task, 3 try-play task */
        final int taskTypeId;
        /** list type of the home tiles (25 simple, 26 recharge, 27 new, 28 app bounty) */
        final int listType;
        final int downloadMethod;
        final String desc;

        Task(int id, String appName, String packageName, String size, String price, boolean cpl, int taskTypeId,
             int listType, int downloadMethod, String desc) {
            this.id = id;
            this.appName = appName;
            this.packageName = packageName;
            this.size = size;
            this.price = price;
            this.cpl = cpl;
            this.taskTypeId = taskTypeId;
            this.listType = listType;
            this.downloadMethod = downloadMethod;
            this.desc = desc;
        }
    }

    static final class Progress {
        int status = OPEN;
        int subStatus = NOT_TAKEN;
        long openedAt;
        /** the day a CPL game was last taken or played (the week rank counts the games of its week) */
        java.time.LocalDate playedOn;
        String syncedMobile = "";
        /** a CPL game's account is joined to the task (v1/cpl-task/sync answered 同步成功) */
        boolean synced;
        /** the user's level in a CPL game, as the game's server raises it with the time played */
        int level;
        int giveUpReason;
        final Map<Integer, String> screenshots = new LinkedHashMap<>();
        final List<String> submitted = new ArrayList<>();
    }

    private static final String[][] REASONS = {{"1", "任务太难了"}, {"2", "下载太慢"}, {"3", "应用打不开"}, {"4", "奖励太少"}};

    private final BackendServer server;
    private final List<Task> catalogue = new ArrayList<>();
    private final Map<Integer, Map<Integer, Progress>> progress = new HashMap<>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, Set<Integer>> bookings = new HashMap<>();
    private final Map<Integer, Integer> uploads = new HashMap<>();
    /** Each user's keep tries (an app of the keep list opened again) and the day they count for. */
    private final Map<Integer, Map<Integer, Progress>> keeps = new HashMap<>();
    private final Map<Integer, java.time.LocalDate> keepDays = new HashMap<>();
    /** Upload tokens given out (token to its deadline, seconds) and the files put with them (key to Qiniu hash). */
    private final Map<String, Long> uploadTokens = new HashMap<>();
    private final Map<String, String> stored = new HashMap<>();
    /** The seeded players' coins of the week the server started in (the seed's weekRank), in cents, and that
     *  week's Monday and period number (the rank's 第N期 counts on from it week by week). */
    private final Map<Integer, Long> seedCoins = new LinkedHashMap<>();
    private final java.time.LocalDate seedWeek = monday(HomeRoutes.today());
    private final int seedPeriod;
    private static TaskRoutes current;

    TaskRoutes(BackendServer server) {
        this.server = server;
        catalogue.add(new Task(101, "示例阅读", "com.example.reader", "12.5M", "0.10", false, 3, 25, 0, "注册并试玩3秒"));
        catalogue.add(new Task(102, "示例视频", "com.example.video", "30.2M", "0.20", false, 2, 28, 0, "注册并上传1张截图"));
        catalogue.add(new Task(103, "示例游戏", "com.example.game", "86.0M", "0.30", false, 3, 27, 0, "注册并试玩3秒"));
        catalogue.add(new Task(201, "示例传奇", "com.example.legend", "120.0M", "18.00", true, 0, 26, 0, "角色升到30级"));
        catalogue.add(new Task(202, "示例消除", "com.example.match", "45.0M", "8.00", true, 0, 26, 2, "通关第50关"));
        JsonObject rank = server.seedObject("weekRank");
        seedPeriod = rank.has("period") ? rank.get("period").getAsInt() : 1;
        if (rank.has("players")) {
            for (JsonElement e : rank.getAsJsonArray("players")) {
                BackendServer.User player = server.user(e.getAsJsonObject().get("id").getAsInt());
                long cents = PiggyBankRoutes.cents(e.getAsJsonObject().get("coins").getAsString());
                seedCoins.put(player.id, cents);
                // the coins are the rewards of the games they played: paid to them as any task reward
                PiggyBankRoutes.payout(player, cents, "游戏任务奖励");
            }
        }
        current = this;
    }

    // ---- for the reward area ------------------------------------------------------------------

    /** Whether this user's task is finished and its reward not yet claimed. */
    static synchronized boolean claimable(int userId, int taskId) {
        Progress p = current == null ? null : current.existing(userId, taskId);
        return p != null && p.status == FINISHED;
    }

    /** Whether this user has taken the task and it is under way. */
    static synchronized boolean taken(int userId, int taskId) {
        return current != null && current.underway(current.existing(userId, taskId));
    }

    /** Whether this user's task has had its app installed (reported by the task's screen, sub-status 2 or on). */
    static synchronized boolean installed(int userId, int taskId) {
        Progress p = current == null ? null : current.existing(userId, taskId);
        return p != null && p.subStatus >= 2;
    }

    /** Records the claim of a finished task's reward; false when there was nothing to claim. */
    static synchronized boolean markRewarded(int userId, int taskId) {
        if (!claimable(userId, taskId)) return false;
        current.existing(userId, taskId).status = REWARDED;
        return true;
    }

    /** The task's reward money, or null for an unknown task. */
    static synchronized String price(int taskId) {
        Task t = current == null ? null : current.find(taskId);
        return t == null ? null : t.price;
    }

    /** The home page's recharge pop (RechargePopDialog): a recharge-rebate game this user has not taken yet, else none. */
    static synchronized JsonObject rechargePop(BackendServer.User u) {
        JsonObject o = new JsonObject();
        for (Task t : current.catalogue) {
            Progress p = current.existing(u.id, t.id);
            if (!t.cpl || p != null && cplStatus(p) != 1) continue;
            o.addProperty("topImg", current.url("page/icon/recharge-top"));
            o.addProperty("gameImg", current.url("page/icon/banner-" + t.packageName));
            break;
        }
        return o;
    }

    // ---- routing ------------------------------------------------------------------------------

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v1/home/search-view": return hotKeys();
            case "v1/home/search": return search(c);
            case "v1/home/click": return click(c);
            case "v1/home/distribute": return distribute(c);
            case "v1/cpa-task/start-check": return startCheck(c);
            case "v1/cpa-task/give-up": return giveUp(c);
            case "v1/cpa-task/give-up-page": return giveUpPage();
            case "v1/cpa-task/give-up-reason": return giveUpReason(c);
            case "v1/preview/appointment": return appointment(c);
            case "v1/user-like/like": return like(c);
            case "v1/new-user-task/check-new-user-pop": return newUserPop(c);
            case "v1/cpa-task/detail": return cpaDetail(c.requireUser(), cpa(c.num("taskId")));
            case "v1/cpa-task/start": return cpaStart(c);
            case "v1/cpa-task/app-report": return cpaReport(c);
            case "v1/cpa-task/timeout": return cpaTimeout(c);
            case "v1/cpa-task/submit": return cpaSubmit(c);
            case "v1/cpa-task/install-fail-report":
            case "v1/cpl-task/install-fail-report": return installFail(c);
            case "v1/device/installed-package": c.requireUser(); return new JsonObject();
            case "v1/upload/qiniu-upload-token": return uploadToken(c);
            case "v1/cpa-task/screenshot-task-upload": return screenshotUpload(c);
            case "v1/cpl-task/detail": return cplDetail(c.requireUser(), cpl(c.num("taskId")));
            case "v1/cpl-task/start": return cplStart(c);
            case "v1/cpl-task/sync": return cplSync(c);
            case "v1/cpl-task/app-report": return cplReport(c);
            case "v2/activity-cpl-recharge/detail": return rechargeDetail(c);
            case "v1/billboard/home-index": return rankIndex(c);
            case "v1/billboard/reward-list": return rankRewards(c);
            case "v1/keep-task/index": return keepIndex(c);
            case "v1/keep-task/start": return keepStart(c);
            case "v1/keep-task/report": return keepReport(c);
            case "v1/keep-task/is-need-force": return keepNeedForce(c);
            default: return null;
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The app a CPA or CPL task advertises, as both task details answer it. */
    private JsonObject advert(Task t) {
        JsonObject advert = new JsonObject();
        advert.addProperty("appName", t.appName);
        advert.addProperty("packageName", t.packageName);
        advert.addProperty("packageSize", t.size);
        advert.addProperty("downloadMethod", t.downloadMethod);
        advert.addProperty("downloadUrl", url("page/apk/" + t.packageName));
        advert.addProperty("iconUrl", url("page/icon/" + t.packageName));
        advert.addProperty("introduction", t.desc);
        return advert;
    }

    private String url(String relative) {
        return BackendServer.start() + relative;
    }

    private Task find(int id) {
        for (Task t : catalogue) if (t.id == id) return t;
        return null;
    }

    private Task cpa(int id) {
        Task t = find(id);
        if (t == null || t.cpl) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "任务不存在");
        return t;
    }

    private Task cpl(int id) {
        Task t = find(id);
        if (t == null || !t.cpl) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "任务不存在");
        return t;
    }

    private Progress existing(int userId, int taskId) {
        Map<Integer, Progress> m = progress.get(userId);
        return m == null ? null : m.get(taskId);
    }

    private Progress of(BackendServer.User u, int taskId) {
        return progress.computeIfAbsent(u.id, k -> new HashMap<>()).computeIfAbsent(taskId, k -> new Progress());
    }

    private boolean underway(Progress p) {
        return p != null && p.status == OPEN && p.subStatus != NOT_TAKEN;
    }

    /** The CPA task this user has under way (taken, not finished or given up), or null. */
    private Task underwayCpa(BackendServer.User u) {
        for (Task t : catalogue) if (!t.cpl && underway(existing(u.id, t.id))) return t;
        return null;
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private JsonObject item(BackendServer.User u, Task t) {
        Progress p = u == null ? null : existing(u.id, t.id);
        JsonObject o = new JsonObject();
        o.addProperty("taskId", t.id);
        o.addProperty("appName", t.appName);
        o.addProperty("appIcon", url("page/icon/" + t.packageName));
        o.addProperty("appDesc", t.desc);
        o.addProperty("isCpl", t.cpl ? 1 : 0);
        o.addProperty("type", t.listType);
        o.addProperty("isPlaying", underway(p) ? 1 : 0);
        o.addProperty("isLiked", u != null && likes.getOrDefault(u.id, new LinkedHashSet<>()).contains(t.id));
        o.addProperty("rewardMoneyLeftText", "+");
        o.addProperty("rewardMoneyCenterText", t.price);
        o.addProperty("rewardMoneyRightText", "元");
        // a game's stages add up to its total; an app task has its one reward
        o.addProperty("totalMoney", t.cpl ? "共" + t.price + "元" : "");
        o.addProperty("rewardMoney", t.price);
        o.addProperty("stage", t.desc);
        o.addProperty("btnDesc", underway(p) ? "继续" : "去赚钱");
        o.addProperty("isCanPlay", 1);
        JsonArray tags = new JsonArray();
        JsonObject tag = new JsonObject();
        tag.addProperty("tag", t.cpl ? "游戏" : "应用");
        tag.addProperty("type", 1);
        tags.add(tag);
        o.add("tags", tags);
        return o;
    }

    private JsonObject page(List<JsonObject> all, int page) {
        int p = Math.max(1, page);
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < all.size() && i < p * PAGE_SIZE; i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("currentPage", p);
        o.addProperty("isEnd", p * PAGE_SIZE >= all.size());
        o.add("list", list);
        return o;
    }

    // ---- search and lists ---------------------------------------------------------------------

    private JsonArray hotKeys() {
        JsonArray a = new JsonArray();
        for (Task t : catalogue) a.add(t.appName);
        return a;
    }

    private JsonObject search(BackendServer.Call c) {
        String name = c.str("name").trim();
        if (name.isEmpty()) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "请输入您想查找的内容");
        List<JsonObject> found = new ArrayList<>();
        for (Task t : catalogue) if (t.appName.contains(name) || t.desc.contains(name)) found.add(item(c.user, t));
        return page(found, c.num("page"));
    }

    private JsonObject click(BackendServer.Call c) {
        int type = c.num("type");
        BackendServer.User u = c.user;
        List<JsonObject> items = new ArrayList<>();
        if (type == 22) {
            // the CPL tasks under way
            BackendServer.User me = c.requireUser();
            for (Task t : catalogue) {
                if (!t.cpl || !underway(existing(me.id, t.id))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("taskId", t.id);
                o.addProperty("appName", t.appName);
                o.addProperty("iconUrl", url("page/icon/" + t.packageName));
                // one stage per game: the next step is its only rule until it is done
                o.addProperty("stage", "第1阶段");
                o.addProperty("title", "可赚" + t.price + "元");
                o.addProperty("surplusDays", "剩余7天");
                o.addProperty("tip", "下一步：" + t.desc + "，可得" + t.price + "元");
                o.addProperty("highLight", t.price + "元");
                o.addProperty("hasWeekRank", true);
                o.addProperty("rewardMoneyLeftText", "+");
                o.addProperty("rewardMoneyCenterText", t.price);
                o.addProperty("rewardMoneyRightText", "元");
                o.addProperty("isLiked", likes.getOrDefault(me.id, new LinkedHashSet<>()).contains(t.id));
                items.add(o);
            }
            return page(items, c.num("page"));
        }
        for (Task t : catalogue) {
            boolean inList = type == t.listType || (type == 25 && !t.cpl) || (type == 26 && t.cpl) || type < 25 || type > 28;
            Progress p = u == null ? null : existing(u.id, t.id);
            boolean done = p != null && (p.status != OPEN);
            if (inList && !done) items.add(item(u, t));
        }
        JsonObject o = page(items, c.num("page"));
        o.addProperty("hasWeekRank", true);
        return o;
    }

    private JsonObject distribute(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        String moneyIds = c.str("moneyIds");
        String typeIds = c.str("typeIds");
        JsonArray tasks = new JsonArray();
        for (Task t : catalogue) {
            Progress p = existing(u.id, t.id);
            if (p != null && (p.status == REWARDED || p.status == GIVEN_UP)) continue;
            double price = Double.parseDouble(t.price);
            boolean moneyOk = moneyIds.isEmpty() || moneyIds.equals("0") || (moneyIds.contains("1") && price < 1) || (moneyIds.contains("2") && price >= 1);
            boolean typeOk = typeIds.isEmpty() || typeIds.equals("0") || (typeIds.contains("1") && !t.cpl) || (typeIds.contains("2") && t.cpl);
            if (!moneyOk || !typeOk) continue;
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.id);
            o.addProperty("appName", t.appName);
            o.addProperty("appIcon", url("page/icon/" + t.packageName));
            o.addProperty("require", t.desc);
            o.addProperty("typeDesc", t.cpl ? "游戏" : "应用");
            o.addProperty("isCPLTask", t.cpl ? 1 : 0);
            o.addProperty("rewardMoneyLeftText", "+");
            o.addProperty("rewardMoneyCenterText", t.price);
            o.addProperty("rewardMoneyRightText", "元");
            // as TaskDispatchAdapter reads it: the sub-status while under way (0-4), 5 when submitted, else not taken
            o.addProperty("status", p == null || p.status == OPEN && p.subStatus == NOT_TAKEN ? NOT_TAKEN
                    : p.status == FINISHED ? SUBMITTED : p.subStatus);
            o.add("tags", new JsonArray());
            tasks.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", "为您找到" + tasks.size() + "个任务");
        o.addProperty("totalTaskCount", Integer.toString(tasks.size()));
        o.add("taskList", tasks);
        o.add("screenMoney", tabs(moneyIds, "全部", "1元以下", "1元以上"));
        o.add("screenTypes", tabs(typeIds, "全部", "应用", "游戏"));
        // the card of the games under way: one of them, with the icons of all
        Task playing = null;
        JsonArray icons = new JsonArray();
        for (Task t : catalogue) if (t.cpl && underway(existing(u.id, t.id))) { playing = t; icons.add(url("page/icon/" + t.packageName)); }
        JsonObject pt = new JsonObject();
        if (playing != null) {
            pt.addProperty("isHadPlayingTask", 1);
            pt.add("icons", icons);
            pt.addProperty("taskId", playing.id);
            pt.addProperty("appName", playing.appName);
            pt.addProperty("appIcon", url("page/icon/" + playing.packageName));
            pt.addProperty("require", playing.desc);
            pt.addProperty("rewardMoneyCenterText", playing.price);
            pt.addProperty("rewardMoneyLeftText", "+");
            pt.addProperty("rewardMoneyRightText", "元");
        }
        o.add("playingTask", pt);
        return o;
    }

    private static JsonArray tabs(String selected, String... names) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i);
            t.addProperty("desc", names[i]);
            t.addProperty("isSelect", selected.isEmpty() ? i == 0 : selected.equals(Integer.toString(i)));
            a.add(t);
        }
        return a;
    }

    private JsonObject startCheck(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        int taskId = c.num("taskId");
        Task busy = underwayCpa(u);
        JsonObject o = new JsonObject();
        o.addProperty("originTaskId", taskId);
        if (busy == null || busy.id == taskId) {
            o.addProperty("isUnderway", 0);
            o.addProperty("taskId", taskId);
            return o;
        }
        o.addProperty("isUnderway", 1);
        o.addProperty("taskId", busy.id);
        o.addProperty("appName", busy.appName);
        o.addProperty("iconUrl", url("page/icon/" + busy.packageName));
        o.addProperty("price", busy.price);
        o.addProperty("title", "您有进行中的任务");
        o.addProperty("subTitle", "完成或放弃「" + busy.appName + "」后才能开始新任务");
        o.addProperty("leftButton", "开始新任务");
        o.addProperty("rightButton", "继续任务");
        o.addProperty("button", "继续任务");
        o.addProperty("isCanGiveUp", 1);
        return o;
    }

    private JsonObject giveUp(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        int taskId = c.num("taskId");
        Progress p = existing(u.id, taskId);
        if (!underway(p)) throw new BackendServer.Failure(TASK_REFUSED, "没有进行中的该任务");
        p.status = GIVEN_UP;
        return new JsonObject();
    }

    private JsonObject giveUpPage() {
        JsonArray list = new JsonArray();
        for (String[] r : REASONS) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(r[0]));
            o.addProperty("reason", r[1]);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject giveUpReason(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        Progress p = existing(u.id, c.num("taskId"));
        if (p == null || p.status != GIVEN_UP) throw new BackendServer.Failure(TASK_REFUSED, "该任务未放弃");
        int reason = c.num("reasonId");
        if (reason < 1 || reason > REASONS.length) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "请选择放弃原因");
        p.giveUpReason = reason;
        return new JsonObject();
    }

    private JsonObject appointment(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        int id = c.num("previewId");
        if (find(id) == null) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "任务不存在");
        if (!bookings.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(id)) {
            throw new BackendServer.Failure(TASK_REFUSED, "已预约过该任务");
        }
        return new JsonObject();
    }

    private JsonObject like(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        int id = c.num("taskId");
        if (find(id) == null) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "任务不存在");
        Set<Integer> mine = likes.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        boolean changed = c.num("status") == 1 ? mine.add(id) : mine.remove(id);
        JsonObject o = new JsonObject();
        o.addProperty("success", changed);
        return o;
    }

    private JsonObject newUserPop(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        JsonObject o = new JsonObject();
        if (u.finishedNewUserTask) {
            o.addProperty("title", "");
            return o;
        }
        o.addProperty("title", "先完成新手任务");
        o.addProperty("button", "去完成");
        o.addProperty("money", "0.30");
        return o;
    }

    // ---- CPA tasks ----------------------------------------------------------------------------

    private JsonObject cpaDetail(BackendServer.User u, Task t) {
        Progress p = of(u, t.id);
        JsonObject o = new JsonObject();
        o.addProperty("taskId", t.id);
        o.addProperty("status", p.status);
        o.addProperty("subStatus", p.subStatus);
        o.addProperty("advertTypeId", 1);
        o.addProperty("taskTypeId", t.taskTypeId);
        o.addProperty("playTime", 1);
        o.addProperty("leftTime", 3600);
        o.addProperty("serverTime", System.currentTimeMillis());
        o.addProperty("expectFinishTime", p.openedAt == 0 ? 0 : p.openedAt + PLAY_MILLIS);
        o.addProperty("isNeedBindMobile", u.phone.isEmpty());
        o.addProperty("isNeedBindIdCard", false);
        o.addProperty("isNeedShowRewardGuide", false);
        o.addProperty("isNeedNewUserGuide", false);
        o.addProperty("rewardType", RewardRoutes.way(u.id, t.id));
        JsonObject advert = advert(t);
        advert.addProperty("subtitle", t.desc);
        advert.add("advertTag", strings(t.taskTypeId == 2 ? "截图任务" : "试玩任务"));
        advert.add("screenshotFiles", new JsonArray());
        o.add("advert", advert);
        JsonObject price = new JsonObject();
        price.addProperty("finalUserPrice", t.price);
        price.addProperty("userPrice", t.price);
        price.addProperty("cardMoney", "0");
        price.addProperty("activityRedPacketMoney", "0.0");
        o.add("price", price);
        JsonObject slogan = new JsonObject();
        slogan.addProperty("title", t.desc);
        slogan.addProperty("subTitle", "完成即得" + t.price + "元");
        o.add("slogan", slogan);
        JsonObject shots = new JsonObject();
        JsonArray rules = new JsonArray();
        if (t.taskTypeId == 2) {
            JsonObject r = new JsonObject();
            r.addProperty("screenshotId", 1);
            r.addProperty("taskId", t.id);
            r.addProperty("screenshotDemand", "上传注册成功页面的截图");
            r.addProperty("screenshotFilePath", url("page/icon/example-shot"));
            r.addProperty("userUploadFilePath", p.screenshots.getOrDefault(1, ""));
            r.addProperty("isUserScreenshot", 1);
            rules.add(r);
        }
        shots.add("rules", rules);
        shots.addProperty("needUploadTotal", rules.size());
        o.add("screenshotTask", shots);
        JsonObject tryplay = new JsonObject();
        JsonArray demands = new JsonArray();
        JsonObject d = new JsonObject();
        d.addProperty("desc", t.desc);
        d.addProperty("extraType", 1);
        demands.add(d);
        tryplay.add("playDemand", demands);
        tryplay.addProperty("playTime", 1);
        o.add("tryplayTask", tryplay);
        o.add("rewardToList", new JsonArray());
        // a novice (no other app task finished) gets the task's packets; its increase packet pops up until opened
        boolean novice = true;
        for (Task other : catalogue) {
            Progress q = existing(u.id, other.id);
            if (!other.cpl && other != t && q != null && q.status >= FINISHED) novice = false;
        }
        o.addProperty("isHadPacket", novice);
        if (novice) o.add("topPacket", topPacket(u, t, p));
        return o;
    }

    /** Share of the increase packet (IncreasePacketDialog), in percent. */
    static final int INCREASE_RATE = 50;

    /** The novice packets of a task (CpaPacketAdapter: 1 closed, 2 to receive, 4 received) as its progress stands. */
    private JsonObject topPacket(BackendServer.User u, Task t, Progress p) {
        boolean opened = WelfareRoutes.packetOpened(u, t.id);
        int done = 0;
        for (Map<Integer, Progress> m : progress.values()) {
            Progress q = m.get(t.id);
            if (q != null && q.status >= FINISHED) done++;
        }
        JsonArray packets = new JsonArray();
        String[][] rows = {{"任务赏金", t.price}, {"增额红包", String.valueOf(INCREASE_RATE)}};
        for (int i = 0; i < rows.length; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("title", rows[i][0]);
            r.addProperty("money", rows[i][1]);
            boolean unlocked = i == 0 ? p.status >= FINISHED : opened;
            r.addProperty("status", !unlocked ? 1 : p.status == REWARDED ? 4 : 2);
            packets.add(r);
        }
        JsonObject pop = new JsonObject();
        pop.addProperty("title", "恭喜获得新人增额红包");
        pop.addProperty("desc", "开始任务，完成后赏金增加" + INCREASE_RATE + "%");
        pop.addProperty("button", "开始任务");
        pop.addProperty("rateText", INCREASE_RATE + "%增幅");
        pop.addProperty("rateTextHeightLight", INCREASE_RATE + "%");
        pop.addProperty("packetId", t.id);
        JsonObject o = new JsonObject();
        o.addProperty("currentProcess", Math.max(0, p.subStatus));
        o.addProperty("completePeople", "已有" + done + "人完成");
        o.add("packetList", packets);
        o.addProperty("packetText", "新人专享，完成任务领" + t.price + "元赏金");
        o.add("pop", pop);
        o.addProperty("popShow", p.subStatus == NOT_TAKEN && !opened);
        return o;
    }

    private Progress takenCpa(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        Task t = cpa(c.num("taskId"));
        Progress p = existing(u.id, t.id);
        if (!underway(p)) throw new BackendServer.Failure(TASK_REFUSED, "请先领取任务");
        return p;
    }

    private JsonObject cpaStart(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        Task t = cpa(c.num("taskId"));
        Progress p = of(u, t.id);
        if (p.status != OPEN) throw new BackendServer.Failure(TASK_REFUSED, "该任务已结束");
        Task busy = underwayCpa(u);
        // a new user's task of the new-user list is done once installed (v1/new-user-task/index): it holds up no other
        if (busy != null && !u.finishedNewUserTask && existing(u.id, busy.id).subStatus >= 2) busy = null;
        if (busy != null && busy != t) throw new BackendServer.Failure(TASK_REFUSED, "请先完成或放弃进行中的任务");
        return started(p, t);
    }

    /** A try taken (a CPA task or a keep try): its progress leaves not-taken, and the start answers the task. */
    private static JsonObject started(Progress p, Task t) {
        if (p.subStatus == NOT_TAKEN) p.subStatus = 0;
        JsonObject o = new JsonObject();
        o.addProperty("taskId", t.id);
        o.addProperty("errorCode", 0);
        return o;
    }

    private JsonObject cpaReport(BackendServer.Call c) {
        return report(takenCpa(c), c.num("actionType"));
    }

    private JsonObject report(Progress p, int action) {
        if (action < 1 || action > 3) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "参数错误: actionType");
        if (p.subStatus < action) p.subStatus = action;
        if (action == 3 && p.openedAt == 0) p.openedAt = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("actionType", p.subStatus);
        o.addProperty("serverTime", System.currentTimeMillis());
        o.addProperty("expectFinishTime", p.openedAt == 0 ? 0 : p.openedAt + PLAY_MILLIS);
        return o;
    }

    private JsonObject cpaTimeout(BackendServer.Call c) {
        Progress p = takenCpa(c);
        p.status = GIVEN_UP;
        return new JsonObject();
    }

    private JsonObject cpaSubmit(BackendServer.Call c) {
        Task t = cpa(c.num("taskId"));
        Progress p = takenCpa(c);
        if (t.taskTypeId == 2) {
            if (p.screenshots.isEmpty()) throw new BackendServer.Failure(TASK_REFUSED, "请先上传截图");
        } else if (p.subStatus < 3) {
            throw new BackendServer.Failure(TASK_REFUSED, "请先打开应用试玩");
        } else if (System.currentTimeMillis() < p.openedAt + PLAY_MILLIS) {
            throw new BackendServer.Failure(TASK_REFUSED, "试玩时间不足，请继续试玩");
        }
        JsonElement content = c.body.get("content");
        if (content != null && content.isJsonArray()) {
            for (JsonElement e : content.getAsJsonArray()) p.submitted.add(e.toString());
        }
        p.subStatus = SUBMITTED;
        p.status = FINISHED;
        JsonObject o = new JsonObject();
        o.addProperty("appName", t.appName);
        o.addProperty("price", t.price);
        o.addProperty("verifyEndDate", "");
        return o;
    }

    private JsonObject installFail(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        if (find(c.num("taskId")) == null) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "任务不存在");
        return new JsonObject();
    }

    /** A Qiniu upload token (access key, sign, url-safe Base64 of the put policy), valid for an hour. */
    private JsonPrimitive uploadToken(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        int n = uploads.merge(u.id, 1, Integer::sum);
        Base64.Encoder b64 = Base64.getUrlEncoder();
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "fksj-screenshot");
        policy.addProperty("deadline", deadline);
        // In this stub the middle part of the token is only a URL-safe Base64 of a per-user
        // counter string. Qiniu's real upload token instead carries, in that place, the URL-safe
        // Base64 of an HMAC-SHA1 of the encoded put policy, keyed with the account's secret key.
        String token = "fksj:" + b64.encodeToString(("upload-" + u.id + "-" + n).getBytes(StandardCharsets.UTF_8))
                + ":" + b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, deadline);
        return new JsonPrimitive(token);
    }

    /**
     * A file put through Qiniu's form upload (multipart: token, key, file), answered as Qiniu answers:
     * {key, hash} and 200, or {error} and 401 for a token this server did not give out or that expired.
     */
    static int upload(String contentType, byte[] raw, JsonObject answer) {
        synchronized (current.server) {
            return current.put(contentType, raw, answer);
        }
    }

    private int put(String contentType, byte[] raw, JsonObject answer) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String value = part.substring(head + 4);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        // This stub accepts a token only by finding it among the tokens this server gave out and
        // checking its deadline; it never checks a signature. Qiniu instead verifies the token's
        // HMAC-SHA1 sign against the secret key of the token's access key.
        Long deadline = uploadTokens.get(parts.getOrDefault("token", ""));
        if (deadline == null) {
            answer.addProperty("error", "bad token");
            return 401;
        }
        if (deadline < System.currentTimeMillis() / 1000) {
            answer.addProperty("error", "expired token");
            return 401;
        }
        if (!parts.containsKey("file")) {
            answer.addProperty("error", "file is empty");
            return 400;
        }
        byte[] data = parts.get("file").getBytes(StandardCharsets.ISO_8859_1);
        String hash = etag(data);
        String key = parts.getOrDefault("key", hash);
        stored.put(key, hash);
        answer.addProperty("hash", hash);
        answer.addProperty("key", key);
        return 200;
    }

    /** Qiniu's file hash: 0x16 and the SHA-1 of a file up to 4 MB, else 0x96 and the SHA-1 of its 4 MB blocks' SHA-1s. */
    private static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            if (data.length > block) {
                for (int i = 0; i < data.length; i += block) {
                    sha1.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
                }
            } else {
                sha1.update(data);
            }
            byte[] out = new byte[21];
            out[0] = (byte) (data.length > block ? 0x96 : 0x16);
            System.arraycopy(sha1.digest(), 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject screenshotUpload(BackendServer.Call c) {
        Progress p = takenCpa(c);
        String file = c.str("screenshotFileName");
        if (file.isEmpty()) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "缺少参数: screenshotFileName");
        if (!c.str("hashfile").equals(stored.get(file))) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "截图未上传成功，请重新上传");
        int id = c.num("screenshotId");
        if (id != 1) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "截图要求不存在");
        p.screenshots.put(id, file);
        JsonObject o = new JsonObject();
        o.addProperty("screenshotId", id);
        return o;
    }

    // ---- CPL tasks ----------------------------------------------------------------------------

    /** CPL status as the screen reads it: 1 not taken, 2 under way, 3 finished. */
    private static int cplStatus(Progress p) {
        if (p.subStatus == NOT_TAKEN || p.status == GIVEN_UP) return 1;
        return p.status == OPEN ? 2 : 3;
    }

    private JsonObject cplDetail(BackendServer.User u, Task t) {
        Progress p = of(u, t.id);
        JsonObject o = new JsonObject();
        o.addProperty("taskId", t.id);
        o.addProperty("status", cplStatus(p));
        o.addProperty("subStatus", Math.max(0, p.subStatus));
        o.addProperty("advertTypeId", 1);
        o.addProperty("isSynced", p.synced ? 1 : 0);
        o.addProperty("mobile", p.syncedMobile.isEmpty() ? u.phone : p.syncedMobile);
        o.addProperty("userId", u.id);
        o.addProperty("isLiked", likes.getOrDefault(u.id, new LinkedHashSet<>()).contains(t.id));
        o.addProperty("hasWeekRank", true);
        o.addProperty("description", t.desc);
        JsonObject advert = advert(t);
        advert.addProperty("stage", t.desc);
        advert.addProperty("totalMoney", t.price);
        advert.addProperty("dateDesc", "7天内完成");
        advert.add("advertTag", strings("游戏"));
        o.add("advert", advert);
        JsonObject list = new JsonObject();
        JsonArray tryplay = new JsonArray();
        JsonObject rule = new JsonObject();
        rule.addProperty("ruleId", t.id * 10 + 1);
        rule.addProperty("markedWords", t.desc);
        rule.addProperty("rewardMoney", t.price);
        rule.addProperty("rewardMoneyUnit", "元");
        // the user's level against the rule's goal (角色升到30级: 30, 级): 0 under way, 3 reached and waiting to be claimed, 2 claimed
        int level = level(t, p), goal = goal(t);
        String unit = t.desc.substring(t.desc.length() - 1);
        rule.addProperty("nowUserReach", level);
        rule.addProperty("nowUserReachFormat", level + unit);
        rule.addProperty("startValue", goal);
        rule.addProperty("startValueFormat", String.valueOf(goal));
        rule.addProperty("nowUserReachUnit", unit);
        rule.addProperty("status", p.status == FINISHED ? 3 : p.status == REWARDED ? 2 : 0);
        rule.addProperty("btnDesc", p.status == FINISHED ? "立即领取" : p.status == REWARDED ? "已领取" : "未完成");
        // a try-play rule (dimension 1); until it is claimed it is the one played towards (isNext), shown with the game's state
        rule.addProperty("dimension", 1);
        rule.addProperty("isNext", p.status == REWARDED ? 0 : 1);
        rule.addProperty("isSynced", p.synced ? 1 : 0);
        JsonObject money = new JsonObject();
        money.addProperty("baseReward", t.price);
        rule.add("rewardMoneyInfo", money);
        tryplay.add(rule);
        list.add("tryplayList", tryplay);
        list.addProperty("tryplayTitle", "试玩奖励");
        list.addProperty("tryplayTotalRewardDesc", "共" + t.price + "元");
        list.add("rechargeList", new JsonArray());
        o.add("taskList", list);
        JsonObject register = new JsonObject();
        register.addProperty("isNeedMobile", 0);
        o.add("registerData", register);
        o.add("rewardToList", new JsonArray());
        o.add("rechargeAgreement", new JsonArray());
        return o;
    }

    /** The goal of a CPL game's rule, the number its description names (角色升到30级: 30). */
    private static int goal(Task t) {
        return Integer.parseInt(t.desc.replaceAll("\\D", ""));
    }

    /** The user's level in the game: one more for each LEVEL_MILLIS played since it was opened (as the try-play counts
     *  the time), up to the goal; a joined (synced) account that reaches the goal finishes the rule, its reward to claim. */
    private static int level(Task t, Progress p) {
        if (p.openedAt > 0) p.level = (int) Math.min(goal(t), Math.max(p.level, (System.currentTimeMillis() - p.openedAt) / LEVEL_MILLIS));
        if (p.synced && p.status == OPEN && p.level >= goal(t)) p.status = FINISHED;
        return p.level;
    }

    private JsonObject cplStart(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        Task t = cpl(c.num("taskId"));
        Progress p = of(u, t.id);
        if (cplStatus(p) == 3) throw new BackendServer.Failure(TASK_REFUSED, "该任务已完成");
        if (cplStatus(p) == 2) throw new BackendServer.Failure(TASK_REFUSED, "已领取该任务");
        p.status = OPEN;
        p.subStatus = 0;
        p.playedOn = HomeRoutes.today();
        return new JsonObject();
    }

    private Progress takenCpl(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        Task t = cpl(c.num("taskId"));
        Progress p = existing(u.id, t.id);
        // a reached game stays joined and reported (the screen reports it installed on each return)
        if (p == null || cplStatus(p) == 1) throw new BackendServer.Failure(TASK_REFUSED, "请先领取任务");
        return p;
    }

    private JsonObject cplSync(BackendServer.Call c) {
        Progress p = takenCpl(c);
        String mobile = c.str("synMobile");
        JsonObject o = new JsonObject();
        boolean ok = p.subStatus >= 3 || !mobile.isEmpty();
        if (ok && !mobile.isEmpty()) p.syncedMobile = mobile;
        p.synced |= ok;
        o.addProperty("isSuccess", ok ? 1 : 0);
        o.addProperty("syncMsg", ok ? "同步成功" : "请先打开游戏注册账号");
        o.add("pop", new JsonObject());
        return o;
    }

    private JsonObject cplReport(BackendServer.Call c) {
        Progress p = takenCpl(c);
        // the game's open (3) starts its play time, as a try-play's does
        JsonObject o = report(p, c.num("actionType"));
        p.playedOn = HomeRoutes.today();
        return o;
    }

    private JsonObject rechargeDetail(BackendServer.Call c) {
        JsonArray list = new JsonArray();
        for (Task t : catalogue) {
            if (!t.cpl) continue;
            Progress p = c.user == null ? null : existing(c.user.id, t.id);
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.id);
            o.addProperty("appName", t.appName);
            o.addProperty("appIcon", url("page/icon/" + t.packageName));
            o.addProperty("appBanner", url("page/icon/banner-" + t.packageName));
            o.addProperty("appDesc", "充值返利最高" + t.price + "元");
            o.addProperty("stage", t.desc);
            o.addProperty("isPlaying", underway(p) ? 1 : 0);
            o.add("tags", new JsonArray());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("rechargeRule", "在活动游戏内充值，按充值金额返现");
        o.addProperty("topImg", url("page/icon/recharge-top"));
        return o;
    }

    // ---- weekly rank --------------------------------------------------------------------------

    private static java.time.LocalDate monday(java.time.LocalDate day) {
        return day.minusDays(day.getDayOfWeek().getValue() - 1);
    }

    /** A user's coins of the week starting on that Monday: the rewards of the CPL games played that week and
     *  finished, and for a seeded player the coins the seed gives them in the week the server started. */
    private long weekCoins(int userId, java.time.LocalDate week) {
        long sum = week.equals(seedWeek) ? seedCoins.getOrDefault(userId, 0L) : 0;
        for (Map.Entry<Integer, Progress> e : progress.getOrDefault(userId, new HashMap<>()).entrySet()) {
            Task t = find(e.getKey());
            Progress p = e.getValue();
            if (t != null && t.cpl && p.status >= FINISHED && p.playedOn != null && monday(p.playedOn).equals(week)) {
                sum += PiggyBankRoutes.cents(t.price);
            }
        }
        return sum;
    }

    /** Whether the user played a CPL game (took or opened one) in the week starting on that Monday. */
    private boolean playedIn(int userId, java.time.LocalDate week) {
        if (week.equals(seedWeek) && seedCoins.containsKey(userId)) return true;
        for (Map.Entry<Integer, Progress> e : progress.getOrDefault(userId, new HashMap<>()).entrySet()) {
            Task t = find(e.getKey());
            Progress p = e.getValue();
            if (t != null && t.cpl && p.playedOn != null && monday(p.playedOn).equals(week)) return true;
        }
        return false;
    }

    private JsonObject rankIndex(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        java.time.LocalDate week = monday(HomeRoutes.today());
        // this week's board: the users who played CPL games this week, the user among them, most coins first
        Set<Integer> players = new LinkedHashSet<>(seedCoins.keySet());
        players.addAll(progress.keySet());
        players.removeIf(id -> id == u.id || !playedIn(id, week));
        List<Integer> ids = new ArrayList<>(players);
        ids.add(u.id);
        Map<Integer, Long> coins = new HashMap<>();
        for (int id : ids) coins.put(id, weekCoins(id, week));
        ids.sort((a, b) -> Long.compare(coins.get(b), coins.get(a)));
        int places = 10;
        int rankNum = ids.indexOf(u.id) + 1;
        boolean inTheList = coins.get(u.id) > 0 && rankNum <= places;
        JsonArray ranks = new JsonArray();
        for (int id : ids) {
            BackendServer.User who = id == u.id ? u : server.user(id);
            JsonObject r = new JsonObject();
            r.addProperty("userId", id);
            r.addProperty("nickname", who == null ? "用户" + id : who.nickname);
            r.addProperty("earnValue", PiggyBankRoutes.yuan(coins.get(id)));
            r.addProperty("isMe", id == u.id ? 1 : 0);
            r.addProperty("ruleId", 1);
            ranks.add(r);
        }
        JsonObject tab = new JsonObject();
        tab.add("list", ranks);
        tab.addProperty("title", "本周");
        tab.addProperty("ruleType", 1);
        tab.addProperty("startDate", week.toString());
        tab.addProperty("endDate", week.plusDays(6).toString());
        JsonArray dateTabs = new JsonArray();
        dateTabs.add(tab);
        long onBoard = ids.stream().filter(id -> coins.get(id) > 0).count();
        JsonObject rule = new JsonObject();
        rule.addProperty("id", 1);
        rule.addProperty("ruleType", 1);
        rule.addProperty("title", "游戏周榜");
        rule.addProperty("rankNum", rankNum);
        rule.addProperty("rewardMoney", "10");
        rule.addProperty("rewardNum", places);
        rule.addProperty("inTheList", inTheList ? 1 : 0);
        rule.addProperty("inTheListText", inTheList ? "已上榜，第" + rankNum + "名" : "未上榜");
        rule.addProperty("remainderText", "剩余名额：" + Math.max(0, places - onBoard) + "/" + places);
        rule.addProperty("ruleText", "本周完成游戏任务赚得越多排名越高");
        rule.add("dateTab", dateTabs);
        JsonArray rules = new JsonArray();
        rules.add(rule);
        JsonObject tabInfo = new JsonObject();
        tabInfo.addProperty("id", 1);
        tabInfo.addProperty("ruleType", 1);
        tabInfo.addProperty("tabTitle", "游戏周榜");
        tabInfo.addProperty("rewardMoney", "10");
        JsonArray tabs = new JsonArray();
        tabs.add(tabInfo);
        // the games of this week's board, each showing the board's period (第N期), counted on week by week
        long period = seedPeriod + java.time.temporal.ChronoUnit.WEEKS.between(seedWeek, week);
        JsonArray apps = new JsonArray();
        for (Task t : catalogue) {
            if (!t.cpl) continue;
            JsonObject a = new JsonObject();
            a.addProperty("taskId", t.id);
            a.addProperty("appName", t.appName);
            a.addProperty("appIcon", url("page/icon/" + t.packageName));
            a.addProperty("appDesc", t.desc);
            a.addProperty("appStage", period);
            a.addProperty("isPlaying", underway(existing(u.id, t.id)) ? 1 : 0);
            apps.add(a);
        }
        JsonObject me = new JsonObject();
        me.addProperty("avatar", u.avatar);
        me.addProperty("myEarnValue", PiggyBankRoutes.yuan(coins.get(u.id)));
        JsonObject o = new JsonObject();
        o.addProperty("title", "游戏周榜");
        o.addProperty("ruleText", "本周完成游戏任务赚得越多排名越高");
        o.add("rules", rules);
        o.add("tabInfo", tabs);
        o.add("appData", apps);
        o.add("userData", me);
        o.add("popInfo", new JsonObject());
        return o;
    }

    private JsonObject rankRewards(BackendServer.Call c) {
        c.requireUser();
        // weekly rank rewards are paid when a week closes; the stand-in runs within one week
        return page(new ArrayList<>(), c.num("page"));
    }

    // ---- keep-task ----------------------------------------------------------------------------

    private JsonObject keepIndex(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        JsonArray list = new JsonArray();
        int finished = 0;
        for (Task t : catalogue) {
            if (t.cpl || t.id == c.num("taskId")) continue;
            Progress p = keeps(u).get(t.id);
            if (kept(p)) finished++;
            JsonObject app = new JsonObject();
            app.addProperty("appName", t.appName);
            app.addProperty("iconUrl", url("page/icon/" + t.packageName));
            app.addProperty("packageName", t.packageName);
            app.addProperty("packageSize", t.size);
            app.addProperty("downloadUrl", url("page/apk/" + t.packageName));
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.id);
            // keep-task list status: 0 not started, 1 under way, 2 done
            o.addProperty("status", p == null ? 0 : kept(p) ? 2 : 1);
            o.addProperty("subStatus", p == null ? NOT_TAKEN : p.subStatus);
            o.addProperty("taskTypeId", t.taskTypeId);
            o.add("app", app);
            list.add(o);
        }
        String taskPrice = price(c.num("taskId"));
        JsonObject o = new JsonObject();
        o.addProperty("title", "再试玩" + Math.max(0, 1 - finished) + "个应用即可领取");
        o.addProperty("money", taskPrice == null ? "0" : RewardRoutes.wayMoney(taskPrice, c.num("rewardType")));
        o.addProperty("button", finished >= 1 ? "立即领取" : "去试玩");
        o.addProperty("toast", finished >= 1 ? "试玩已完成，赏金可领取" : "");
        o.addProperty("finishNo", finished);
        o.addProperty("targetNo", 1);
        o.addProperty("tryPlayTime", PLAY_MILLIS / 1000);
        o.addProperty("tip", "每个应用打开试玩" + PLAY_MILLIS / 1000 + "秒");
        o.add("labels", strings("试玩" + PLAY_MILLIS / 1000 + "秒"));
        o.add("list", list);
        return o;
    }

    /** A reward of the later ways waits for the day's keep task: one app of the keep list opened and played. */
    private JsonObject keepNeedForce(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        JsonObject o = new JsonObject();
        o.addProperty("isNeed", keeps(u).values().stream().noneMatch(this::kept));
        return o;
    }

    /** This user's keep tries of today: the keep task is daily, a new day starts with none. */
    private Map<Integer, Progress> keeps(BackendServer.User u) {
        if (!HomeRoutes.today().equals(keepDays.put(u.id, HomeRoutes.today()))) keeps.remove(u.id);
        return keeps.computeIfAbsent(u.id, k -> new HashMap<>());
    }

    /** A keep try is done once its app has been open for the play time. */
    private boolean kept(Progress p) {
        return p != null && p.subStatus >= 3 && System.currentTimeMillis() >= p.openedAt + PLAY_MILLIS;
    }

    private JsonObject keepStart(BackendServer.Call c) {
        Task t = cpa(c.num("taskId"));
        return started(keeps(c.requireUser()).computeIfAbsent(t.id, k -> new Progress()), t);
    }

    private JsonObject keepReport(BackendServer.Call c) {
        Progress p = keeps(c.requireUser()).get(cpa(c.num("taskId")).id);
        if (p == null) throw new BackendServer.Failure(TASK_REFUSED, "请先领取任务");
        return report(p, c.num("actionType"));
    }
}
