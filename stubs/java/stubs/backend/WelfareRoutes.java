// Stands in for the app's backend, daily-welfare part: the 7-day sign-in red packet (v2/sign/*),
// the lively sign-in with its activity points, tasks and packets (v2/lively-sign/*), the daily task centre
// with its coins, progress, timed news/novel/short-video tasks and coin exchange (v2/daily-task/*), the
// rewarded/interstitial ad slots and their reports (v1/ad/*), the novice red packet of a task (v1/red-packet/*)
// and the Alipay red-packet code with its images (v2/activity/alipay, page/alipay-red-packet*). Per-user state
// kept here: sign days and packets, lively points, task and packet states, coins, watched videos per slot and
// day, timed-task reports per day, exchanges and coin history.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WelfareRoutes implements BackendServer.Area {

    /** Ad platforms as the app names them (AdvertUtils): Pangle, GDT, GroMore, handed out in turn. */
    static final int[] PLATFORMS = {1, 2, 7};
    /** Rewarded videos a user gets per slot and day; past it the slot has no fill (empty code). */
    static final Map<Integer, Integer> DAILY_CAP = new HashMap<>();
    /** Interstitial slots: bounty chips 19, piggy bank 20, task reward 21, deposit into the piggy bank 22. */
    static final Set<Integer> INTERSTITIAL_SLOTS = new HashSet<>(Arrays.asList(19, 20, 21, 22));
    static final String[] SIGN_MONEY = {"0.30", "0.30", "0.50", "0.50", "0.80", "0.80", "5.00"};
    static final int[] PACKET_POINTS = {10, 30, 60, 100, 150};
    static final String[] PACKET_MONEY = {"0.10", "0.30", "0.50", "1.00", "2.00"};
    static final int SIGN_POINTS = 10;
    static final int WELFARE_VIDEO_GOLD = 100;
    static final int WELFARE_VIDEO_TIMES = 10;
    static final int GOLD_PER_YUAN = 10000;
    static final int VIDEO_STEP = 2;
    static final int[] VIDEO_STEPS_RATE_TENTHS = {1, 2, 3, 4, 5, 6, 10};
    static final int PIGGY_CASH_TYPE = 9;
    /** Timed tasks of the daily task centre (DayTaskFragment): type (4 news, 5 novels, 6 short videos), configId,
     *  minutes a report needs, reports paid a day, coins a report; their screens report through v2/daily-task/report. */
    static final int[][] TIMED_TASKS = {{4, 41, 1, 5, 100}, {5, 51, 1, 5, 100}, {6, 61, 1, 5, 100}};
    static final String[] TIMED_TITLES = {"阅读资讯", "阅读小说", "观看短视频"};

    static {
        DAILY_CAP.put(16, 3);   // sign red packet
        DAILY_CAP.put(23, 5);   // lively sign
        DAILY_CAP.put(17, 10);  // daily task, second video task
        DAILY_CAP.put(18, 20);  // daily task, video task and progress button
    }

    static final class State {
        // 7-day sign
        int signDays;
        LocalDate lastSign;
        final Map<Integer, Integer> sinStatus = new HashMap<>();
        int popDay;
        BigDecimal signMoney = BigDecimal.ZERO;
        // lively sign
        LocalDate livelyStart;
        LocalDate livelySigned;
        int lively;
        final Map<Integer, Integer> livelyTasks = new LinkedHashMap<>();
        final Map<Integer, Integer> packetStatus = new HashMap<>();
        // daily task
        LocalDate day;
        int gold;
        int welfareVoices;
        int welfareVideos;
        int welfareVideos2;
        int videosWatched;
        final Map<Integer, Integer> slotViews = new HashMap<>();
        final Map<Integer, Integer> timedReports = new HashMap<>();
        final List<JsonObject> goldLog = new ArrayList<>();
        BigDecimal exchanged = BigDecimal.ZERO;
        // ads
        int adsDistributed;
        // novice red packets opened
        final Map<Integer, Boolean> packetsOpened = new HashMap<>();
    }

    private final Map<Integer, State> states = new HashMap<>();
    private static WelfareRoutes current;
    private final BackendServer server;

    WelfareRoutes(BackendServer server) {
        this.server = server;
        current = this;
    }

    /** Whether this user has opened the red packet packetId (v1/red-packet/open; a task's packet has its task id). */
    static boolean packetOpened(BackendServer.User u, int packetId) {
        State s = current == null ? null : current.states.get(u.id);
        return s != null && s.packetsOpened.getOrDefault(packetId, false);
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v2/sign/detail": return signDetail(c.requireUser());
            case "v2/sign/receive": return signReceive(c);
            case "v2/lively-sign/detail": return livelyDetail(c.requireUser());
            case "v2/lively-sign/lively-receive": return livelyReceive(c);
            case "v2/lively-sign/report": return livelyReport(c);
            case "v2/lively-sign/receive": return livelyPacket(c);
            case "v2/daily-task/index": return dailyIndex(c.requireUser());
            case "v2/daily-task/refresh-task": return refreshTask(c);
            case "v2/daily-task/report": return dailyReport(c);
            case "v2/daily-task/double-report": return doubleReport(c);
            case "v2/daily-task/exchange-money": return exchange(c);
            case "v2/daily-task/gold-detail-list": return goldDetail(c);
            case "v1/ad/distribute": return distributeAd(c);
            case "v1/ad/report": return reportAd(c);
            case "v1/ad/fail-report": return failReport(c);
            case "v1/red-packet/task-data": return packetTaskData(c);
            case "v1/red-packet/open": return packetOpen(c);
            case "v2/activity/alipay": return alipayActivity(c.requireUser());
            default: return null;
        }
    }

    private State state(BackendServer.User u) {
        State s = states.computeIfAbsent(u.id, id -> new State());
        LocalDate today = LocalDate.now();
        if (!today.equals(s.day)) {
            s.day = today;
            s.welfareVoices = 0;
            s.welfareVideos = 0;
            s.welfareVideos2 = 0;
            s.videosWatched = 0;
            s.slotViews.clear();
            s.timedReports.clear();
        }
        return s;
    }

    private static BackendServer.Failure bad(String msg) {
        return new BackendServer.Failure(BackendServer.BAD_REQUEST, msg);
    }

    private static String yuan(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The reward screen's bean (TaskRewardBean) for money paid out to the user's reward-to account. */
    private static JsonObject reward(BackendServer.User u, String money, String title, int rewardType) {
        JsonObject o = new JsonObject();
        o.addProperty("rewardType", rewardType);
        o.addProperty("money", money);
        o.addProperty("finalPrice", money);
        o.addProperty("userPrice", money);
        o.addProperty("uint", "元");
        o.addProperty("title", title + money + "元");
        o.addProperty("titleHighlight", money + "元");
        String to = u.defaultRewardType == 1 ? "微信" : u.defaultRewardType == 2 ? "QQ" : u.defaultRewardType == 3 ? "支付宝" : "钱包";
        o.addProperty("rewardToDesc", "已发放到" + to);
        o.addProperty("defaultRewardTo", u.defaultRewardType);
        o.addProperty("button", "我知道了");
        return o;
    }

    // ---- 7-day sign red packet (SignRedPacketActivity) -----------------------------------------

    private boolean signedToday(State s) {
        return LocalDate.now().equals(s.lastSign);
    }

    private JsonObject signDetail(BackendServer.User u) {
        State s = state(u);
        boolean signed = signedToday(s);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("moneyPop", signed ? "已签到" : "未签到");
        o.addProperty("btnDesc", signed ? "今日已签到" : "看视频签到");
        o.addProperty("btnToast", "今日已签到，明天再来领红包吧");
        o.addProperty("money", yuan(s.signMoney));
        BigDecimal total = BigDecimal.ZERO;
        for (String m : SIGN_MONEY) total = total.add(new BigDecimal(m));
        o.addProperty("rewardDesc", "连续签到7天，共可领" + yuan(total) + "元");
        o.addProperty("taskType", 1);
        o.addProperty("taskDesc", "观看1个视频即可签到");
        o.addProperty("taskNeedTimes", 1);
        o.addProperty("nowTaskTimes", signed ? 1 : 0);
        o.addProperty("isNeedVoice", false);
        o.addProperty("status", signed ? 1 : 0);
        JsonArray rule = new JsonArray();
        rule.add("每天观看1个视频即可签到，签到后领取当天红包");
        rule.add("连续签到7天可领大额红包，中断后从第1天重新开始");
        o.add("rule", rule);
        JsonArray list = new JsonArray();
        int waiting = 0;
        int nowDay = signed ? s.signDays : s.signDays % 7 + 1;
        for (int day = 1; day <= 7; day++) {
            int status = s.sinStatus.getOrDefault(day, 0);
            if (status == 3) waiting++;
            JsonObject sin = new JsonObject();
            sin.addProperty("id", day);
            sin.addProperty("day", day);
            sin.addProperty("title", "第" + day + "天");
            sin.addProperty("subTitle", status == 4 ? "已领取" : SIGN_MONEY[day - 1] + "元");
            sin.addProperty("money", SIGN_MONEY[day - 1]);
            sin.addProperty("status", status);
            sin.addProperty("isNowSign", day == nowDay);
            sin.addProperty("isNeedVoice", false);
            sin.addProperty("rewardDesc", "签到红包");
            sin.addProperty("taskType", 1);
            sin.addProperty("taskDesc", "看1个视频");
            list.add(sin);
        }
        o.add("sinList", list);
        o.addProperty("isLatestWaitReceive", waiting <= 1);
        JsonObject pop = new JsonObject();
        if (s.popDay > 0 && s.sinStatus.getOrDefault(s.popDay, 0) == 3) {
            pop.addProperty("id", s.popDay);
            pop.addProperty("rewardType", 1);
            pop.addProperty("money", SIGN_MONEY[s.popDay - 1]);
            pop.addProperty("moneyDesc", "第" + s.popDay + "天签到红包");
        }
        pop.add("cardList", new JsonArray());
        o.add("rewardPop", pop);
        return o;
    }

    /** A watched sign video signs today in: the next day of the cycle waits to be received. */
    private void signByVideo(State s) {
        if (signedToday(s)) return;
        if (s.lastSign == null || !s.lastSign.plusDays(1).equals(LocalDate.now()) || s.signDays >= 7) {
            s.signDays = 0;
            s.sinStatus.clear();
        }
        s.signDays++;
        s.lastSign = LocalDate.now();
        s.sinStatus.put(s.signDays, 3);
        s.popDay = s.signDays;
    }

    private JsonObject signReceive(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        State s = state(u);
        int day = c.num("id");
        if (day < 1 || day > 7 || s.sinStatus.getOrDefault(day, 0) != 3) throw bad("该签到红包不可领取");
        s.sinStatus.put(day, 4);
        if (s.popDay == day) s.popDay = 0;
        String money = SIGN_MONEY[day - 1];
        s.signMoney = s.signMoney.add(new BigDecimal(money));
        PiggyBankRoutes.payout(u, PiggyBankRoutes.cents(money), "签到红包");
        return reward(u, money, "签到红包", 1);
    }

    // ---- lively sign (SignRedPackageActivity) ---------------------------------------------------

    private State livelyState(BackendServer.User u) {
        State s = state(u);
        if (s.livelyStart == null) {
            s.livelyStart = LocalDate.now();
            s.livelyTasks.put(1, 0);   // watch a video: +20
            s.livelyTasks.put(3, 0);   // do a task on the home page: +30
            s.livelyTasks.put(4, 0);   // invite a friend: +30
        }
        // the invite task is done once a friend has bound the user's invite code
        if (s.livelyTasks.get(4) == 0 && !server.invitees(u).isEmpty()) s.livelyTasks.put(4, 1);
        return s;
    }

    private static int taskPoints(int type) {
        return type == 1 ? 20 : 30;
    }

    private JsonObject livelyDetail(BackendServer.User u) {
        State s = livelyState(u);
        boolean signed = LocalDate.now().equals(s.livelySigned);
        JsonObject o = new JsonObject();
        o.addProperty("currentLivelyNum", s.lively);
        int next = 0;
        for (int p : PACKET_POINTS) if (p > s.lively) { next = p - s.lively; break; }
        o.addProperty("nextLivelyNumDiff", next);
        // the activity runs for seven days from the user's first visit
        long remain = Duration.between(LocalDateTime.now(), s.livelyStart.plusDays(7).atStartOfDay()).getSeconds();
        o.addProperty("remainSeconds", Math.max(remain, 0));
        o.addProperty("titleImg", "");
        o.addProperty("todayIsSigned", signed);
        o.addProperty("signType", 1);
        o.addProperty("todaySignLivelyNum", SIGN_POINTS);
        JsonArray rule = new JsonArray();
        rule.add("每日签到、完成任务可得活跃值");
        rule.add("活跃值达到" + PACKET_POINTS[0] + "、" + PACKET_POINTS[1] + "、" + PACKET_POINTS[2] + "、"
                + PACKET_POINTS[3] + "、" + PACKET_POINTS[4] + "可分别领取红包");
        o.add("rule", rule);
        JsonArray packets = new JsonArray();
        for (int i = 0; i < PACKET_POINTS.length; i++) packets.add(packet(s, i + 1));
        o.add("packetList", packets);
        JsonArray tasks = new JsonArray();
        for (Map.Entry<Integer, Integer> t : s.livelyTasks.entrySet()) {
            JsonObject task = new JsonObject();
            int type = t.getKey();
            int status = t.getValue();
            task.addProperty("type", type);
            task.addProperty("status", status);
            task.addProperty("desc", (type == 1 ? "看一个视频" : type == 4 ? "邀请一位好友" : "去首页完成一个任务") + "得" + taskPoints(type) + "活跃");
            task.addProperty("btn", status == 0 ? "去完成" : status == 1 ? "领取" : "已完成");
            task.addProperty("baseReward", taskPoints(type));
            task.addProperty("baseTimes", 1);
            task.addProperty("currentTimes", status > 0 ? 1 : 0);
            task.addProperty("todayIsOver", status == 2);
            tasks.add(task);
        }
        o.add("taskList", tasks);
        return o;
    }

    private JsonObject packet(State s, int no) {
        int need = PACKET_POINTS[no - 1];
        int status = s.packetStatus.getOrDefault(no, s.lively >= need ? 1 : 0);
        JsonObject p = new JsonObject();
        p.addProperty("packetNo", no);
        p.addProperty("livelyNum", need);
        p.addProperty("status", status);
        p.addProperty("title", need + "活跃红包");
        p.addProperty("subTitle", need + "活跃");
        p.addProperty("money", PACKET_MONEY[no - 1]);
        p.addProperty("lastRewardMoney", status == 2 ? PACKET_MONEY[no - 1] : "");
        p.addProperty("minMoney", Double.parseDouble(PACKET_MONEY[no - 1]));
        p.addProperty("maxMoney", Double.parseDouble(PACKET_MONEY[no - 1]));
        p.addProperty("moneyHasRand", false);
        p.addProperty("uint", "元");
        p.addProperty("desc", status == 2 ? "已领取" : "活跃值达到" + need + "可领");
        p.addProperty("rewardDesc", status == 2 ? "红包已领取" : "");
        p.addProperty("rewardDescHeightLight", PACKET_MONEY[no - 1]);
        p.addProperty("rewardToDesc", "已存入钱包");
        return p;
    }

    private JsonObject livelyReceive(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        State s = livelyState(u);
        int type = c.num("type");
        int points;
        if (type == 0) {
            if (LocalDate.now().equals(s.livelySigned)) throw bad("今日已签到，明日再来");
            s.livelySigned = LocalDate.now();
            points = SIGN_POINTS;
        } else {
            Integer status = s.livelyTasks.get(type);
            if (status == null || status != 1) throw bad("任务未完成，不能领取");
            s.livelyTasks.put(type, 2);
            points = taskPoints(type);
        }
        s.lively += points;
        JsonObject o = new JsonObject();
        o.addProperty("livelyNum", String.valueOf(points));
        return o;
    }

    private JsonObject livelyReport(BackendServer.Call c) {
        State s = livelyState(c.requireUser());
        int type = c.num("type");
        Integer status = s.livelyTasks.get(type);
        if (status == null) throw bad("没有这个任务");
        if (status == 0) s.livelyTasks.put(type, 1);
        return new JsonObject();
    }

    private JsonObject livelyPacket(BackendServer.Call c) {
        State s = livelyState(c.requireUser());
        int no = c.num("packetNo");
        if (no < 1 || no > PACKET_POINTS.length) throw bad("红包不存在");
        if (s.packetStatus.getOrDefault(no, 0) == 2) throw bad("红包已领取");
        if (s.lively < PACKET_POINTS[no - 1]) throw bad("活跃值不足" + PACKET_POINTS[no - 1] + "，继续加油");
        s.packetStatus.put(no, 2);
        s.signMoney = s.signMoney.add(new BigDecimal(PACKET_MONEY[no - 1]));
        PiggyBankRoutes.toBalance(c.user, PiggyBankRoutes.cents(PACKET_MONEY[no - 1]), "活跃红包");
        return packet(s, no);
    }

    // ---- daily task centre (DayTaskFragment) ----------------------------------------------------

    private static String rate(int step) {
        return BigDecimal.valueOf(VIDEO_STEPS_RATE_TENTHS[step - 1], 1).toPlainString();
    }

    private static double currentRate(int videos) {
        int step = Math.min(videos / VIDEO_STEP, 7);
        return 1 + (step == 0 ? 0 : VIDEO_STEPS_RATE_TENTHS[step - 1] / 10.0);
    }

    private JsonObject progress(int type, String title, int value, boolean canSee) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("title", title);
        p.addProperty("canSee", canSee);
        p.addProperty("currentProgressValue", value);
        int step = Math.min(value / VIDEO_STEP, 7);
        p.addProperty("currentStep", step);
        p.addProperty("spaceSeconds", 0);
        JsonArray rules = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("step", i);
            r.addProperty("stepValue", i * VIDEO_STEP);
            r.addProperty("rate", Double.parseDouble(rate(i)));
            r.addProperty("isComplete", step >= i);
            rules.add(r);
        }
        p.add("ruleList", rules);
        return p;
    }

    private JsonObject dailyIndex(BackendServer.User u) {
        State s = state(u);
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userAccountGold", s.gold);
        o.addProperty("goldToMoney", yuan(BigDecimal.valueOf(s.gold).divide(BigDecimal.valueOf(GOLD_PER_YUAN), 2, RoundingMode.DOWN)));
        o.addProperty("moneyToGold", String.valueOf(GOLD_PER_YUAN));
        JsonArray ways = new JsonArray();
        ways.add(cashWay("支付宝", 3));
        ways.add(cashWay("存钱罐", PIGGY_CASH_TYPE));
        o.add("applyCashTypeList", ways);
        o.addProperty("defaultCashType", 3);
        o.addProperty("cantCashText", s.gold <= 0 ? "暂无金币可兑换，快去做任务赚金币吧" : "");
        double times = currentRate(s.videosWatched);
        o.addProperty("currentWelfareTimes", BigDecimal.valueOf(times).setScale(1, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("maxTimes", 2.0);
        o.addProperty("videoShould", VIDEO_STEP);
        o.addProperty("wailVideoText", "视频准备中，请稍后再试");
        JsonArray progress = new JsonArray();
        progress.add(progress(1, "今日任务进度", s.welfareVideos + s.welfareVideos2, true));
        progress.add(progress(2, "看视频翻倍进度", s.videosWatched, true));
        o.add("progressList", progress);
        JsonArray base = new JsonArray();
        base.add(welfareTask(1, "听语音领金币", s.welfareVoices, times));
        base.add(welfareTask(2, "看视频领金币", s.welfareVideos, times));
        base.add(welfareTask(3, "看精彩视频领金币", s.welfareVideos2, times));
        for (int i = 0; i < TIMED_TASKS.length; i++) base.add(timedTask(i, s.timedReports.getOrDefault(TIMED_TASKS[i][0], 0)));
        o.add("baseWelfareTaskList", base);
        o.add("advancedWelfareTaskList", new JsonArray());
        JsonObject notice = new JsonObject();
        notice.addProperty("isPop", false);
        o.add("noticePop", notice);
        return o;
    }

    private static JsonObject cashWay(String name, int type) {
        JsonObject w = new JsonObject();
        w.addProperty("name", name);
        w.addProperty("type", type);
        return w;
    }

    private static JsonObject welfareTask(int type, String title, int done, double times) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("title", title);
        t.addProperty("desc", "每次+" + (int) (WELFARE_VIDEO_GOLD * times) + "金币");
        t.addProperty("baseReward", WELFARE_VIDEO_GOLD);
        t.addProperty("baseTimes", WELFARE_VIDEO_TIMES);
        t.addProperty("currentTimes", done);
        t.addProperty("todayIsOver", done >= WELFARE_VIDEO_TIMES);
        t.addProperty("btn", done >= WELFARE_VIDEO_TIMES ? "已完成" : "去观看");
        t.addProperty("configId", type);
        t.add("task", new JsonObject());
        return t;
    }

    private static JsonObject timedTask(int i, int done) {
        int[] t = TIMED_TASKS[i];
        boolean over = done >= t[3];
        JsonObject o = new JsonObject();
        o.addProperty("type", t[0]);
        o.addProperty("configId", t[1]);
        o.addProperty("minutes", t[2]);
        o.addProperty("title", TIMED_TITLES[i] + t[2] + "分钟");
        o.addProperty("desc", "每" + TIMED_TITLES[i] + t[2] + "分钟+" + t[4] + "金币");
        o.addProperty("baseReward", t[4]);
        o.addProperty("baseTimes", t[3]);
        o.addProperty("currentTimes", done);
        o.addProperty("todayIsOver", over);
        o.addProperty("btn", over ? "已完成" : t[0] == 6 ? "去观看" : "去阅读");
        o.add("task", new JsonObject());
        return o;
    }

    private void logGold(State s, int gold, String desc) {
        JsonObject e = new JsonObject();
        e.addProperty("id", s.goldLog.size() + 1);
        e.addProperty("gold", Math.abs(gold));
        e.addProperty("desc", desc);
        e.addProperty("date", LocalDate.now().toString());
        e.addProperty("time", LocalTime.now().withNano(0).toString());
        e.addProperty("wentTo", gold < 0 ? 2 : 1);
        s.goldLog.add(0, e);
    }

    private JsonObject doubleReport(BackendServer.Call c) {
        State s = state(c.requireUser());
        int type = c.num("progressType");
        JsonObject o = new JsonObject();
        if ("daily".equals(c.str("source"))) {
            // a watched video of a welfare task: its coins, times the current video multiple
            if (type < 1 || type > 3) throw bad("未知任务类型: " + type);
            int done = type == 1 ? s.welfareVoices : type == 2 ? s.welfareVideos : s.welfareVideos2;
            if (done >= WELFARE_VIDEO_TIMES) throw bad("今日任务已完成，请明日再来吧");
            if (type == 1) s.welfareVoices++; else if (type == 2) s.welfareVideos++; else s.welfareVideos2++;
            int gold = (int) (WELFARE_VIDEO_GOLD * currentRate(s.videosWatched));
            s.gold += gold;
            logGold(s, gold, "看视频领金币");
            o.addProperty("gold", String.valueOf(gold));
        } else {
            // any other watched video moves the doubling progress on
            if (type == 2) s.videosWatched++;
            o.addProperty("gold", "0");
        }
        o.addProperty("needContinueReport", false);
        return o;
    }

    private JsonObject dailyReport(BackendServer.Call c) {
        State s = state(c.requireUser());
        int welfareType = c.num("welfareType");
        if (welfareType == 0) throw bad("缺少参数: welfareType");
        int i = 0;
        while (i < TIMED_TASKS.length && TIMED_TASKS[i][0] != welfareType) i++;
        if (i == TIMED_TASKS.length) throw bad("未知任务类型: " + welfareType);
        int[] t = TIMED_TASKS[i];
        if (c.num("configId") != t[1]) throw bad("任务已更新，请返回刷新后再试");
        int done = s.timedReports.getOrDefault(welfareType, 0);
        if (done >= t[3]) throw bad("今日任务已完成，请明日再来吧");
        s.timedReports.put(welfareType, ++done);
        s.gold += t[4];
        logGold(s, t[4], TIMED_TITLES[i] + t[2] + "分钟");
        JsonObject o = new JsonObject();
        o.addProperty("gold", String.valueOf(t[4]));
        o.addProperty("needContinueReport", done < t[3]);
        return o;
    }

    private JsonObject refreshTask(BackendServer.Call c) {
        c.requireUser();
        // no app task is on offer in the welfare list: an empty icon keeps the list as it is
        JsonObject o = new JsonObject();
        o.addProperty("appIcon", "");
        o.addProperty("appName", "");
        o.addProperty("taskId", 0);
        return o;
    }

    private JsonObject exchange(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        State s = state(u);
        int cashType = c.num("cashType");
        if (cashType != 3 && cashType != PIGGY_CASH_TYPE) throw bad("不支持的兑换方式");
        int min = cashType == PIGGY_CASH_TYPE ? 100 : 3000;
        if (s.gold < min) throw bad("金币不足" + min + "，无法兑换");
        int gold = s.gold;
        BigDecimal money = BigDecimal.valueOf(gold).divide(BigDecimal.valueOf(GOLD_PER_YUAN), 2, RoundingMode.DOWN);
        int used = money.multiply(BigDecimal.valueOf(GOLD_PER_YUAN)).intValue();
        s.gold -= used;
        s.exchanged = s.exchanged.add(money);
        logGold(s, -used, "兑换" + yuan(money) + "元");
        JsonObject o = reward(u, yuan(money), "金币兑换", 1);
        long cents = money.movePointRight(2).longValueExact();
        if (cashType == PIGGY_CASH_TYPE) {
            o.addProperty("defaultRewardTo", PIGGY_CASH_TYPE);
            o.add("piggyBank", PiggyBankRoutes.deposit(u, cents, "金币兑换存入"));
        } else {
            PiggyBankRoutes.payout(u, cents, "金币兑换");
        }
        return o;
    }

    private JsonObject goldDetail(BackendServer.Call c) {
        State s = state(c.requireUser());
        int page = Math.max(1, c.num("page"));
        int size = 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(s.goldLog.size(), page * size); i++) list.add(s.goldLog.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("currentPage", page);
        o.addProperty("isEnd", page * size >= s.goldLog.size());
        o.add("list", list);
        return o;
    }

    // ---- ads (AdDispatchHelper, InterAdDispatch) --------------------------------------------------

    private JsonObject distributeAd(BackendServer.Call c) {
        int position = c.num("position");
        JsonObject o = new JsonObject();
        o.addProperty("position", position);
        o.addProperty("taskId", c.num("taskId"));
        boolean interstitial = INTERSTITIAL_SLOTS.contains(position);
        // rewarded videos are type 5; the interstitials of the reward screens are type 3 (Pangle only)
        o.addProperty("advertType", interstitial ? 3 : 5);
        o.addProperty("isNeedClick", 0);
        o.addProperty("needClickMsg", "");
        o.addProperty("isAsyncCheck", 0);
        int platform = PLATFORMS[0];
        String code = "video_" + position;
        if (interstitial) {
            o.addProperty("advertPlatform", PLATFORMS[0]);
            o.addProperty("advertCode", "interstitial_" + position);
            return o;
        }
        if (c.user != null) {
            State s = state(c.user);
            platform = PLATFORMS[s.adsDistributed++ % PLATFORMS.length];
            Integer cap = DAILY_CAP.get(position);
            // a slot whose daily videos are used up has no fill: no code, so the SDK fails to load
            if (cap != null && s.slotViews.getOrDefault(position, 0) >= cap) code = "";
        }
        o.addProperty("advertPlatform", platform);
        o.addProperty("advertCode", code.isEmpty() ? "" : code + "_" + platform);
        return o;
    }

    private Object reportAd(BackendServer.Call c) {
        // reports bound to a task's reward (taskId set) belong to the reward flow's routes
        if (c.num("taskId") != 0) return null;
        int position = c.num("position");
        int step = c.num("stepType");
        if (step == 2 && c.user != null) {
            State s = state(c.user);
            s.slotViews.merge(position, 1, Integer::sum);
            if (position == 16) signByVideo(s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("stepType", step);
        o.addProperty("position", position);
        return o;
    }

    private JsonObject failReport(BackendServer.Call c) {
        System.out.println("[backend] ad failed: slot " + c.num("position") + " platform " + c.num("advertPlatform")
                + " code '" + c.str("advertCode") + "': " + c.str("failMsg"));
        return new JsonObject();
    }

    // ---- novice red packet of a task (RedPacketDialog, IncreasePacketDialog) --------------------

    private JsonObject packetTaskData(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        State s = state(u);
        int packetId = c.num("packetId");
        if (packetId <= 0) throw bad("红包不存在");
        boolean opened = s.packetsOpened.getOrDefault(packetId, false);
        JsonObject o = new JsonObject();
        o.addProperty("packetId", packetId);
        o.addProperty("taskId", packetId);
        o.addProperty("money", "0.50");
        o.addProperty("title", opened ? "红包已拆开" : "新人红包");
        o.addProperty("popTitle", "恭喜获得新人红包");
        o.addProperty("popSubtitle", "完成任务即可提现");
        o.addProperty("moneyDesc", "0.50元");
        o.addProperty("buttonText", opened ? "继续任务" : "拆红包");
        o.addProperty("desc", "在任务时限内完成即可领取");
        o.addProperty("leftTime", 30 * 60);
        o.addProperty("advertDesc", "看视频红包再加0.20元");
        o.addProperty("increaseDesc", "红包已加至0.70元");
        o.add("rewardList", new JsonArray());
        return o;
    }

    private JsonObject packetOpen(BackendServer.Call c) {
        State s = state(c.requireUser());
        int packetId = c.num("packetId");
        if (packetId <= 0) throw bad("红包不存在");
        if (Boolean.TRUE.equals(s.packetsOpened.put(packetId, true))) throw bad("红包已拆开");
        // the opened packet's task, as v1/red-packet/task-data answers it
        return packetTaskData(c);
    }

    // ---- Alipay red-packet code (ThirdActiveActivity) -------------------------------------------

    private JsonObject alipayActivity(BackendServer.User u) {
        String base = System.getProperty(BackendServer.BASE_URL_PROPERTY, "http://127.0.0.1/");
        JsonObject o = new JsonObject();
        o.addProperty("qrcode", base + "page/alipay-red-packet-qr?code=" + u.inviteCode);
        o.addProperty("image", base + "page/alipay-red-packet");
        return o;
    }

    /**
     * The page's images as PNGs (ThirdActiveActivity loads both links as images): page/alipay-red-packet-qr?code=X (and
     * the invite pages' page/invite-qr?code=X) is
     * a 21-module code grid with the three corner squares of a QR code, its modules the bits of X's SHA-256;
     * page/alipay-red-packet the banner under it, one solid colour.
     */
    static void image(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String code = query.startsWith("code=") ? query.substring(5) : "";
        BufferedImage img;
        if (exchange.getRequestURI().getPath().endsWith("-qr")) {
            int n = 21, px = 8, quiet = 4;
            byte[] bits;
            try {
                bits = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            img = new BufferedImage((n + 2 * quiet) * px, (n + 2 * quiet) * px, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    int mx = x / px - quiet, my = y / px - quiet;
                    boolean dark = mx >= 0 && my >= 0 && mx < n && my < n && module(bits, n, mx, my);
                    img.setRGB(x, y, dark ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
                }
            }
        } else {
            img = new BufferedImage(360, 120, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, 0x1677FF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream os = exchange.getResponseBody()) {
            png.writeTo(os);
        }
    }

    /** A module of the code grid: the corner squares (7 by 7 rings around a 3 by 3 centre) or a bit of the hash. */
    private static boolean module(byte[] bits, int n, int x, int y) {
        boolean left = x < 8, top = y < 8, right = x >= n - 8, bottom = y >= n - 8;
        if ((left && top) || (right && top) || (left && bottom)) {
            int fx = left ? x : x - (n - 7), fy = top ? y : y - (n - 7);
            if (fx < 0 || fy < 0 || fx > 6 || fy > 6) return false;
            return Math.min(Math.min(fx, fy), Math.min(6 - fx, 6 - fy)) != 1;
        }
        int i = y * n + x;
        return (bits[(i / 8) % bits.length] >> (i % 8) & 1) == 1;
    }
}
