// Stands in for the home-feed and daily sign-in part of the app's backend (v1/home/index, v1/sign/sign,
// v1/sign/receive, v1/piggy-bank/init-account): the home page of a user is computed from the state kept
// here per user (sign-in days and streak, the sign reward waiting to be received; the balance it is paid to is PiggyBankRoutes'), and its task
// cards are the seed's tasks at the task area's prices (TaskRoutes answers v1/home/click and distribute); it
// names the sign page the sign entry opens (setting fksj.backend.livelySign) and the CPL recharge pop; its
// new-user module holds a novice red packet per seed task, opened as WelfareRoutes keeps them.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

final class HomeRoutes implements BackendServer.Area {

    /** Setting a run passes with -D: true while the lively sign campaign runs, else the sign red packet. */
    static final String LIVELY_SIGN_PROPERTY = "fksj.backend.livelySign";

    /** Sign rewards of the days of a three-day round, in cents. */
    private static final int[] SIGN_REWARD_CENTS = {30, 50, 100};

    /** A user's home state. */
    static final class Home {
        LocalDate lastSignDate;
        int streak;
        int pendingSignCents;
        int signCount;
    }

    private final BackendServer server;
    private final Map<Integer, Home> homes = new HashMap<>();
    private final JsonArray tasks;

    HomeRoutes(BackendServer server) {
        this.server = server;
        this.tasks = loadTasks();
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v1/home/index": return index(c);
            case "v1/sign/sign": return sign(c);
            case "v1/sign/receive": return receiveSign(c);
            case "v1/piggy-bank/init-account": return initPiggyBank(c);
            default: return null;
        }
    }

    /** The day the server counts sign-ins by; a system property moves it for runs that span days. */
    static LocalDate today() {
        String shift = System.getProperty("fksj.backend.dayShift", "0");
        return LocalDate.now().plusDays(Long.parseLong(shift));
    }

    private Home home(BackendServer.User u) {
        return homes.computeIfAbsent(u.id, id -> new Home());
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    // ---- sign-in ------------------------------------------------------------------------------

    private static boolean signedToday(Home h) {
        return today().equals(h.lastSignDate);
    }

    /** The streak as it stands today: broken when the last sign-in was before yesterday. */
    private static int liveStreak(Home h) {
        if (h.lastSignDate == null) return 0;
        long gap = ChronoUnit.DAYS.between(h.lastSignDate, today());
        return gap <= 1 ? h.streak : 0;
    }

    /** Days of the current three-day round already signed. */
    private static int roundDone(Home h) {
        int streak = liveStreak(h);
        if (streak == 0) return 0;
        return signedToday(h) ? (streak - 1) % 3 + 1 : streak % 3;
    }

    private static JsonArray signDays(Home h) {
        int done = roundDone(h);
        int todayIndex = signedToday(h) ? done - 1 : done;
        JsonArray list = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("dayName", "第" + (i + 1) + "天");
            d.addProperty("isToday", i == todayIndex ? 1 : 0);
            d.addProperty("status", i < done ? 1 : 0);
            list.add(d);
        }
        return list;
    }

    private JsonObject sign(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        Home h = home(u);
        if (signedToday(h)) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "今日已签到，明天再来吧");
        h.streak = liveStreak(h) + 1;
        h.lastSignDate = today();
        h.signCount++;
        int day = (h.streak - 1) % 3;
        int cents = SIGN_REWARD_CENTS[day];
        h.pendingSignCents += cents;
        String money = yuan(cents);
        JsonObject o = new JsonObject();
        o.addProperty("title", "签到成功");
        o.addProperty("content", "第" + (day + 1) + "天签到奖励" + money + "元");
        o.addProperty("contentHighlight", money + "元");
        o.addProperty("tips", "已连续签到" + h.streak + "天");
        o.addProperty("subTitle", "连续签到3天最高得" + yuan(SIGN_REWARD_CENTS[2]) + "元");
        o.addProperty("buttonText", "领取奖励");
        o.addProperty("money", money);
        o.addProperty("unit", "元");
        o.addProperty("rewardTo", 1);
        o.addProperty("upgradeGuide", false);
        o.add("list", signDays(h));
        return o;
    }

    private JsonObject receiveSign(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        Home h = home(u);
        if (h.pendingSignCents == 0) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "暂无可领取的签到奖励");
        int cents = h.pendingSignCents;
        h.pendingSignCents = 0;
        boolean toPiggyBank = c.num("depositPigBank") == 1;
        if (toPiggyBank) PiggyBankRoutes.deposit(u, cents, "签到奖励存入");
        else PiggyBankRoutes.toBalance(u, cents, "签到奖励");
        String money = yuan(cents);
        JsonObject o = new JsonObject();
        o.addProperty("title", "签到奖励已到账");
        o.addProperty("titleHighlight", money + "元");
        o.addProperty("money", money);
        o.addProperty("uint", "元");
        o.addProperty("rewardToDesc", toPiggyBank ? "已存入存钱罐" : "已存入余额");
        o.addProperty("button", "知道了");
        JsonArray list = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("money", money);
        card.addProperty("title", "签到奖励");
        card.addProperty("desc", "连续签到" + h.streak + "天");
        card.addProperty("useExpireTime", toPiggyBank ? "存钱罐" : "余额 " + PiggyBankRoutes.yuan(PiggyBankRoutes.wallet(u)) + "元");
        card.addProperty("remaining", 0);
        list.add(card);
        o.add("list", list);
        return o;
    }

    // ---- home page ----------------------------------------------------------------------------

    private JsonObject signCard(Home h) {
        boolean signed = signedToday(h);
        int done = roundDone(h);
        JsonObject m = new JsonObject();
        m.addProperty("type", 35);
        m.addProperty("title", "每日签到");
        m.addProperty("subTitle", "已连续签到" + liveStreak(h) + "天");
        m.addProperty("buttonText", signed ? "今日已签到" : "立即签到");
        m.addProperty("status", 0);
        m.addProperty("todayStatus", signed ? 1 : 0);
        m.addProperty("money", yuan(SIGN_REWARD_CENTS[2]));
        m.addProperty("unit", "元");
        m.addProperty("rewardTo", 1);
        m.addProperty("toast", "今天已经签过了");
        m.addProperty("currentNo", done);
        m.addProperty("targetNo", 3);
        m.add("list", signDays(h));
        return m;
    }

    private JsonArray taskCards() {
        JsonArray cards = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject();
            JsonObject m = new JsonObject();
            m.addProperty("type", 12);
            m.addProperty("taskId", t.get("taskId").getAsInt());
            m.addProperty("appName", str(t, "appName"));
            m.addProperty("appIcon", link(str(t, "icon")));
            m.addProperty("rewardMoneyLeftText", "+");
            String price = TaskRoutes.price(t.get("taskId").getAsInt());
            m.addProperty("rewardMoneyCenterText", price == null ? str(t, "price") : price);
            m.addProperty("rewardMoneyRightText", "元");
            m.addProperty("require", "下载试玩" + str(t, "appName") + "3分钟");
            m.addProperty("buttonText", "去赚钱");
            cards.add(m);
        }
        return cards;
    }

    private static JsonObject mellaFenTimer() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime draw = now.truncatedTo(ChronoUnit.HOURS).plusHours(1);
        JsonObject m = new JsonObject();
        m.addProperty("type", 9);
        m.addProperty("title", "瓜分奖池");
        m.addProperty("subTitle", "整点开奖，做任务赢瓜分资格");
        m.addProperty("buttonText", "去瓜分");
        m.addProperty("leftTime", ChronoUnit.SECONDS.between(now, draw));
        m.addProperty("showCountDown", 600);
        m.addProperty("leftTimeText", String.format("%02d:00开奖", draw.getHour()));
        return m;
    }

    private static JsonObject bountyCard(Home h) {
        JsonObject m = new JsonObject();
        m.addProperty("type", 36);
        int cards = Math.min(3, h.signCount);
        m.addProperty("receiveNoText", "已获得" + cards + "张赏金卡");
        m.addProperty("timeLeft", -1);
        m.addProperty("floatTip", cards == 0 ? "签到领赏金卡" : "赏金卡可用于任务加成");
        m.addProperty("status", 1);
        m.addProperty("tip", "");
        m.addProperty("buttonText", "全部领取");
        JsonArray list = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("cardId", i + 1);
            b.addProperty("nextCardId", i + 2);
            b.addProperty("cardType", 0);
            b.addProperty("isCurrent", i == cards);
            b.addProperty("cardName", "赏金卡" + (i + 1));
            b.addProperty("status", i < cards ? 1 : 0);
            list.add(b);
        }
        m.add("cardList", list);
        return m;
    }

    /** The new-user module (type 45): a novice red packet for each seed task, opened as WelfareRoutes keeps it. */
    private JsonObject noviceBenefits(BackendServer.User u) {
        JsonObject m = new JsonObject();
        m.addProperty("type", 45);
        m.addProperty("title", "新人福利红包");
        JsonArray packets = new JsonArray();
        for (JsonElement e : tasks) {
            int id = e.getAsJsonObject().get("taskId").getAsInt();
            boolean opened = WelfareRoutes.packetOpened(u, id);
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("taskId", id);
            p.addProperty("status", opened ? 2 : 0);
            p.addProperty("title", opened ? "已拆开" : "拆红包");
            p.addProperty("name", str(e.getAsJsonObject(), "appName"));
            p.addProperty("subtitle", "完成任务可提现");
            p.addProperty("money", "0.50");
            packets.add(p);
        }
        m.add("packetList", packets);
        JsonObject app = new JsonObject();
        app.addProperty("title", "拆新人红包，完成任务即可提现");
        app.addProperty("isPanel", 1);
        m.add("appData", app);
        return m;
    }

    /** A task collection (type 25, 超级简单): the home opens its list (TaskRoutes answers v1/home/click). */
    private static JsonObject collection() {
        JsonObject m = new JsonObject();
        m.addProperty("type", 25);
        m.addProperty("title", "超级简单");
        m.addProperty("subTitle", "简单任务 轻松赚");
        return m;
    }

    private static JsonObject weekRank() {
        LocalDate monday = today().minusDays(today().getDayOfWeek().getValue() - 1);
        JsonObject m = new JsonObject();
        m.addProperty("type", 42);
        m.addProperty("pic", "");
        m.addProperty("timeRange", monday.getMonthValue() + "." + monday.getDayOfMonth() + "-"
                + monday.plusDays(6).getMonthValue() + "." + monday.plusDays(6).getDayOfMonth());
        return m;
    }

    private JsonObject index(BackendServer.Call c) {
        BackendServer.User u = c.user;
        Home h = u == null ? new Home() : home(u);
        JsonObject o = new JsonObject();
        o.addProperty("isLogin", u == null ? 0 : 1);
        o.addProperty("userId", u == null ? 0 : u.id);
        o.addProperty("nickName", u == null ? "" : u.nickname);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        long wallet = u == null ? 0 : PiggyBankRoutes.wallet(u);
        o.addProperty("totalMoney", PiggyBankRoutes.yuan(wallet));
        int piggy = u == null ? 0 : (int) PiggyBankRoutes.balance(u);
        o.addProperty("waitingUseCardMoney", yuan(u == null ? 0 : PrizeRoutes.cardCents(u)));
        o.addProperty("userTotalMakeMoney", PiggyBankRoutes.yuan(wallet + piggy));
        o.addProperty("isShowNewSign", u != null);
        o.addProperty("todayIsSigned", signedToday(h));
        o.addProperty("isHasNewSignPendingReward", h.pendingSignCents > 0);
        o.addProperty("isNeedGuide", false);
        // the sign entry opens the lively sign page while the stand-in's setting says that campaign runs
        o.addProperty("isLivelySign", u != null && Boolean.getBoolean(LIVELY_SIGN_PROPERTY));
        if (u != null) o.add("activityRechargePop", TaskRoutes.rechargePop(u));
        // the tip the partner tab (更多任务) shows when the user first picks it
        JsonObject ysbTip = new JsonObject();
        ysbTip.addProperty("topImg", "");
        ysbTip.addProperty("text", "更多任务由合作平台提供，完成任务可得银币，银币可兑换现金");
        o.add("ysbTip", ysbTip);
        JsonArray notices = new JsonArray();
        // the receive notices: the users on the server who have received rewards, and how much
        for (Map.Entry<Integer, Long> e : PiggyBankRoutes.earnings()) {
            BackendServer.User other = server.user(e.getKey());
            if (other != null) notices.add(other.nickname + "已领取" + PiggyBankRoutes.yuan(e.getValue()) + "元");
        }
        o.add("receiveMoneyList", notices);
        JsonArray modules = new JsonArray();
        if (u != null) modules.add(noviceBenefits(u));
        if (u != null) modules.add(signCard(h));
        modules.add(mellaFenTimer());
        if (u != null) modules.add(bountyCard(h));
        modules.add(weekRank());
        modules.add(collection());
        modules.addAll(taskCards());
        o.add("moduleList", modules);
        return o;
    }

    private JsonObject initPiggyBank(BackendServer.Call c) {
        c.requireUser().hasPiggyBank = true;
        return new JsonObject();
    }

    /** Seed links are relative to this server. */
    private static String link(String relative) {
        return relative.isEmpty() || relative.startsWith("http") ? relative : BackendServer.start() + relative;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray loadTasks() {
        File f = new File(System.getProperty("fksj.backend.seed", "stubs/java/stubs/backend/seed.json"));
        try {
            String text = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
            if (text == null) {
                try (java.io.InputStream in = HomeRoutes.class.getResourceAsStream("seed.json")) {
                    if (in == null) return new JsonArray();
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            JsonElement t = JsonParser.parseString(text).getAsJsonObject().get("tasks");
            return t != null && t.isJsonArray() ? t.getAsJsonArray() : new JsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed tasks", e);
        }
    }
}
