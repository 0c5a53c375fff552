// Stands in for the app's backend, task-reward and new-user part (the paths of the reward flow after a
// task is done: the reward-way choice, the reward itself, video and invite boosts, the reward carried to
// tomorrow; the new-user task list and its reward, the device risk check before it, the new-user red packet, the
// first draw reward).
// Per-user state kept here: which task rewards were claimed and how, video views and invite starts per
// task, rewards waiting for tomorrow, the balance they are paid to, new-user tasks done and rewards taken.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RewardRoutes implements BackendServer.Area {

    static final int VIEW_TIMES = 3;
    static final BigDecimal VIDEO_RATE = new BigDecimal("1.5");
    static final BigDecimal INVITE_RATE = new BigDecimal("2");
    static final BigDecimal TOMORROW_RATE = new BigDecimal("1.2");
    static final long INVITE_SECONDS = 24 * 3600;
    static final int RISK_DEVICE = 1013;

    /** One task's reward for one user: the way chosen and what happened on it. */
    static final class TaskReward {
        int taskId;
        int ruleId;
        BigDecimal price;
        int way;             // 0 none yet, 2 invite double, 3 video, 4 tomorrow
        int videoViews;
        long inviteStart;    // epoch seconds, 0 = not started
        boolean claimed;
        BigDecimal paid = BigDecimal.ZERO;
    }

    static final class Pending {
        BigDecimal amount;
        LocalDate due;
        int taskId;
    }

    static final class State {
        final Map<String, TaskReward> rewards = new LinkedHashMap<>();
        final List<Pending> tomorrow = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO;
        final Set<String> installed = new HashSet<>();
        boolean redPacketReceived;
        BigDecimal redPacketMoney = BigDecimal.ZERO;
        final Set<Integer> firstDrawTaken = new HashSet<>();
    }

    private final Map<Integer, State> states = new HashMap<>();
    /** invite code -> ids of the invited users who have claimed a task reward */
    private final Map<String, Set<Integer>> activeInvitees = new HashMap<>();
    private final JsonObject seed;
    private final BackendServer server;
    private static RewardRoutes current;

    RewardRoutes(BackendServer server) {
        this.seed = loadSeed();
        this.server = server;
        current = this;
    }

    /** The way the user chose for a done CPA task's reward not yet taken (0 none, 2 invite, 3 video, 4 tomorrow): its task detail's rewardType. */
    static int way(int userId, int taskId) {
        State s = current == null ? null : current.states.get(userId);
        TaskReward r = s == null ? null : s.rewards.get(taskId + ":0");
        return r == null || r.claimed ? 0 : r.way;
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v1/cpa-task/receive-reward-detail":
            case "v1/cpl-task/receive-reward-detail": return dispatchDetail(c);
            case "v1/cpa-task/receive-reward":
            case "v1/cpl-task/receive-reward": return receive(c);
            case "v1/cpa-task/check-invite-multi":
            case "v1/cpl-task/check-invite-multi": return checkInvite(c);
            case "v1/cpa-task/start-invite-multi-reward":
            case "v1/cpl-task/start-invite-multi-reward": return startWay(c, 2);
            case "v1/cpa-task/invite-multi-reward-detail":
            case "v1/cpl-task/invite-multi-reward-detail": return inviteDetail(c);
            case "v1/cpa-task/start-video-reward":
            case "v1/cpl-task/start-video-reward": return startWay(c, 3);
            case "v1/cpa-task/video-reward-detail":
            case "v1/cpl-task/video-reward-detail": return videoDetail(c);
            case "v1/ad/distribute": return distributeAd(c);
            case "v1/ad/report": return reportAd(c);
            case "v1/cpa-task/tomorrow-reward-start":
            case "v1/cpl-task/tomorrow-reward-start": return startWay(c, 4);
            case "v1/cpa-task/tomorrow-reward-detail":
            case "v1/cpl-task/tomorrow-reward-detail": return tomorrowDetail(c);
            case "v1/new-user-task/index": return newUserIndex(c.requireUser());
            case "v1/new-user-task/check-new-user-pop": return newUserPop(c);
            case "v1/user-center/check-user-device-risk": return deviceRisk(c);
            case "v1/new-user-task/receive": return newUserReceive(c);
            case "v2/activity-red-packet/detail": return redPacketDetail(c.requireUser());
            case "v2/activity-red-packet/distribute-task": return redPacketTasks(c);
            case "v2/activity-red-packet/receive": return redPacketReceive(c);
            case "v1/draw/receive-first-reward": return firstDrawReward(c);
            default: return null;
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonObject loadSeed() {
        String configured = System.getProperty("fksj.backend.seed");
        File f = new File(configured != null ? configured : "stubs/java/stubs/backend/seed.json");
        try {
            if (f.isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            try (InputStream in = RewardRoutes.class.getResourceAsStream("seed.json")) {
                if (in != null) {
                    return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed " + f, e);
        }
        return new JsonObject();
    }

    private JsonArray seedTasks() {
        JsonElement e = seed.get("tasks");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject seedTask(int taskId) {
        for (JsonElement e : seedTasks()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("taskId").getAsInt() == taskId) return t;
        }
        return new JsonObject();
    }

    private static String seedStr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private BigDecimal newUserMoney() {
        String m = seedStr(seed, "newUserRewardMoney");
        return new BigDecimal(m.isEmpty() ? "0.3" : m);
    }

    private BigDecimal newUserVirtualMoney() {
        String m = seedStr(seed, "newUserVirtualMoney");
        return m.isEmpty() ? newUserMoney() : new BigDecimal(m);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private State state(BackendServer.User u) {
        State s = states.computeIfAbsent(u.id, k -> new State());
        // rewards carried to tomorrow are paid once their day has come
        LocalDate today = LocalDate.now();
        s.tomorrow.removeIf(p -> {
            if (p.due.isAfter(today)) return false;
            pay(u, s, p.amount, "明日领取的任务赏金");
            return true;
        });
        return s;
    }

    /** Money paid to the user's payout account: kept as the balance and written in the user's bill. */
    private static void pay(BackendServer.User u, State s, BigDecimal amount, String title) {
        s.balance = s.balance.add(amount);
        PiggyBankRoutes.payout(u, amount.movePointRight(2).longValue(), title);
    }

    private static long cents(BigDecimal amount) {
        return amount.movePointRight(2).longValue();
    }

    private TaskReward reward(BackendServer.Call c, int taskId, int ruleId) {
        if (taskId == 0) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "缺少参数: taskId");
        State s = state(c.requireUser());
        String key = taskId + ":" + ruleId;
        TaskReward r = s.rewards.get(key);
        if (r == null) {
            r = new TaskReward();
            r.taskId = taskId;
            r.ruleId = ruleId;
            String price = TaskRoutes.price(taskId);
            if (price == null) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "任务不存在: " + taskId);
            // only a task the task area has seen finished (and not yet rewarded) has a reward to take
            if (!TaskRoutes.claimable(c.user.id, taskId)) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "任务尚未完成");
            r.price = new BigDecimal(price);
            s.rewards.put(key, r);
        }
        return r;
    }

    private TaskReward reward(BackendServer.Call c) {
        return reward(c, c.num("taskId"), c.num("ruleId"));
    }

    private static String rewardToDesc(BackendServer.User u) {
        switch (u.defaultRewardType) {
            case 1: return "微信零钱";
            case 2: return "QQ钱包";
            case 3: return "支付宝账户";
            default: return "账户余额";
        }
    }

    private static BigDecimal wayPrice(TaskReward r, int way) {
        return wayPrice(r.price, way);
    }

    private static BigDecimal wayPrice(BigDecimal price, int way) {
        switch (way) {
            case 2: return price.multiply(INVITE_RATE);
            case 3: return price.multiply(VIDEO_RATE);
            case 4: return price.multiply(TOMORROW_RATE);
            default: return price;
        }
    }

    /** What the reward way pays for a task of this price (the keep task holds the reward of the way the user chose). */
    static String wayMoney(String price, int way) {
        return money(wayPrice(new BigDecimal(price), way));
    }

    private static void checkOpen(TaskReward r) {
        if (r.claimed) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "该任务奖励已领取");
        if (r.way == 4) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "已选择明日领取，明天自动到账");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean inviteRunning(TaskReward r) {
        return r.way == 2 && !r.claimed && now() - r.inviteStart < INVITE_SECONDS;
    }

    private boolean inviteSucceeded(BackendServer.User u) {
        Set<Integer> ids = activeInvitees.get(u.inviteCode.toUpperCase());
        return ids != null && !ids.isEmpty();
    }

    // ---- reward-way choice (GetTaskRewardDispatchActivity) -----------------------------------

    private JsonObject wayType(int type, String title, BigDecimal m, String sub) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("isOnline", true);
        o.addProperty("money", money(m));
        o.addProperty("leftTitle", title);
        o.addProperty("leftTitleHighlight", "");
        o.addProperty("rightTitle", "元");
        o.addProperty("rightTitleHighlight", "");
        o.addProperty("subTitle", sub);
        o.addProperty("subTitleHighlight", "");
        o.addProperty("badge", "");
        return o;
    }

    private JsonObject dispatchDetail(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        TaskReward r = reward(c);
        checkOpen(r);
        JsonObject o = new JsonObject();
        o.addProperty("taskId", r.taskId);
        o.addProperty("ruleId", r.ruleId);
        o.addProperty("userPrice", money(r.price));
        o.addProperty("inviteMultiTimes", INVITE_RATE.toPlainString());
        o.addProperty("rewardToDesc", rewardToDesc(u));
        // a user's first task reward is taken directly; the other ways open from the second one on
        boolean first = true;
        for (TaskReward other : state(u).rewards.values()) if (other.claimed) first = false;
        o.addProperty("isFirstReceived", first);
        o.addProperty("isLockedTomorrow", false);
        o.addProperty("piggyBankStatus", u.hasPiggyBank);
        // the piggy bank opens to a user from the second task reward on (GetPiggyBankDialog starts it); then it shows its level and bonus
        JsonObject piggy = new JsonObject();
        piggy.addProperty("unlockStatus", !u.hasPiggyBank && !first);
        o.add("piggyBankInfo", piggy);
        if (u.hasPiggyBank) {
            o.addProperty("piggyBankLevel", PiggyBankRoutes.level(u) + "级");
            o.addProperty("piggyBankReward", PiggyBankRoutes.bonusHint(u, cents(r.price)));
        }
        JsonArray types = new JsonArray();
        types.add(wayType(1, "立即领取", r.price, "直接发放到" + rewardToDesc(u)));
        types.add(wayType(2, "邀请好友翻倍领", wayPrice(r, 2), "邀请1位好友，赏金翻" + INVITE_RATE.toPlainString() + "倍"));
        types.add(wayType(3, "看视频加赏领", wayPrice(r, 3), "观看" + VIEW_TIMES + "次小视频，赏金加" + money(wayPrice(r, 3).subtract(r.price)) + "元"));
        JsonObject tomorrow = wayType(4, "明日领取", wayPrice(r, 4), "明天自动到账，多得" + money(wayPrice(r, 4).subtract(r.price)) + "元");
        tomorrow.addProperty("tip", "明天自动发放到" + rewardToDesc(u));
        tomorrow.addProperty("tipHighlight", "明天");
        // the confirm popup the app shows before the reward is carried to tomorrow
        JsonObject pop = new JsonObject();
        pop.addProperty("title", "确定明日领取吗？");
        pop.addProperty("subTitle", "明日领取可得");
        pop.addProperty("money", money(wayPrice(r, 4)));
        pop.addProperty("content", "赏金将于明天自动发放到" + rewardToDesc(u));
        pop.addProperty("contentHighlight", "明天");
        pop.addProperty("leftButton", "再想想");
        pop.addProperty("rightButton", "明日领取");
        tomorrow.add("pop", pop);
        types.add(tomorrow);
        o.add("rewardTypeList", types);
        JsonArray rules = new JsonArray();
        JsonObject rule = new JsonObject();
        rule.addProperty("title", "领取说明");
        rule.addProperty("desc", "每个任务的赏金只能选择一种方式领取一次");
        rule.addProperty("descHighlight", "一次");
        rules.add(rule);
        o.add("rewardRules", rules);
        o.add("noticeBar", new JsonArray());
        return o;
    }

    private JsonObject startWay(BackendServer.Call c, int way) {
        TaskReward r = reward(c);
        checkOpen(r);
        if (r.way != 0 && r.way != way) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "已选择其他领取方式");
        State s = state(c.requireUser());
        if (way == 2 && r.way != 2) {
            for (TaskReward other : s.rewards.values()) {
                if (other != r && inviteRunning(other)) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "已有进行中的邀请翻倍任务");
            }
            r.inviteStart = now();
        }
        if (way == 4) {
            // the reward is settled now and paid out tomorrow
            if (!TaskRoutes.markRewarded(c.user.id, r.taskId)) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "该任务奖励已领取");
            Pending p = new Pending();
            p.amount = wayPrice(r, 4);
            p.due = LocalDate.now().plusDays(1);
            p.taskId = r.taskId;
            s.tomorrow.add(p);
        }
        r.way = way;
        return new JsonObject();
    }

    // ---- claim (FinalGetTaskRewardActivity shows the answer) ---------------------------------

    private JsonObject receive(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        TaskReward r = reward(c);
        checkOpen(r);
        int type = c.num("rewardType");
        BigDecimal amount;
        if (type == 3) {
            if (r.way != 3 || r.videoViews < VIEW_TIMES) {
                throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "还需观看" + (VIEW_TIMES - r.videoViews) + "次视频");
            }
            amount = wayPrice(r, 3);
        } else if (type == 2) {
            if (r.way != 2 || !inviteSucceeded(u)) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "好友尚未完成邀请");
            amount = wayPrice(r, 2);
        } else {
            amount = r.price;
        }
        State s = state(u);
        if (!TaskRoutes.markRewarded(u.id, r.taskId)) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "该任务奖励已领取");
        boolean toPiggy = c.num("depositPigBank") == 1 && u.hasPiggyBank;
        JsonObject piggy = toPiggy ? PiggyBankRoutes.deposit(u, cents(amount), "任务奖励存入") : null;
        if (!toPiggy) pay(u, s, amount, "任务赏金");
        r.claimed = true;
        r.paid = amount;
        if (!u.boundInviteCode.isEmpty()) activeInvitees.computeIfAbsent(u.boundInviteCode.toUpperCase(), k -> new HashSet<>()).add(u.id);
        if (!s.redPacketReceived) s.redPacketMoney = s.redPacketMoney.add(amount);

        JsonObject o = new JsonObject();
        o.addProperty("taskId", r.taskId);
        o.addProperty("finalPrice", money(amount));
        o.addProperty("userPrice", money(r.price));
        o.addProperty("rewardType", type == 2 || type == 3 ? type : 1);
        o.addProperty("title", "恭喜获得任务赏金" + money(amount) + "元");
        o.addProperty("titleHighlight", money(amount) + "元");
        o.addProperty("rewardToDesc", toPiggy ? "存钱罐" : rewardToDesc(u));
        o.addProperty("incrMoneyDesc", type == 3 ? "看视频多赚" + money(amount.subtract(r.price)) + "元" : "");
        o.addProperty("inviteMultiPassTitle", type == 2 ? "邀请好友赏金翻" + INVITE_RATE.toPlainString() + "倍" : "");
        o.addProperty("packet100Button", "完成");
        o.addProperty("button", "完成");
        // while the new-user red packet is not taken, each reward also fills it
        o.addProperty("isShowActivityRedPacket", !s.redPacketReceived);
        JsonObject packet = new JsonObject();
        packet.addProperty("title", "新人红包");
        packet.addProperty("subTitle", "红包已攒" + money(s.redPacketMoney.min(redPacketTarget())) + "元，满" + money(redPacketTarget()) + "元可领");
        o.add("activityRedPacket", packet);
        if (toPiggy) {
            // the bank's page after the deposit shows the new-user red packet as the result screen does
            piggy.addProperty("isShowActivityRedPacket", !s.redPacketReceived);
            piggy.add("activityRedPacket", packet.deepCopy());
            o.add("piggyBank", piggy);
        }
        if (u.hasPiggyBank) {
            o.addProperty("piggyBankLevel", PiggyBankRoutes.level(u));
            o.addProperty("piggyBankReward", toPiggy ? "" : PiggyBankRoutes.bonusHint(u, cents(amount)));
        }
        return o;
    }

    // ---- invite double (InviteDoubleTaskRewardActivity) ---------------------------------------

    private JsonObject checkInvite(BackendServer.Call c) {
        State s = state(c.requireUser());
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        for (TaskReward r : s.rewards.values()) {
            if (inviteRunning(r)) {
                o.addProperty("status", 1);
                JsonObject info = new JsonObject();
                JsonObject t = seedTask(r.taskId);
                info.addProperty("taskId", r.taskId);
                info.addProperty("ruleId", r.ruleId);
                info.addProperty("title", "您有进行中的邀请翻倍任务");
                info.addProperty("appName", seedStr(t, "appName"));
                info.addProperty("iconUrl", BackendServer.start() + seedStr(t, "icon"));
                info.addProperty("userPrice", money(r.price));
                info.addProperty("totalMoney", money(wayPrice(r, 2)));
                info.addProperty("tip", "邀请好友后可领取" + money(wayPrice(r, 2)) + "元");
                o.add("taskInfo", info);
                break;
            }
        }
        return o;
    }

    private JsonObject inviteDetail(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        TaskReward r = reward(c);
        if (r.way != 2) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "未开始邀请翻倍");
        long left = Math.max(0, INVITE_SECONDS - (now() - r.inviteStart));
        boolean success = inviteSucceeded(u);
        JsonObject o = new JsonObject();
        o.addProperty("title", "邀请好友 赏金翻倍");
        o.addProperty("userPrice", money(r.price));
        o.addProperty("finalUserPrice", money(wayPrice(r, 2)));
        o.addProperty("multiTimes", INVITE_RATE.toPlainString());
        o.addProperty("multiNeedPeople", 1);
        o.addProperty("multiMinutes", (int) (INVITE_SECONDS / 60));
        o.addProperty("leftTime", (int) left);
        o.addProperty("isExpire", left == 0 ? 1 : 0);
        o.addProperty("isInviteSuccess", success ? 1 : 0);
        Set<Integer> invited = activeInvitees.get(u.inviteCode.toUpperCase());
        o.addProperty("multiInviteUser", String.valueOf(invited == null ? 0 : invited.size()));
        o.addProperty("inviteCode", u.inviteCode);
        o.addProperty("rewardToDesc", rewardToDesc(u));
        o.addProperty("rewardToIsAuth", u.rewardTo.isEmpty() ? 0 : 1);
        JsonArray rules = new JsonArray();
        rules.add("好友使用您的邀请码注册并领取任意任务赏金，即算邀请成功");
        rules.add("邀请需在" + INVITE_SECONDS / 3600 + "小时内完成，超时只能领取原赏金");
        o.add("rules", rules);
        JsonObject step = new JsonObject();
        step.addProperty("stepOne", "邀请1位好友注册并完成任务");
        step.addProperty("stepTwo", "领取" + money(wayPrice(r, 2)) + "元翻倍赏金");
        step.addProperty("stepTwoMoney", money(wayPrice(r, 2)));
        JsonArray highlight = new JsonArray();
        highlight.add(money(wayPrice(r, 2)) + "元");
        step.add("stepTwoHighlightArray", highlight);
        o.add("step", step);
        JsonArray sons = new JsonArray();
        // the friends who bound the user's invite code; one who took a task reward has done the invite
        for (BackendServer.User f : server.invitees(u)) {
            JsonObject son = new JsonObject();
            son.addProperty("nickName", f.nickname);
            son.addProperty("avatar", f.avatar);
            son.addProperty("isAuthed", 1);
            son.addProperty("statusDesc", invited != null && invited.contains(f.id) ? "已完成任务" : "未完成任务");
            sons.add(son);
        }
        o.add("inviteSonList", sons);
        o.add("noticeBar", new JsonArray());
        JsonObject share = new JsonObject();
        share.addProperty("title", "邀请你一起来赚赏金");
        share.addProperty("description", "填写我的邀请码 " + u.inviteCode);
        String link = BackendServer.start() + "page/invite?code=" + u.inviteCode;
        for (String k : new String[]{"linkUrlFriend", "linkUrlCircle", "qq", "linkCopy"}) share.addProperty(k, link);
        share.addProperty("qrcode", BackendServer.inviteQr(u));
        o.add("share", share);
        return o;
    }

    // ---- video boost (WatchVideoAddRewardActivity) --------------------------------------------

    private JsonObject videoDetail(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        TaskReward r = reward(c);
        checkOpen(r);
        if (r.way != 3) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "未开始看视频加赏");
        JsonObject o = new JsonObject();
        o.addProperty("taskId", r.taskId);
        o.addProperty("ruleId", r.ruleId);
        o.addProperty("userPrice", money(r.price));
        o.addProperty("finalUserPrice", money(wayPrice(r, 3)));
        o.addProperty("actualUserPrice", money(r.videoViews >= VIEW_TIMES ? wayPrice(r, 3) : r.price));
        o.addProperty("viewTimes", VIEW_TIMES);
        o.addProperty("viewSuccessTimes", Math.min(r.videoViews, VIEW_TIMES));
        o.addProperty("rewardToDesc", rewardToDesc(u));
        o.addProperty("rewardToIsAuth", u.rewardTo.isEmpty() ? 0 : 1);
        return o;
    }

    private JsonObject distributeAd(BackendServer.Call c) {
        // position 2 is the rewarded video of the reward boost; no other slot is configured here
        int position = c.num("position");
        JsonObject o = new JsonObject();
        o.addProperty("position", position);
        o.addProperty("taskId", c.num("taskId"));
        boolean video = position == 2;
        o.addProperty("advertType", video ? 5 : 0);
        o.addProperty("advertPlatform", video ? 1 : 0);
        o.addProperty("advertCode", video ? "reward_video_" + position : "");
        o.addProperty("isNeedClick", 0);
        o.addProperty("isAsyncCheck", 0);
        return o;
    }

    private JsonObject reportAd(BackendServer.Call c) {
        // stepType 2: the rewarded video was watched to its close; it counts for the task's video boost
        if (c.num("stepType") == 2 && c.num("taskId") != 0 && c.user != null) {
            TaskReward r = reward(c);
            if (r.way == 3 && !r.claimed) r.videoViews++;
        }
        return new JsonObject();
    }

    // ---- tomorrow (TomorrowReceiveMoneyActivity) ----------------------------------------------

    private JsonObject tomorrowDetail(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        TaskReward r = reward(c);
        if (r.way != 4) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "未选择明日领取");
        State s = state(u);
        Pending pending = null;
        for (Pending p : s.tomorrow) if (p.taskId == r.taskId) pending = p;
        JsonObject o = new JsonObject();
        o.addProperty("title", pending != null ? "赏金将于明天入账" : "赏金已入账");
        o.addProperty("subTitle", "已选择明日领取");
        o.addProperty("money", money(wayPrice(r, 4)));
        o.addProperty("uint", "元");
        String day = pending != null ? pending.due.toString() : LocalDate.now().toString();
        o.addProperty("content", day + " 自动发放到" + rewardToDesc(u));
        o.addProperty("contentHighlight", day);
        JsonArray labels = new JsonArray();
        labels.add("比立即领取多" + money(wayPrice(r, 4).subtract(r.price)) + "元");
        o.add("labels", labels);
        o.addProperty("packet100Button", "我知道了");
        o.addProperty("button", "我知道了");
        return o;
    }

    // ---- new-user tasks (NewUserTaskDialog) ---------------------------------------------------

    /** A new-user task is done once its app is installed: in the phone's app list (device risk check) or on the user's task. */
    private static boolean done(BackendServer.User u, State s, JsonObject t) {
        return s.installed.contains(seedStr(t, "packageName")) || TaskRoutes.installed(u.id, t.get("taskId").getAsInt());
    }

    private int doneTasks(BackendServer.User u, State s) {
        int done = 0;
        for (JsonElement e : seedTasks()) if (done(u, s, e.getAsJsonObject())) done++;
        return done;
    }

    private JsonObject newUserIndex(BackendServer.User u) {
        State s = state(u);
        JsonArray tasks = seedTasks();
        int done = doneTasks(u, s);
        JsonObject o = new JsonObject();
        o.addProperty("title", "新人专享赏金");
        o.addProperty("money", money(newUserMoney()));
        o.addProperty("uint", "元");
        o.addProperty("isReceived", u.receivedNewUserReward);
        o.addProperty("status", u.receivedNewUserReward ? 3 : done >= tasks.size() ? 2 : 1);
        o.addProperty("statusTxt", u.receivedNewUserReward ? "已领取" : "已完成" + done + "/" + tasks.size());
        o.addProperty("receiveSuccessNumTxt", done + "/" + tasks.size());
        o.addProperty("tag", "完成" + tasks.size() + "个新手任务");
        o.addProperty("button", done >= tasks.size() ? "领取奖励" : "去完成");
        o.addProperty("rewardToDesc", rewardToDesc(u));
        // the figure the dialog's amount rolls down from to the reward (money) until the user installs
        o.addProperty("virtualMoney", newUserVirtualMoney().doubleValue());
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("taskId", t.get("taskId").getAsInt());
            item.addProperty("taskTypeId", 2);
            boolean installed = done(u, s, t);
            item.addProperty("status", installed ? 4 : TaskRoutes.taken(u.id, t.get("taskId").getAsInt()) ? 1 : 0);
            item.addProperty("newUserTaskStatus", installed ? 3 : 1);
            JsonObject app = new JsonObject();
            app.addProperty("appName", seedStr(t, "appName"));
            app.addProperty("packageName", seedStr(t, "packageName"));
            app.addProperty("packageSize", seedStr(t, "packageSize"));
            app.addProperty("downloadUrl", BackendServer.start() + seedStr(t, "downloadUrl"));
            app.addProperty("iconUrl", BackendServer.start() + seedStr(t, "icon"));
            item.add("app", app);
            list.add(item);
        }
        o.add("list", list);
        return o;
    }

    private JsonObject newUserPop(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        // an empty title tells the app there is no new-user task left to show
        return u.finishedNewUserTask ? new JsonObject() : newUserIndex(u);
    }

    private JsonObject deviceRisk(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        State s = state(u);
        String packages = c.str("packages");
        boolean risky = c.device.unsupported;
        JsonArray riskyApps = seed.has("riskyApps") ? seed.getAsJsonArray("riskyApps") : new JsonArray();
        try {
            JsonElement list = JsonParser.parseString(packages.isEmpty() ? "[]" : packages);
            if (list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    if (!e.isJsonObject()) continue;
                    String pkg = seedStr(e.getAsJsonObject(), "appPackageName");
                    s.installed.add(pkg);
                    if (riskyApps.contains(new JsonPrimitive(pkg))) risky = true;
                }
            }
        } catch (RuntimeException e) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "packages 不是 JSON");
        }
        // an unsupported device, or a hooking / multi-open / auto-click tool on the phone, until the user passes a face check
        if (risky && !u.facePassed) throw new BackendServer.Failure(RISK_DEVICE, "当前设备存在风险，请完成人脸验证");
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 0);
        return o;
    }

    private JsonObject newUserReceive(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        if (u.receivedNewUserReward) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "新人奖励已领取");
        State s = state(u);
        int total = seedTasks().size();
        int done = doneTasks(u, s);
        if (done < total) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "还需完成" + (total - done) + "个新手任务");
        u.receivedNewUserReward = true;
        u.finishedNewUserTask = true;
        pay(u, s, newUserMoney(), "新人奖励");
        JsonObject pop = new JsonObject();
        pop.addProperty("title", "恭喜获得新人奖励" + money(newUserMoney()) + "元");
        pop.addProperty("subTitle", "已发放到" + rewardToDesc(u));
        JsonObject o = new JsonObject();
        o.add("pop", pop);
        o.add("receivePop", pop.deepCopy());
        return o;
    }

    // ---- new-user red packet (NewUserRewardActivity) ------------------------------------------

    private BigDecimal redPacketTarget() {
        return newUserMoney();
    }

    private JsonObject redPacketDetail(BackendServer.User u) {
        State s = state(u);
        BigDecimal now = s.redPacketMoney.min(redPacketTarget());
        JsonObject o = new JsonObject();
        o.addProperty("nowMoney", money(s.redPacketReceived ? BigDecimal.ZERO : now));
        o.addProperty("targetRewardMoney", money(redPacketTarget()));
        o.addProperty("rewardTo", u.defaultRewardType);
        o.addProperty("leftTime", 0);
        JsonArray rules = new JsonArray();
        rules.add("完成下方任务，赏金同时计入红包");
        rules.add("红包满" + money(redPacketTarget()) + "元即可领取，每人限领一次");
        o.add("rule", rules);
        o.add("marquee", new JsonArray());
        JsonArray guide = new JsonArray();
        JsonObject g = new JsonObject();
        g.addProperty("title", s.redPacketReceived ? "红包已领取" : "还差" + money(redPacketTarget().subtract(now)) + "元");
        g.addProperty("subTitle", "做任务攒红包");
        g.add("list", new JsonArray());
        guide.add(g);
        o.add("guide", guide);
        return o;
    }

    private JsonArray redPacketTasks(BackendServer.Call c) {
        State s = state(c.requireUser());
        JsonArray out = new JsonArray();
        for (JsonElement e : seedTasks()) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("taskId").getAsInt();
            TaskReward r = s.rewards.get(id + ":0");
            if (r != null && r.claimed) continue;
            // the reward the task pays (the task area's price), which it also puts into the packet
            String price = TaskRoutes.price(id) != null ? TaskRoutes.price(id) : seedStr(t, "price");
            JsonObject task = new JsonObject();
            task.addProperty("taskId", id);
            task.addProperty("appName", seedStr(t, "appName"));
            task.addProperty("appIcon", BackendServer.start() + seedStr(t, "icon"));
            task.addProperty("rewardMoney", price);
            task.addProperty("rewardMoneyCenterText", price);
            task.addProperty("rewardMoneyRightText", "元");
            task.addProperty("isCPLTask", 0);
            out.add(task);
        }
        return out;
    }

    private JsonObject redPacketReceive(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        State s = state(u);
        if (s.redPacketReceived) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "红包已领取");
        if (s.redPacketMoney.compareTo(redPacketTarget()) < 0) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "红包还差" + money(redPacketTarget().subtract(s.redPacketMoney)) + "元");
        }
        s.redPacketReceived = true;
        pay(u, s, redPacketTarget(), "新人红包");
        JsonObject o = new JsonObject();
        o.addProperty("title", "红包已领取");
        o.addProperty("finalPrice", money(redPacketTarget()));
        o.addProperty("rewardToDesc", rewardToDesc(u));
        return o;
    }

    // ---- first draw reward (FirstDoDrawRewardActivity) ----------------------------------------

    private JsonObject firstDrawReward(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        int recordId = c.num("recordId");
        if (recordId == 0) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "缺少参数: recordId");
        State s = state(u);
        if (!s.firstDrawTaken.isEmpty()) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "首次抽奖奖励已领取");
        if (u.rewardTo.isEmpty()) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "请先绑定到账方式");
        BigDecimal value = new BigDecimal(PrizeRoutes.receiveFirstDraw(u, recordId));
        s.firstDrawTaken.add(recordId);
        pay(u, s, value, "首次抽奖奖励");
        JsonObject cash = new JsonObject();
        cash.addProperty("poolName", seedStr(seed, "poolName"));
        cash.addProperty("rewardValue", money(value) + "元");
        cash.addProperty("rewardTo", u.defaultRewardType);
        cash.addProperty("rewardType", 1);
        cash.addProperty("tip", "已发放到" + rewardToDesc(u));
        cash.addProperty("buttonDesc", "继续赚钱");
        JsonObject o = new JsonObject();
        o.add("cashInfo", cash);
        o.addProperty("btnDesc", "");
        JsonArray cards = new JsonArray();
        cards.add(PrizeRoutes.giveCard(u, "首抽加成卡", money(newUserMoney())));
        o.add("cardList", cards);
        o.addProperty("cardTip", "另得" + cards.size() + "张加成卡，已放入卡券中心");
        o.add("noticeBar", new JsonArray());
        o.addProperty("nextReward", "完成新手任务再得" + money(newUserMoney()) + "元");
        return o;
    }
}
