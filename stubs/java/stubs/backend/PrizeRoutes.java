// Stands in for the backend's reward-game paths (the server behind app.network.api.ApiService): the prize
// pool and slot machine (v1/draw/*), bounty chips (v1/fragment/*), collect cards (v1/collect-card/*), the
// card centre (v1/user-center/card-list) and invite boxes (v1/box/*). Each user's draws, chips, cards and boxes
// are kept here and change with every call; the money won is paid through the user's bill (PiggyBankRoutes).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class PrizeRoutes implements BackendServer.Area {

    static final String[] POOL_NAMES = {"10点场", "12点场", "15点场", "18点场", "21点场"};
    /** The hour each pool opens; a pool runs until the next one opens (the day's last until the next day's first). */
    static final int[] POOL_HOURS = {10, 12, 15, 18, 21};
    /** Setting (-D): the stand-in's clock reads this time of day (HH:mm or HH:mm:ss) when a request first sees the
     *  value, and runs on from there; unset, the real clock. */
    static final String CLOCK_PROPERTY = "fksj.backend.clock";
    static final String[] MONEY = {"0.3", "0.5", "0.8", "1", "1.5", "2", "5", "8"};
    static final int REDRAWS = 2;
    /** Bounty packets: id, chips needed, money. */
    static final int[][] PACKET_CHIPS = {{1, 1}, {2, 3}, {3, 10}};
    static final String[] PACKET_MONEY = {"0.3", "1", "5"};
    static final int BOUNTY_TASKS = 3;
    /** Invite boxes: id, invitees needed, money. */
    static final int[][] BOX_TARGET = {{1, 0}, {2, 1}, {3, 3}};
    static final String[] BOX_MONEY = {"0.5", "2", "8"};
    static final String[] CARD_NAMES = {"抽奖卡", "碎片卡", "宝箱卡", "邀请卡"};
    /** The type of each card, by its place in the cycle as the card screen reads it (4: the invite card). */
    static final int[] CARD_TYPES = {1, 2, 3, 4};

    private final BackendServer server;
    private final Map<Integer, State> states = new HashMap<>();
    private static PrizeRoutes current;

    PrizeRoutes(BackendServer server) {
        this.server = server;
        current = this;
    }

    /** One entry of a user's history: a draw, a chip, a composed packet or a box reward. */
    static final class Entry {
        int id;
        String title;
        String money;
        int rewardType;
        String time;
        int pool;
        LocalDateTime session;
    }

    static final class State {
        Random random;
        int nextId = 1;
        // prize pool: the pool the user is in (its place in POOL_NAMES) and when it opened
        int pool;
        LocalDateTime session;
        boolean drawn;
        int redrawsLeft;
        Entry pending;
        final Set<LocalDateTime> receivedPools = new LinkedHashSet<>();
        final List<Entry> drawHistory = new ArrayList<>();
        // bounty chips
        int chips;
        final int[] taskStatus = new int[BOUNTY_TASKS];
        int composed;
        final List<Entry> chipHistory = new ArrayList<>();
        // collect cards
        boolean cardRewardReceived;
        int hourReports;
        // invite boxes
        final Set<Integer> opened = new LinkedHashSet<>();
        final Map<Integer, String> boxReceived = new HashMap<>();
        // card centre: usable coupons and used ones
        final List<JsonObject> coupons = new ArrayList<>();
    }

    private State state(BackendServer.User u) {
        State s = states.get(u.id);
        if (s == null) {
            s = new State();
            s.random = new Random(7919L * u.id);
            s.redrawsLeft = REDRAWS;
            for (int i = 0; i < BOUNTY_TASKS; i++) s.taskStatus[i] = 1;
            s.coupons.add(coupon(s, "新人任务加成卡", "0.5", 0));
            states.put(u.id, s);
        }
        follow(s);
        return s;
    }

    private static String clockSetting;
    private static long clockSetAt;

    /** The stand-in's clock (the day moved by HomeRoutes' dayShift setting). */
    static synchronized LocalDateTime clock() {
        String set = System.getProperty(CLOCK_PROPERTY, "");
        if (set.isEmpty()) return HomeRoutes.today().atTime(LocalTime.now());
        if (!set.equals(clockSetting)) {
            clockSetting = set;
            clockSetAt = System.currentTimeMillis();
        }
        return HomeRoutes.today().atTime(LocalTime.parse(set)).plus(System.currentTimeMillis() - clockSetAt, ChronoUnit.MILLIS);
    }

    /** When the pool running at that time opened: the last opening hour passed, else the day before's last pool. */
    private static LocalDateTime poolOpening(LocalDateTime t) {
        for (int i = POOL_HOURS.length - 1; i >= 0; i--) {
            if (t.getHour() >= POOL_HOURS[i]) return t.toLocalDate().atTime(POOL_HOURS[i], 0);
        }
        return t.toLocalDate().minusDays(1).atTime(POOL_HOURS[POOL_HOURS.length - 1], 0);
    }

    private static int poolIndex(LocalDateTime opening) {
        int i = 0;
        while (POOL_HOURS[i] != opening.getHour()) i++;
        return i;
    }

    /** When the pool after the user's one opens. */
    private static LocalDateTime nextOpening(State s) {
        return s.pool + 1 < POOL_HOURS.length ? s.session.toLocalDate().atTime(POOL_HOURS[s.pool + 1], 0)
                : s.session.toLocalDate().plusDays(1).atTime(POOL_HOURS[0], 0);
    }

    /** Seconds until the next pool opens (rounded up, so the app's countdown ends once it is open). */
    private static long secondsToNext(State s) {
        return Math.max(1, ChronoUnit.SECONDS.between(clock(), nextOpening(s)) + 1);
    }

    private static boolean nextIsTomorrow(State s) {
        return nextOpening(s).toLocalDate().isAfter(clock().toLocalDate());
    }

    /** The user moves on to the pool the clock is in, with a fresh draw; a drawn reward not yet received keeps
     *  the user in its pool until it is received. */
    private static void follow(State s) {
        LocalDateTime opening = poolOpening(clock());
        if (opening.equals(s.session) || s.pending != null) return;
        s.session = opening;
        s.pool = poolIndex(opening);
        s.drawn = false;
        s.redrawsLeft = REDRAWS;
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v1/draw/pool-info": return poolInfo(c.requireUser());
            case "v1/draw/distribute": return distribute(c.requireUser());
            case "v1/draw/rand-reward": return draw(c.requireUser());
            case "v1/draw/re-rand-reward": return redraw(c.requireUser());
            case "v1/draw/receive-reward": return receiveDraw(c.requireUser());
            case "v1/draw/reward-list": return drawHistory(c.requireUser(), Math.max(1, c.num("page")));
            case "v1/fragment/index": return bountyIndex(c.requireUser());
            case "v1/fragment/receive": return receiveChip(c.requireUser(), c.num("fragmentId"));
            case "v1/fragment/compose": return compose(c.requireUser(), c.num("id"), c.num("depositPigBank"));
            case "v1/fragment/records": return chipRecords(c.requireUser(), Math.max(1, c.num("page")), c.num("pageSize"));
            case "v1/fragment/voice-report": c.requireUser(); return new JsonObject();
            case "v1/collect-card/index": return cardIndex(c.requireUser());
            case "v1/collect-card/receive": return receiveCards(c.requireUser(), c.num("depositPigBank"));
            case "v1/collect-card/report-hour-earn": return reportHourEarn(c.requireUser());
            case "v1/user-center/card-list": return cardList(c.requireUser(), c.num("useStatus"));
            case "v1/box/main": return boxMain(c.requireUser());
            case "v1/box/open": return openBox(c.requireUser(), c.num("id"));
            case "v1/box/check-click": return checkBox(c.requireUser(), c.num("id"));
            case "v1/box/receive": return receiveBox(c.requireUser(), c.num("id"), c.num("depositPigBank"));
            case "v1/box/record": return boxRecords(c.requireUser(), c.num("status"), Math.max(1, c.num("page")));
            case "v1/box/invite-record": return inviteRecords(c.requireUser(), c.num("isFinished"), Math.max(1, c.num("page")), 10);
            default: return null;
        }
    }

    private static String now() {
        return clock().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String plus(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).stripTrailingZeros().toPlainString();
    }

    private Entry entry(State s, String title, String money, int rewardType) {
        Entry e = new Entry();
        e.id = s.nextId++;
        e.title = title;
        e.money = money;
        e.rewardType = rewardType;
        e.time = now();
        e.pool = s.pool;
        e.session = s.session;
        return e;
    }

    /** A win paid to the user's payout account: a row of the user's bill. */
    private static void earn(BackendServer.User u, String money, String title) {
        PiggyBankRoutes.payout(u, PiggyBankRoutes.cents(money), title);
    }

    /** A win the user sends to the piggy bank (depositPigBank 1): the deposit's answer, else paid out and {}. */
    private static JsonObject earn(BackendServer.User u, String money, String title, int depositPigBank) {
        if (depositPigBank == 1) return PiggyBankRoutes.deposit(u, PiggyBankRoutes.cents(money), title + "存入");
        earn(u, money, title);
        return new JsonObject();
    }

    // ---- prize pool and slot machine ---------------------------------------------------------

    private boolean poolDone(State s) {
        return s.receivedPools.contains(s.session);
    }

    private JsonObject record(Entry e, int status) {
        JsonObject r = new JsonObject();
        r.addProperty("rewardName", e.title);
        r.addProperty("rewardType", e.rewardType);
        r.addProperty("rewardValue", e.money);
        r.addProperty("status", status);
        return r;
    }

    /** The day's pools: the running one 2, or once the user has drawn in it the next one (after the last, the next day's first). */
    private JsonArray poolList(State s) {
        JsonArray list = new JsonArray();
        int next = poolDone(s) ? s.pool + 1 : s.pool;
        for (int i = 0; i < POOL_NAMES.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("poolName", POOL_NAMES[i]);
            p.addProperty("status", i == next % POOL_NAMES.length ? 2 : i < next && next < POOL_NAMES.length ? 3 : 1);
            p.addProperty("isBigger", false);
            list.add(p);
        }
        return list;
    }

    private JsonObject rewardInfo() {
        JsonObject info = new JsonObject();
        JsonArray money = new JsonArray();
        for (String m : MONEY) money.add(m);
        info.add("rewardMoneyList", money);
        JsonArray types = new JsonArray();
        String[][] names = {{"现金红包", "2"}, {"金币", "1"}};
        for (String[] n : names) {
            JsonObject t = new JsonObject();
            t.addProperty("showName", n[0]);
            t.addProperty("type", Integer.parseInt(n[1]));
            types.add(t);
        }
        info.add("rewardTypeList", types);
        info.addProperty("title", "瓜分红包");
        return info;
    }

    /** The draw fields the slot machine shows after a draw or redraw (also in pool-info while one is pending). */
    private void drawFields(JsonObject o, State s) {
        Entry p = s.pending;
        o.addProperty("poolTitle", p == null ? POOL_NAMES[s.pool] + "红包" : "恭喜抽中");
        o.addProperty("poolMessage", p == null ? "拉动摇杆抽取本场红包" : "获得" + p.money + "元" + p.title);
        o.addProperty("poolMessageHighlight", p == null ? "" : p.money + "元");
        // 1: nothing drawn (one confirm button); 3: drawn, and the pool has no second draw, so the slot machine's
        // left button takes the reward (type 2 would make it draw again) while its right one re-rolls
        o.addProperty("type", p == null ? 1 : 3);
        o.addProperty("btnDesc", p == null ? "开始抢红包啦" : "收下奖励");
        o.addProperty("redrawStatus", p != null && s.redrawsLeft > 0);
        o.addProperty("redrawBtnDesc", "再抽一次(剩" + s.redrawsLeft + "次)");
        o.addProperty("redrawPopup", "再抽一次，奖励只会更高");
        o.addProperty("recordId", p == null ? 0 : p.id);
        o.addProperty("rewardType", p == null ? 0 : p.rewardType);
        o.addProperty("rewardValue", p == null ? "" : p.money);
        o.addProperty("isNeedVoice", false);
        JsonArray records = new JsonArray();
        if (p != null) records.add(record(p, 0));
        o.add("recordList", records);
    }

    private JsonObject poolInfo(BackendServer.User u) {
        State s = state(u);
        JsonObject o = new JsonObject();
        o.addProperty("cycleDate", clock().toLocalDate().toString());
        o.addProperty("cycleInfo", "每天" + POOL_NAMES.length + "场，每场可抽1次");
        o.addProperty("loginDrawStatus", true);
        JsonObject info = new JsonObject();
        info.addProperty("startHourString", POOL_NAMES[s.pool]);
        info.addProperty("showCountDown", 3600);
        info.addProperty("flushTime", secondsToNext(s));
        info.addProperty("joinNum", s.drawHistory.size());
        info.addProperty("poolId", s.pool + 1);
        info.addProperty("poolName", POOL_NAMES[s.pool]);
        info.addProperty("status", poolDone(s) ? 1 : 2);
        info.addProperty("tip", "");
        info.addProperty("startTime", nextIsTomorrow(s) ? "明日开抢" : POOL_NAMES[(s.pool + 1) % POOL_NAMES.length] + "开抢");
        info.addProperty("totalNum", 1);
        info.addProperty("totalValue", MONEY[MONEY.length - 1]);
        info.addProperty("isTomorrow", nextIsTomorrow(s));
        o.add("poolInfo", info);
        o.add("poolList", poolList(s));
        JsonObject his = new JsonObject();
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Entry e : s.drawHistory) {
            JsonObject i = new JsonObject();
            i.addProperty("avatar", u.avatar);
            i.addProperty("drawTime", e.time);
            i.addProperty("isBest", false);
            i.addProperty("nickName", u.nickname);
            i.addProperty("reward", e.money + "元" + e.title);
            i.addProperty("rewardType", e.rewardType);
            i.addProperty("rewardValue", e.money);
            items.add(i);
            total = total.add(new BigDecimal(e.money));
        }
        his.addProperty("joinNum", s.drawHistory.size());
        his.add("list", items);
        his.addProperty("rewardHisTitle", "已瓜分" + total.stripTrailingZeros().toPlainString() + "元");
        his.addProperty("totalValue", total.stripTrailingZeros().toPlainString());
        o.add("rewardHis", his);
        JsonArray rules = new JsonArray();
        rules.add("每场红包开抢后可抽取1次，抽中后可再抽" + REDRAWS + "次");
        rules.add("收下的红包直接计入账户");
        o.add("ruleList", rules);
        o.add("rewardInfo", rewardInfo());
        o.add("rewardList", new JsonArray());
        o.addProperty("title", "");
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickName", u.nickname);
        JsonObject un = new JsonObject();
        Entry p = s.pending;
        un.addProperty("defaultRewardTo", u.defaultRewardType);
        un.addProperty("isBest", false);
        un.addProperty("message", p == null ? "" : "有待收下的红包");
        un.addProperty("recordId", p == null ? 0 : p.id);
        un.addProperty("rewardTo", "");
        un.addProperty("rewardKey", "");
        un.addProperty("rewardType", p == null ? 0 : p.rewardType);
        un.addProperty("rewardValue", p == null ? "" : p.money);
        un.addProperty("status", p != null);
        un.addProperty("btnDesc", p == null ? "开始抢红包啦" : "收下奖励");
        un.addProperty("rewardMoney", p == null ? "" : p.money);
        un.addProperty("rewardTitle", p == null ? "" : p.title);
        un.addProperty("type", p == null ? 1 : 2);
        un.addProperty("drawTimes", REDRAWS - s.redrawsLeft);
        un.addProperty("maxDrawTimes", REDRAWS);
        un.addProperty("redrawStatus", p != null && s.redrawsLeft > 0);
        un.addProperty("redrawBtnDesc", "");
        un.addProperty("redrawPopup", "");
        o.add("unReceiveReward", un);
        o.addProperty("isFirstDraw", s.drawHistory.isEmpty() && p == null);
        o.addProperty("isNeedVideo", false);
        drawFields(o, s);
        JsonObject voice = new JsonObject();
        voice.addProperty("resourceId", "");
        o.add("voiceCode", voice);
        return o;
    }

    private JsonObject distribute(BackendServer.User u) {
        State s = state(u);
        JsonObject o = new JsonObject();
        o.addProperty("title", POOL_NAMES[s.pool] + "任务");
        JsonArray tasks = new JsonArray();
        String[][] ts = {{"201", "疯狂赏金", "集碎片兑红包", "1"}, {"101", "示例阅读", "注册并试玩3秒", "0"}, {"102", "示例视频", "注册并上传1张截图", "0"}};
        for (String[] t : ts) {
            JsonObject task = new JsonObject();
            task.addProperty("taskId", Integer.parseInt(t[0]));
            task.addProperty("appIcon", "");
            task.addProperty("appName", t[1]);
            task.addProperty("require", t[2]);
            task.addProperty("typeDesc", "");
            task.add("tags", new JsonArray());
            task.addProperty("isNewOnline", 0);
            task.addProperty("isCPLTask", 0);
            task.addProperty("isFragment", Integer.parseInt(t[3]));
            task.addProperty("isUseCard", 0);
            task.addProperty("rewardMoneyLeftText", "+");
            task.addProperty("rewardMoneyCenterText", "1");
            task.addProperty("rewardMoneyRightText", "元");
            task.addProperty("status", 0);
            tasks.add(task);
        }
        o.addProperty("totalTaskCount", String.valueOf(ts.length));
        o.add("taskList", tasks);
        o.add("screenMoney", new JsonArray());
        o.add("screenTypes", new JsonArray());
        return o;
    }

    private String rollMoney(State s, String atLeast) {
        List<String> choices = new ArrayList<>();
        for (String m : MONEY) {
            if (atLeast == null || new BigDecimal(m).compareTo(new BigDecimal(atLeast)) > 0) choices.add(m);
        }
        if (choices.isEmpty()) choices.add(atLeast);
        // the low amounts come up most often
        int i = Math.min(s.random.nextInt(choices.size()), s.random.nextInt(choices.size()));
        return choices.get(i);
    }

    private JsonObject drawResult(State s, String failMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("status", failMessage == null);
        o.addProperty("failMessage", failMessage == null ? "" : failMessage);
        o.addProperty("poolId", s.pool + 1);
        drawFields(o, s);
        return o;
    }

    private JsonObject draw(BackendServer.User u) {
        State s = state(u);
        if (poolDone(s) || s.drawn) return drawResult(s, "本场抽奖次数已用完，请等待下一场");
        s.drawn = true;
        s.redrawsLeft = REDRAWS;
        s.pending = entry(s, "现金红包", rollMoney(s, null), 2);
        return drawResult(s, null);
    }

    private JsonObject redraw(BackendServer.User u) {
        State s = state(u);
        if (s.pending == null) return drawResult(s, "请先抽取红包");
        if (s.redrawsLeft <= 0) return drawResult(s, "提高次数已用完");
        s.redrawsLeft--;
        s.pending.money = rollMoney(s, s.pending.money);
        return drawResult(s, null);
    }

    private JsonObject receiveDraw(BackendServer.User u) {
        State s = state(u);
        JsonArray records = new JsonArray();
        if (s.pending != null) {
            Entry e = take(s);
            PiggyBankRoutes.toBalance(u, PiggyBankRoutes.cents(e.money), POOL_NAMES[e.pool] + e.title);
        }
        for (int i = 0; i < s.drawHistory.size(); i++) {
            Entry e = s.drawHistory.get(i);
            if (!e.session.equals(s.session)) continue;
            JsonObject r = new JsonObject();
            JsonObject ext = new JsonObject();
            ext.addProperty("expireTime", 0);
            ext.addProperty("leftTime", 0);
            ext.addProperty("userStatus", 1);
            ext.addProperty("userStatusString", "已入账");
            ext.addProperty("rewardTo", u.defaultRewardType);
            ext.addProperty("rewardToName", "账户余额");
            ext.addProperty("progress", "");
            r.add("extInfo", ext);
            r.addProperty("isNew", i == 0);
            r.addProperty("recordId", e.id);
            r.addProperty("rewardTip", "已入账");
            r.addProperty("rewardTitle", e.title);
            r.addProperty("rewardType", e.rewardType);
            r.addProperty("rewardValue", e.money);
            r.addProperty("status", true);
            r.addProperty("gold", 0);
            records.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("poolName", POOL_NAMES[s.pool]);
        o.add("recordList", records);
        JsonObject next = new JsonObject();
        boolean last = nextIsTomorrow(s);
        String nextName = POOL_NAMES[(s.pool + 1) % POOL_NAMES.length];
        next.addProperty("cycleInfo", "下一场 " + nextName);
        next.addProperty("flushTime", secondsToNext(s));
        next.addProperty("isTomorrow", last);
        next.add("poolList", poolList(s));
        next.addProperty("poolName", nextName);
        next.addProperty("showCountDown", 3600);
        next.addProperty("startHourString", nextName);
        next.addProperty("startTime", nextName + "开抢");
        next.addProperty("status", poolDone(s) ? 1 : 2);
        o.add("nextPool", next);
        return o;
    }

    /** The pending draw, received: it closes the pool's draw and goes into the history. */
    private static Entry take(State s) {
        Entry e = s.pending;
        s.pending = null;
        s.receivedPools.add(s.session);
        s.drawHistory.add(0, e);
        return e;
    }

    /** A new user's first draw, received as the first reward (RewardRoutes pays it): the money the slot machine showed. */
    static String receiveFirstDraw(BackendServer.User u, int recordId) {
        if (current == null) throw new BackendServer.Failure(BackendServer.SERVER_ERROR, "抽奖服务未启动");
        State s = current.state(u);
        if (s.pending == null || s.pending.id != recordId) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "抽奖记录不存在");
        return take(s).money;
    }

    private JsonObject drawHistory(BackendServer.User u, int page) {
        State s = state(u);
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(s.drawHistory.size(), page * size); i++) {
            Entry e = s.drawHistory.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("receiveTime", e.time);
            item.addProperty("rewardInfo", e.money + "元");
            item.addProperty("rewardTitle", POOL_NAMES[e.pool] + e.title);
            item.addProperty("rewardTo", "账户余额");
            item.addProperty("rewardType", e.rewardType);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentPage", page);
        o.addProperty("isEnd", page * size >= s.drawHistory.size());
        o.add("list", list);
        return o;
    }

    // ---- bounty chips -------------------------------------------------------------------------

    private JsonObject pop(String title, String subtitle, String content, String money, boolean canCompose) {
        return pop(title, subtitle, content, money, canCompose, "知道了");
    }

    private JsonObject pop(String title, String subtitle, String content, String money, boolean canCompose, String btn) {
        JsonObject pop = new JsonObject();
        pop.addProperty("icon", "");
        pop.addProperty("title", title);
        pop.addProperty("subtitle", subtitle);
        pop.addProperty("image", "");
        pop.addProperty("content", content);
        pop.addProperty("tip", "");
        pop.addProperty("btn", btn);
        pop.addProperty("money", money);
        JsonObject extra = new JsonObject();
        extra.addProperty("isCanCompose", canCompose ? 1 : 0);
        extra.addProperty("highLight", money);
        extra.addProperty("money", money.isEmpty() ? "0" : money);
        pop.add("extra", extra);
        return pop;
    }

    private boolean canCompose(State s) {
        return s.chips >= PACKET_CHIPS[0][1];
    }

    private JsonObject bountyIndex(BackendServer.User u) {
        State s = state(u);
        JsonObject o = new JsonObject();
        JsonObject keep = new JsonObject();
        JsonArray tasks = new JsonArray();
        for (int i = 0; i < BOUNTY_TASKS; i++) {
            JsonObject t = new JsonObject();
            JsonObject app = new JsonObject();
            app.addProperty("appId", 300 + i);
            app.addProperty("appName", "每日碎片" + (i + 1));
            app.addProperty("iconUrl", "");
            app.addProperty("packageName", "");
            app.addProperty("packageSize", "");
            app.addProperty("subtitle", "");
            app.addProperty("downloadUrl", "");
            app.addProperty("downloadMethod", 0);
            t.add("app", app);
            t.addProperty("advertTypeId", 0);
            t.addProperty("appId", 300 + i);
            t.addProperty("isForce", 0);
            t.addProperty("itemId", i + 1);
            t.addProperty("playTime", 0);
            t.addProperty("fragmentStatus", s.taskStatus[i]);
            t.addProperty("subStatus", 0);
            t.addProperty("taskId", 300 + i);
            t.addProperty("taskTypeId", 10);
            t.addProperty("stage", s.taskStatus[i] == 1 ? "领取碎片" : "已领取");
            t.addProperty("fragmentId", i + 1);
            t.addProperty("targetVideoNo", 0);
            t.addProperty("currentVideoNo", 0);
            t.addProperty("toast", "今日已领取");
            t.addProperty("videoType", 0);
            t.addProperty("position", i);
            t.addProperty("targetVoiceNo", 0);
            t.addProperty("currentVoiceNo", 0);
            t.addProperty("token", "");
            t.addProperty("rewardName", "红包碎片");
            tasks.add(t);
        }
        keep.add("list", tasks);
        keep.addProperty("subtitle", "每个任务得1个碎片");
        keep.addProperty("tip", "已有" + s.chips + "个碎片");
        keep.addProperty("title", "领取红包碎片");
        o.add("keepTask", keep);
        JsonObject red = new JsonObject();
        JsonArray packets = new JsonArray();
        for (int i = 0; i < PACKET_CHIPS.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", PACKET_CHIPS[i][0]);
            p.addProperty("status", s.chips >= PACKET_CHIPS[i][1] ? 1 : 0);
            p.addProperty("hadNum", Math.min(s.chips, PACKET_CHIPS[i][1]));
            p.addProperty("money", PACKET_MONEY[i]);
            p.addProperty("target", PACKET_CHIPS[i][1]);
            p.addProperty("tip", PACKET_CHIPS[i][1] + "个碎片兑换");
            p.addProperty("unit", "元");
            p.addProperty("isNeedVideo", false);
            packets.add(p);
        }
        red.add("list", packets);
        red.addProperty("subtitle", "碎片兑换红包");
        red.addProperty("title", "红包兑换");
        red.addProperty("targetVideoNo", 0);
        red.addProperty("currentVideoNo", 0);
        o.add("redPacket", red);
        JsonArray bill = new JsonArray();
        for (Entry e : s.chipHistory) {
            if (e.money.isEmpty()) continue;
            JsonObject b = new JsonObject();
            b.addProperty("title", e.title);
            b.addProperty("avatar", u.avatar);
            b.addProperty("money", e.money);
            b.addProperty("nickName", u.nickname);
            b.addProperty("rewardType", e.rewardType);
            b.addProperty("time", e.time);
            b.addProperty("rewardTypeDesc", "现金");
            bill.add(b);
        }
        o.add("redPacketBill", bill);
        JsonObject top = new JsonObject();
        JsonArray sub = new JsonArray();
        sub.add("领碎片");
        sub.add("集碎片");
        sub.add("兑红包");
        JsonArray tip = new JsonArray();
        // the step texts' numbers: a day's chip tasks, the chips they give, the packet those compose
        int d = PACKET_CHIPS.length - 1;
        while (d > 0 && BOUNTY_TASKS < PACKET_CHIPS[d][1]) d--;
        tip.add(String.valueOf(BOUNTY_TASKS));
        tip.add(String.valueOf(PACKET_CHIPS[d][1]));
        tip.add(PACKET_MONEY[d]);
        top.add("subtitle", sub);
        top.add("tip", tip);
        top.addProperty("title", "疯狂赏金");
        top.addProperty("moneyRange", PACKET_MONEY[0] + "-" + PACKET_MONEY[PACKET_MONEY.length - 1]);
        o.add("top", top);
        JsonObject guideDesc = new JsonObject();
        guideDesc.addProperty("oneTitle", "");
        guideDesc.addProperty("oneSubtitle", "");
        guideDesc.addProperty("twoTitle", "");
        o.add("tryplayInstruction", guideDesc);
        o.add("guide", new JsonArray());
        o.addProperty("userId", u.id);
        return o;
    }

    private JsonObject receiveChip(BackendServer.User u, int fragmentId) {
        State s = state(u);
        int i = fragmentId - 1;
        if (i < 0 || i >= BOUNTY_TASKS) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "碎片不存在");
        if (s.taskStatus[i] != 1) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "该碎片已领取");
        s.taskStatus[i] = 2;
        s.chips++;
        s.chipHistory.add(0, entry(s, "领取红包碎片", "", 0));
        // the answer names the largest packet the chips now compose (the dialog's button composes it), not the chip
        int k = PACKET_CHIPS.length - 1;
        while (k > 0 && s.chips < PACKET_CHIPS[k][1]) k--;
        JsonObject o = new JsonObject();
        o.addProperty("id", PACKET_CHIPS[k][0]);
        o.add("pop", pop("获得1个红包碎片", "已有" + s.chips + "个碎片", "集齐碎片可兑换红包", canCompose(s) ? PACKET_MONEY[k] : "", canCompose(s),
                // the dialog's button composes the packet named by id
                canCompose(s) ? "兑换" + PACKET_MONEY[k] + "元红包" : "知道了"));
        o.addProperty("isNeedVideo", false);
        o.addProperty("currentVideoNo", 0);
        o.addProperty("targetVideoNo", 0);
        return o;
    }

    private JsonObject compose(BackendServer.User u, int id, int depositPigBank) {
        State s = state(u);
        int i = -1;
        for (int k = 0; k < PACKET_CHIPS.length; k++) if (PACKET_CHIPS[k][0] == id) i = k;
        if (i < 0) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "红包不存在");
        if (s.chips < PACKET_CHIPS[i][1]) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "碎片不足，还差" + (PACKET_CHIPS[i][1] - s.chips) + "个");
        }
        s.chips -= PACKET_CHIPS[i][1];
        s.composed++;
        String money = PACKET_MONEY[i];
        JsonObject piggy = earn(u, money, "赏金红包", depositPigBank);
        s.chipHistory.add(0, entry(s, "兑换" + money + "元红包", money, 2));
        JsonObject o = new JsonObject();
        o.add("pop", pop("兑换成功", "获得" + money + "元红包", depositPigBank == 1 ? "已存入存钱罐" : "已入账", money, canCompose(s)));
        o.addProperty("rewardTo", u.defaultRewardType);
        o.add("piggyBank", piggy);
        return o;
    }

    private JsonArray chipRecords(BackendServer.User u, int page, int pageSize) {
        State s = state(u);
        int size = pageSize <= 0 ? 10 : pageSize;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(s.chipHistory.size(), page * size); i++) {
            Entry e = s.chipHistory.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("iconUrl", "");
            r.addProperty("title", e.title);
            r.addProperty("time", e.time);
            int spent = 0;
            for (int k = 0; k < PACKET_MONEY.length; k++) if (PACKET_MONEY[k].equals(e.money)) spent = PACKET_CHIPS[k][1];
            r.addProperty("tip", e.money.isEmpty() ? "+1碎片" : "-" + spent + "碎片");
            r.addProperty("rewardTip", e.money.isEmpty() ? "" : "+" + e.money + "元");
            r.addProperty("status", 1);
            list.add(r);
        }
        return list;
    }

    // ---- collect cards ------------------------------------------------------------------------

    /** Progress of card i (0..3) towards its target of 1: a draw, a composed packet, an opened box, an invitee. */
    private int cardProgress(BackendServer.User u, State s, int i) {
        switch (i) {
            case 0: return s.drawHistory.size() + (s.pending != null ? 1 : 0);
            case 1: return s.composed;
            case 2: return s.opened.size();
            default: return invitees(u).size();
        }
    }

    private int finishedCards(BackendServer.User u, State s) {
        int n = 0;
        while (n < CARD_NAMES.length && cardProgress(u, s, n) >= 1) n++;
        return n;
    }

    private JsonObject cardIndex(BackendServer.User u) {
        State s = state(u);
        int finished = finishedCards(u, s);
        String[] ways = {"在瓜分红包抽奖1次", "兑换1个赏金红包", "开启1个邀请宝箱", "邀请1位好友"};
        JsonObject o = new JsonObject();
        JsonArray cards = new JsonArray();
        for (int i = 0; i < CARD_NAMES.length; i++) {
            JsonObject card = new JsonObject();
            card.addProperty("cardIcon", "");
            card.addProperty("cardId", i + 1);
            card.addProperty("cardName", CARD_NAMES[i]);
            card.addProperty("cardPic", "");
            card.addProperty("cardType", CARD_TYPES[i]);
            card.addProperty("isCurrent", i == Math.min(finished, CARD_NAMES.length - 1));
            card.addProperty("nextCardId", i + 2 > CARD_NAMES.length ? 0 : i + 2);
            JsonObject rule = new JsonObject();
            rule.addProperty("ruleButton", "去完成");
            rule.addProperty("rulePopup", ways[i] + "即可集得" + CARD_NAMES[i]);
            rule.addProperty("isNewUser", 0);
            rule.add("rulePopupHighLight", new JsonArray());
            rule.addProperty("ruleStrategy", ways[i]);
            rule.addProperty("ruleStrategyHighLight", "");
            rule.addProperty("ruleTip", "");
            card.add("rule", rule);
            JsonArray details = new JsonArray();
            JsonObject d = new JsonObject();
            int progress = Math.min(1, cardProgress(u, s, i));
            d.addProperty("exception", "");
            d.addProperty("ruleButton", progress >= 1 ? "已完成" : "去完成");
            d.addProperty("ruleDesc", ways[i]);
            d.add("ruleDescHighLights", new JsonArray());
            JsonObject more = new JsonObject();
            more.addProperty("failButton", "");
            more.addProperty("failDesc", "");
            more.addProperty("failMessage", "");
            more.addProperty("failTitle", "");
            more.addProperty("highLight", "已完成" + progress + "/1");
            more.addProperty("progress", progress + "/1");
            more.addProperty("target", 1);
            more.addProperty("rate", progress * 100);
            // the cycle ends at midnight (the next one starts tomorrow)
            more.addProperty("timeLeft", java.time.Duration.between(clock(), clock().toLocalDate().plusDays(1).atStartOfDay()).getSeconds());
            more.addProperty("value", progress);
            d.add("ruleDetail", more);
            d.addProperty("ruleId", i + 1);
            d.addProperty("ruleTitle", CARD_NAMES[i]);
            d.addProperty("ruleTitleHighLight", "");
            d.addProperty("ruleType", i + 1);
            d.addProperty("target", 1.0);
            JsonObject dd = new JsonObject();
            dd.addProperty("tip", "");
            dd.addProperty("title", "");
            dd.addProperty("subTitle", "");
            dd.addProperty("btnDesc", "");
            d.add("drawData", dd);
            details.add(d);
            card.add("ruleDetail", details);
            card.addProperty("status", i < finished ? 2 : i == finished ? 1 : 0);
            cards.add(card);
        }
        o.add("cardList", cards);
        o.addProperty("currentCardId", Math.min(finished, CARD_NAMES.length - 1) + 1);
        o.addProperty("status", s.cardRewardReceived ? 3 : finished >= CARD_NAMES.length ? 2 : 1);
        o.addProperty("rewardTo", u.defaultRewardType);
        o.addProperty("cycleTitle", "集齐" + CARD_NAMES.length + "张卡瓜分大奖");
        JsonArray his = new JsonArray();
        if (s.cardRewardReceived) {
            JsonObject h = new JsonObject();
            h.addProperty("avatar", u.avatar);
            h.addProperty("message", u.nickname + "集齐卡片获得" + cardMoney() + "元");
            his.add(h);
        }
        o.add("rewardHis", his);
        JsonArray rules = new JsonArray();
        for (String w : ways) rules.add(w);
        o.add("rules", rules);
        JsonArray steps = new JsonArray();
        steps.add("集卡");
        steps.add("开奖");
        steps.add("提现");
        o.add("stepList", steps);
        o.add("inviteInfo", inviteInfo(u));
        JsonObject ri = new JsonObject();
        ri.addProperty("receiveInfo", s.cardRewardReceived ? "已获得" + cardMoney() + "元，" : "");
        ri.addProperty("rewardToName", "账户余额");
        o.add("rewardInfo", ri);
        JsonObject next = new JsonObject();
        next.addProperty("nextCycle", "下期集卡明日开始");
        next.addProperty("nextCycleDate", "");
        next.addProperty("nextCycleDateTime", String.valueOf(System.currentTimeMillis() + 86_400_000L));
        next.addProperty("nextCycleRemind", "提醒我");
        next.addProperty("remind", "集卡开始啦");
        next.add("stepList", steps);
        o.add("nextCycle", next);
        o.addProperty("totalFinished", finished);
        o.addProperty("rewardMoney", Integer.parseInt(cardMoney()));
        return o;
    }

    private static String cardMoney() {
        return "10";
    }

    private JsonObject inviteInfo(BackendServer.User u) {
        JsonObject i = new JsonObject();
        i.addProperty("avatar", u.avatar);
        i.addProperty("code", u.inviteCode);
        i.addProperty("nickName", u.nickname);
        i.addProperty("qrCode", BackendServer.inviteQr(u));
        return i;
    }

    private JsonObject receiveCards(BackendServer.User u, int depositPigBank) {
        State s = state(u);
        if (s.cardRewardReceived) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "本期奖励已领取");
        int finished = finishedCards(u, s);
        if (finished < CARD_NAMES.length) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "还差" + (CARD_NAMES.length - finished) + "张卡");
        }
        s.cardRewardReceived = true;
        JsonObject piggy = earn(u, cardMoney(), "集卡奖励", depositPigBank);
        JsonObject o = new JsonObject();
        o.add("inviteInfo", inviteInfo(u));
        o.addProperty("nextCycle", "下期集卡明日开始");
        o.addProperty("nextCycleDate", "");
        o.addProperty("nextCycleDateTime", String.valueOf(System.currentTimeMillis() + 86_400_000L));
        o.addProperty("nextCycleRemind", "提醒我");
        o.addProperty("remind", "集卡开始啦");
        o.addProperty("rewardInfo", depositPigBank == 1 ? "已存入存钱罐" : "已入账");
        o.addProperty("rewardMoney", Integer.parseInt(cardMoney()));
        o.addProperty("rewardTo", u.defaultRewardType);
        o.add("piggyBank", piggy);
        return o;
    }

    private JsonObject reportHourEarn(BackendServer.User u) {
        State s = state(u);
        s.hourReports++;
        int finished = finishedCards(u, s);
        JsonObject o = new JsonObject();
        o.addProperty("title", "集卡进度");
        o.addProperty("desc", "已集" + finished + "张卡");
        o.addProperty("message", finished >= CARD_NAMES.length ? "已集齐，快去开奖" : "还差" + (CARD_NAMES.length - finished) + "张卡");
        o.addProperty("button", "继续集卡");
        o.addProperty("progress", finished + "/" + CARD_NAMES.length);
        return o;
    }

    // ---- card centre --------------------------------------------------------------------------

    private JsonObject coupon(State s, String title, String money, int useStatus) {
        JsonObject c = new JsonObject();
        int id = s.nextId++;
        c.addProperty("record", id);
        c.addProperty("cardId", id);
        c.addProperty("money", money);
        c.addProperty("cardType", 1);
        c.addProperty("useLimit", 0);
        c.addProperty("itemId", id);
        c.addProperty("useStatus", useStatus);
        c.addProperty("useExpireTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 7 * 86_400_000L)) + "到期");
        c.addProperty("expireTag", "");
        c.addProperty("title", title);
        c.addProperty("desc", "完成任务额外得" + money + "元");
        c.addProperty("action", 0);
        c.addProperty("taskId", 0);
        c.addProperty("distributeTaskType", "");
        return c;
    }

    /** Gives the user a usable card in the card centre (another area's reward) and answers it as the reward screens read a card. */
    static JsonObject giveCard(BackendServer.User u, String title, String money) {
        if (current == null) throw new BackendServer.Failure(BackendServer.SERVER_ERROR, "卡券服务未启动");
        State s = current.state(u);
        JsonObject c = current.coupon(s, title, money, 0);
        s.coupons.add(c);
        JsonObject card = c.deepCopy();
        card.addProperty("userLimit", "无使用门槛"); // coupon() gives useLimit 0
        return card;
    }

    /** The money of the user's usable cards, in cents (the home's 卡券中心, 待使用卡总收益). */
    static int cardCents(BackendServer.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject c : current.state(u).coupons) {
            if (c.get("useStatus").getAsInt() == 0) sum = sum.add(new BigDecimal(c.get("money").getAsString()));
        }
        return sum.movePointRight(2).intValue();
    }

    /** useStatus 1: the cards that can still be used (status 0); 2: the used or expired ones. */
    private JsonObject cardList(BackendServer.User u, int useStatus) {
        State s = state(u);
        JsonArray list = new JsonArray();
        for (JsonObject c : s.coupons) {
            boolean usable = c.get("useStatus").getAsInt() == 0;
            if (usable == (useStatus != 2)) list.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentPage", 1);
        o.add("list", list);
        o.addProperty("isEnd", true);
        return o;
    }

    // ---- invite boxes -------------------------------------------------------------------------

    /** The users who bound this user's invite code (the invite part of the server's own state). */
    private List<BackendServer.User> invitees(BackendServer.User u) {
        return server.invitees(u);
    }

    private int boxIndex(int id) {
        for (int i = 0; i < BOX_TARGET.length; i++) if (BOX_TARGET[i][0] == id) return i;
        throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "宝箱不存在");
    }

    /** 1 locked, 2 can be opened, 3 opened and waiting for invitees, 4 reward ready, 5 received. */
    private int boxStatus(State s, int i, int invited) {
        int id = BOX_TARGET[i][0];
        if (s.boxReceived.containsKey(id)) return 5;
        if (s.opened.contains(id)) return invited >= BOX_TARGET[i][1] ? 4 : 3;
        return i == 0 || s.boxReceived.containsKey(BOX_TARGET[i - 1][0]) ? 2 : 1;
    }

    private JsonObject boxPop(State s, int i, int invited) {
        int status = boxStatus(s, i, invited);
        int need = Math.max(0, BOX_TARGET[i][1] - invited);
        JsonObject o = new JsonObject();
        o.addProperty("id", BOX_TARGET[i][0]);
        o.addProperty("status", status);
        o.addProperty("money", BOX_MONEY[i]);
        o.addProperty("title", status == 4 ? "宝箱已开启" : "宝箱开启中");
        o.addProperty("subTitle", "宝箱内有" + BOX_MONEY[i] + "元");
        o.addProperty("content", status == 4 ? "恭喜获得" + BOX_MONEY[i] + "元" : "再邀请" + need + "位好友即可领取");
        o.addProperty("highLight", status == 4 ? BOX_MONEY[i] + "元" : need + "位");
        o.addProperty("button", status == 4 ? "立即领取" : "去邀请");
        o.addProperty("tip", "");
        o.addProperty("taskType", "invite");
        o.add("cardMap", new JsonObject());
        return o;
    }

    private JsonObject boxMain(BackendServer.User u) {
        State s = state(u);
        List<BackendServer.User> invited = invitees(u);
        JsonObject o = new JsonObject();
        o.addProperty("topImg", "");
        o.addProperty("inviteCode", u.inviteCode);
        String openedMoney = "0";
        String waitMoney = "0";
        JsonArray boxes = new JsonArray();
        for (int i = 0; i < BOX_TARGET.length; i++) {
            int status = boxStatus(s, i, invited.size());
            if (status >= 4) openedMoney = plus(openedMoney, BOX_MONEY[i]);
            else waitMoney = plus(waitMoney, BOX_MONEY[i]);
            JsonObject b = new JsonObject();
            b.addProperty("id", BOX_TARGET[i][0]);
            b.addProperty("money", BOX_MONEY[i]);
            b.addProperty("status", status);
            b.addProperty("title", "宝箱" + (i + 1));
            b.addProperty("subtitle", BOX_MONEY[i]);
            b.addProperty("tip", BOX_TARGET[i][1] == 0 ? "直接开启" : "邀请" + BOX_TARGET[i][1] + "位好友");
            b.addProperty("imgUrl", "");
            b.addProperty("targetNo", BOX_TARGET[i][1]);
            b.addProperty("finishNo", Math.min(invited.size(), BOX_TARGET[i][1]));
            b.add("avatars", new JsonArray());
            boxes.add(b);
        }
        o.addProperty("openedMoney", openedMoney);
        o.addProperty("waitMoney", waitMoney);
        o.add("list", boxes);
        JsonArray rule = new JsonArray();
        rule.add("按顺序开启宝箱，邀请好友即可领取宝箱奖励");
        o.add("rule", rule);
        JsonObject step = new JsonObject();
        step.addProperty("title", "邀请步骤");
        JsonArray content = new JsonArray();
        for (String t : new String[]{"分享邀请码", "好友填写邀请码", "领取宝箱奖励"}) {
            JsonObject sc = new JsonObject();
            sc.addProperty("iconUrl", "");
            sc.addProperty("title", t);
            content.add(sc);
        }
        step.add("content", content);
        o.add("step", step);
        o.add("horseList", new JsonArray());
        // the invite page previews the first 3 invitees; the rest are on the invitee record page
        o.add("inviteList", inviteRecords(u, -1, 1, 3));
        JsonObject share = new JsonObject();
        share.addProperty("title", u.nickname + "邀请你一起赚");
        share.addProperty("description", "填写邀请码" + u.inviteCode);
        String link = BackendServer.start() + "page/invite?code=" + u.inviteCode;
        for (String k : new String[]{"qq", "linkUrlFriend", "linkUrlCircle"}) share.addProperty(k, link);
        share.addProperty("linkCopy", "邀请码：" + u.inviteCode);
        share.addProperty("qrcode", BackendServer.inviteQr(u));
        o.add("share", share);
        o.add("pop", new JsonObject());
        return o;
    }

    private JsonObject openBox(BackendServer.User u, int id) {
        State s = state(u);
        int i = boxIndex(id);
        int invited = invitees(u).size();
        if (boxStatus(s, i, invited) != 2) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "该宝箱暂不能开启");
        s.opened.add(id);
        return boxPop(s, i, invited);
    }

    private JsonObject checkBox(BackendServer.User u, int id) {
        State s = state(u);
        int i = boxIndex(id);
        if (!s.opened.contains(id)) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "宝箱未开启");
        return boxPop(s, i, invitees(u).size());
    }

    private JsonObject receiveBox(BackendServer.User u, int id, int depositPigBank) {
        State s = state(u);
        int i = boxIndex(id);
        int status = boxStatus(s, i, invitees(u).size());
        if (status == 5) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "宝箱奖励已领取");
        if (status != 4) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "邀请人数不足，暂不能领取");
        s.boxReceived.put(id, now());
        JsonObject piggy = earn(u, BOX_MONEY[i], "邀请宝箱", depositPigBank);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("money", BOX_MONEY[i]);
        o.addProperty("status", 5);
        o.addProperty("title", "领取成功");
        o.addProperty("subTitle", "宝箱" + (i + 1));
        o.addProperty("content", "获得" + BOX_MONEY[i] + "元");
        o.addProperty("button", "好的");
        o.addProperty("rewardMethod", u.defaultRewardType);
        o.addProperty("taskType", 1);
        o.addProperty("uint", "元");
        o.add("piggyBank", piggy);
        return o;
    }

    /** status 0: every box the user started, 1: not yet open (waiting for invitees), 2: open (4: reward ready, 5: received). */
    private JsonObject boxRecords(BackendServer.User u, int statusFilter, int page) {
        State s = state(u);
        int invited = invitees(u).size();
        JsonArray list = new JsonArray();
        String openedMoney = "0";
        String waitMoney = "0";
        for (int i = 0; i < BOX_TARGET.length; i++) {
            int id = BOX_TARGET[i][0];
            if (!s.opened.contains(id)) continue;
            int status = boxStatus(s, i, invited);
            if (status >= 4) openedMoney = plus(openedMoney, BOX_MONEY[i]);
            else waitMoney = plus(waitMoney, BOX_MONEY[i]);
            if (statusFilter == 1 && status >= 4 || statusFilter == 2 && status < 4) continue;
            JsonObject r = new JsonObject();
            r.addProperty("button", status == 4 ? "领取" : "");
            r.addProperty("iconUrl", "");
            r.addProperty("receiveTime", status == 5 ? s.boxReceived.get(id) : "");
            r.addProperty("rewardMethod", u.defaultRewardType);
            r.addProperty("status", status);
            r.addProperty("statusTxt", status == 5 ? "已领取" : status == 4 ? "待领取" : "邀请中");
            r.addProperty("subTitle", BOX_MONEY[i] + "元");
            r.addProperty("taskType", "invite");
            r.addProperty("tip", "");
            r.addProperty("title", "宝箱" + (i + 1));
            r.addProperty("highLight", BOX_MONEY[i] + "元");
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("isEnd", true);
        o.add("list", page == 1 ? list : new JsonArray());
        o.addProperty("openedMoney", openedMoney);
        o.addProperty("currentPage", page);
        o.addProperty("uint", "元");
        o.addProperty("waitMoney", waitMoney);
        return o;
    }

    /** isFinished -1: all invitees, 1: those who finished the new-user reward, 0: the others. */
    private JsonObject inviteRecords(BackendServer.User u, int isFinished, int page, int size) {
        JsonArray list = new JsonArray();
        List<BackendServer.User> invited = invitees(u);
        List<BackendServer.User> chosen = new ArrayList<>();
        for (BackendServer.User other : invited) {
            int done = other.receivedNewUserReward ? 1 : 0;
            if (isFinished < 0 || isFinished == done) chosen.add(other);
        }
        for (int i = (page - 1) * size; i < Math.min(chosen.size(), page * size); i++) {
            BackendServer.User other = chosen.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("avatar", other.avatar);
            r.addProperty("button", other.receivedNewUserReward ? "" : "提醒TA");
            r.addProperty("isFinished", other.receivedNewUserReward ? 1 : 0);
            r.addProperty("nickName", other.nickname);
            r.addProperty("tip", other.receivedNewUserReward ? "已完成新手任务" : "未完成新手任务");
            r.addProperty("title", "已填写你的邀请码");
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentPage", page);
        o.addProperty("isEnd", page * size >= chosen.size());
        o.add("list", list);
        return o;
    }
}
