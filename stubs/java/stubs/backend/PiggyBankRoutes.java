// Part of the backend stand-in (stubs.backend.BackendServer): the piggy bank's paths (v1|v2/piggy-bank/*; init-account, which opens it, is HomeRoutes') and
// the user's bill list (v1/user-center/bill-list). Keeps each user's piggy bank in memory: the balance that
// rewards are deposited into, the level and bonus rate that follow from it, the bonuses waiting to be claimed,
// a fixed-term freeze of part of the balance, the bills of every movement, the cash-outs to the user's
// payout account, the rewards the other areas pay to that account (payout) and to the user's balance (toBalance).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PiggyBankRoutes implements BackendServer.Area {

    /** Level thresholds in cents of balance, and the bonus rate (percent) of each level; level = index + 1. */
    private static final long[] LEVEL_MIN = {0, 100, 500, 2000, 5000};
    private static final int[] LEVEL_RATE = {0, 5, 10, 15, 20};
    /** Freeze plans: type, days, extra rate (percent), amount locked (cents). */
    private static final int[][] FREEZE_PLANS = {{1, 7, 3, 100}, {2, 15, 6, 500}, {3, 30, 10, 1000}};
    private static final long MIN_CASH_OUT = 30;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Bill sources of the piggy-bank bill list. */
    private static final int SRC_DEPOSIT = 1, SRC_BONUS = 2, SRC_CASH_OUT = 3, SRC_FREEZE = 4;
    /** Bill sources of the user's bill list. */
    private static final int USER_SRC_PAYOUT = 1, USER_SRC_PIGGY = 2;

    private static PiggyBankRoutes current;

    private final BackendServer server;
    private final Map<Integer, Bank> banks = new HashMap<>();
    private final List<Claim> claims = new ArrayList<>();
    private int nextId = 1;

    static final class Bill {
        int source;
        boolean in;
        long cents;
        String remarks;
        String rewardTo = "";
        long at;
    }

    static final class Bonus {
        int id;
        long cents;
        long at;
    }

    static final class Claim {
        String nickname;
        String avatar;
        int level;
        long base;
        long bonus;
    }

    static final class Bank {
        long balance;
        long deposited;
        long bonusEarned;
        /** every reward the user earned: deposits, bonuses and payouts */
        long earned;
        long frozen;
        int freezeType;
        int freezeId;
        long freezeUntil;
        long wechatOut;
        long alipayOut;
        /** the user's balance (我的余额): rewards paid to it, and payouts of a user with no payout account */
        long wallet;
        int freeClaims = 3;
        final List<Bonus> bonuses = new ArrayList<>();
        final List<Bill> bills = new ArrayList<>();
        final List<Bill> userBills = new ArrayList<>();
    }

    PiggyBankRoutes(BackendServer server) {
        this.server = server;
        current = this;
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v2/piggy-bank/index": return index(c.requireUser());
            case "v2/piggy-bank/bonus-list": return bonusList(c.requireUser());
            case "v1/piggy-bank/receive-bonus": return receiveBonus(c.requireUser(), c.num("bonusId"));
            case "v2/piggy-bank/receive-freeze-bonus": return receiveFreezeBonus(c.requireUser(), c.num("freezeRecordId"));
            case "v1/piggy-bank/reward-list": return rewardList(c.num("page"));
            case "v1/piggy-bank/reward-to-list": return rewardToList(c.requireUser(), c.str("baseMoney"));
            case "v2/piggy-bank/cash-out-info": return cashOutInfo(c.requireUser());
            case "v2/piggy-bank/confirm-cash-out": return confirmCashOut(c.requireUser(), c.str("money"));
            case "v1/piggy-bank/cash-out": return cashOut(c.requireUser(), c.str("money"));
            case "v2/piggy-bank/freeze-info": return freezeInfo(c.requireUser());
            case "v2/piggy-bank/freeze": return freeze(c.requireUser(), c.num("freezeType"));
            case "v2/piggy-bank/thaw": return thaw(c.requireUser());
            case "v1/piggy-bank/bill-list": return billList(c.requireUser(), c.num("page"), c.str("sources"));
            case "v1/user-center/bill-list": return userBillList(c.requireUser(), c.num("page"), c.str("sources"));
            default: return null;
        }
    }

    // ---- deposits (the reward flow's "to the piggy bank") ------------------------------------

    /**
     * Deposits a reward into the user's piggy bank and answers the PiggyBankResponseBean the reward screens
     * hand to DepositInPiggyBankActivity. Other areas' routes call this for a reward sent to the piggy bank.
     */
    static JsonObject deposit(BackendServer.User u, long cents, String title) {
        if (current == null) throw new BackendServer.Failure(BackendServer.SERVER_ERROR, "存钱罐服务未启动");
        return current.depositInto(u, cents, title);
    }

    /** A reward another area pays to the user's payout account: it shows in the user's bill list. */
    static void payout(BackendServer.User u, long cents, String title) {
        if (current == null) throw new BackendServer.Failure(BackendServer.SERVER_ERROR, "存钱罐服务未启动");
        Bank b = current.bank(u);
        b.earned += cents;
        current.toPayout(u, b, cents, title);
    }

    /** A reward the app says goes to the balance (余额, 钱包): it raises 我的余额 and shows in the user's bill list. */
    static void toBalance(BackendServer.User u, long cents, String title) {
        if (current == null) throw new BackendServer.Failure(BackendServer.SERVER_ERROR, "存钱罐服务未启动");
        Bank b = current.bank(u);
        b.earned += cents;
        b.wallet += cents;
        current.userBill(b, USER_SRC_PAYOUT, cents, title, "账户余额");
    }

    /** The user's balance (我的余额), in cents. */
    static long wallet(BackendServer.User u) {
        return current == null ? 0 : current.bank(u).wallet;
    }

    /** The users who have received rewards (deposits, bonuses, payouts) and what in all, in cents, most first. */
    static List<Map.Entry<Integer, Long>> earnings() {
        List<Map.Entry<Integer, Long>> out = new ArrayList<>();
        if (current == null) return out;
        for (Map.Entry<Integer, Bank> e : current.banks.entrySet()) {
            if (e.getValue().earned > 0) out.add(Map.entry(e.getKey(), e.getValue().earned));
        }
        out.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return out;
    }

    /** What the user's piggy bank holds, in cents (0 before the piggy bank's routes run). */
    static long balance(BackendServer.User u) {
        return current == null ? 0 : current.bank(u).balance;
    }

    /** The level of the user's piggy bank. */
    static int level(BackendServer.User u) {
        return level(current.bank(u));
    }

    /** What a reward of these cents would bring in the user's piggy bank: its bonus, or what the next level needs. */
    static String bonusHint(BackendServer.User u, long cents) {
        Bank b = current.bank(u);
        int rate = rate(level(b));
        return rate > 0 ? "存入存钱罐再得" + yuan(cents * rate / 100) + "元加成>>" : upgradeText(b) + "，享" + rate(level(b) + 1) + "%加成>>";
    }

    private JsonObject depositInto(BackendServer.User u, long cents, String title) {
        if (cents <= 0) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "存入金额必须大于0");
        Bank b = bank(u);
        int before = level(b);
        u.hasPiggyBank = true;
        b.balance += cents;
        b.deposited += cents;
        b.earned += cents;
        bill(b, SRC_DEPOSIT, true, cents, title.isEmpty() ? "赏金存入" : title);
        userBill(b, USER_SRC_PIGGY, cents, title.isEmpty() ? "赏金存入存钱罐" : title, "存钱罐");
        int after = level(b);
        long bonus = cents * rate(after) / 100;
        if (bonus > 0) {
            Bonus x = new Bonus();
            x.id = nextId++;
            x.cents = bonus;
            x.at = System.currentTimeMillis();
            b.bonuses.add(x);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", "成功存入存钱罐");
        o.addProperty("money", yuan(b.balance));
        o.addProperty("popup", "本次存入" + yuan(cents) + "元");
        o.addProperty("popupHeightLight", yuan(cents) + "元");
        o.addProperty("isLevelUp", after > before);
        o.addProperty("levelNow", after);
        o.addProperty("nextLevelMoney", after < LEVEL_MIN.length ? (int) (LEVEL_MIN[after] / 100) : 0);
        o.addProperty("upgradeCondition", upgradeText(b));
        o.addProperty("upgradeConditionHeightLight", upgradeHighlight(b));
        o.addProperty("rewardMoneyInfo", bonus > 0 ? "获得" + yuan(bonus) + "元加成，去存钱罐领取>>" : "");
        JsonArray levels = new JsonArray();
        for (int i = 0; i < LEVEL_MIN.length; i++) {
            JsonObject l = new JsonObject();
            l.addProperty("level", i + 1);
            l.addProperty("minMoney", (int) (LEVEL_MIN[i] / 100));
            l.addProperty("rate", LEVEL_RATE[i]);
            l.addProperty("upgradeCondition", "存满" + yuan(LEVEL_MIN[i]) + "元");
            levels.add(l);
        }
        o.add("levelList", levels);
        o.addProperty("maxRate", LEVEL_RATE[LEVEL_RATE.length - 1]);
        o.addProperty("maxLevel", LEVEL_MIN.length);
        o.add("levelUpInfo", levelUpInfo(b, before, after));
        o.addProperty("levelButton", "继续存钱");
        o.addProperty("button", "继续赚钱");
        o.addProperty("packet100Button", "继续赚钱");
        return o;
    }

    // ---- home, bonuses, claims ----------------------------------------------------------------

    private JsonObject index(BackendServer.User u) {
        Bank b = bank(u);
        int level = level(b);
        JsonObject o = new JsonObject();
        o.addProperty("level", level);
        o.addProperty("maxLevel", LEVEL_MIN.length);
        o.addProperty("money", yuan(b.balance));
        o.addProperty("piggyBankStatus", u.hasPiggyBank ? 1 : 0);
        o.addProperty("rate", rate(level));
        o.addProperty("maxRate", LEVEL_RATE[LEVEL_RATE.length - 1]);
        o.addProperty("totalRewardMoney", yuan(b.bonusEarned));
        o.addProperty("unlockLimit", "存入第一笔赏金即可开启存钱罐");
        o.addProperty("upgrade", upgradeText(b));
        o.addProperty("upgradeHeightLight", upgradeHighlight(b));
        o.addProperty("levelButton", "去存钱");
        o.addProperty("piggyToast", b.frozen > 0 ? "定存中" + yuan(b.frozen) + "元，" + daysLeft(b) + "日后到期" : "");
        o.addProperty("freezeMoneyDesc", b.frozen > 0 ? "定存" + yuan(b.frozen) + "元，额外加成" + freezeRate(b) + "%" : "");
        JsonObject info = new JsonObject();
        info.addProperty("totalUserNum", banks.size() + "人");
        info.addProperty("rewardMoney", yuan(totalBonusEarned()) + "元");
        info.addProperty("maxMoney", yuan(maxBalance()) + "元");
        o.add("noAccountInfo", info);
        JsonArray levels = new JsonArray();
        for (int i = 0; i < LEVEL_MIN.length; i++) {
            JsonObject l = new JsonObject();
            int lv = i + 1;
            boolean frozenHere = lv == level && b.frozen > 0;
            l.addProperty("level", lv);
            l.addProperty("minMoney", (int) (LEVEL_MIN[i] / 100));
            l.addProperty("rate", LEVEL_RATE[i]);
            l.addProperty("nextRate", lv < LEVEL_RATE.length ? LEVEL_RATE[lv] : LEVEL_RATE[i]);
            l.addProperty("upgradeCondition", "存满" + yuan(LEVEL_MIN[i]) + "元");
            l.addProperty("isFreeze", frozenHere);
            l.addProperty("freezeRate", frozenHere ? freezeRate(b) : 0);
            l.addProperty("freezeDesc", frozenHere ? "定存加成+" + freezeRate(b) + "%" : "");
            l.addProperty("rateContDesc", frozenHere ? "(" + LEVEL_RATE[i] + "+" + freezeRate(b) + ")" : "");
            l.addProperty("nowRate", LEVEL_RATE[i] + (frozenHere ? freezeRate(b) : 0));
            levels.add(l);
        }
        o.add("levelList", levels);
        JsonArray popup = new JsonArray();
        JsonObject tip = new JsonObject();
        tip.addProperty("tip", b.bonuses.isEmpty() ? "存入赏金可获得" + rate(Math.max(level, 2)) + "%加成" : "有" + b.bonuses.size() + "个加成待领取");
        tip.addProperty("tipHeightLight", b.bonuses.isEmpty() ? rate(Math.max(level, 2)) + "%" : b.bonuses.size() + "个");
        popup.add(tip);
        o.add("popup", popup);
        JsonArray rules = new JsonArray();
        rules.add(rule("存钱罐等级", "存钱罐金额越高等级越高，等级越高存入赏金的加成越多", "等级"));
        rules.add(rule("随时提取", "存钱罐金额满" + yuan(MIN_CASH_OUT) + "元即可提取，提取后等级按剩余金额计算", "随时提取"));
        rules.add(rule("定存加成", "定存期间额外获得定存加成，提前解冻不发放定存加成", "定存"));
        o.add("rule", rules);
        // the ways to fill the bank, by the type the upgrade dialog opens: tasks 1, invites 2, cards 3, bounty chips 5
        JsonArray upgrades = new JsonArray();
        upgrades.add(upgrade(1, "完成任务存入赏金", upgradeText(b), "去完成"));
        upgrades.add(upgrade(2, "邀请好友开宝箱", "已邀请" + server.invitees(u).size() + "位好友，宝箱赏金可存入存钱罐", "去邀请"));
        upgrades.add(upgrade(3, "集卡瓜分大奖", "集卡奖励可存入存钱罐", "去集卡"));
        upgrades.add(upgrade(5, "赏金碎片兑红包", "兑换的红包可存入存钱罐", "去兑换"));
        o.add("upgradeList", upgrades);
        o.add("marquee", marquee());
        o.add("freezeShowWay", freezeShowWay(b));
        return o;
    }

    private JsonObject bonusList(BackendServer.User u) {
        Bank b = bank(u);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (Bonus x : b.bonuses) {
            JsonObject j = new JsonObject();
            j.addProperty("id", x.id);
            j.addProperty("rewardMoney", yuan(x.cents));
            j.addProperty("expireTime", 0);
            list.add(j);
        }
        o.add("lists", list);
        o.addProperty("remainingFreeCount", b.freeClaims);
        o.addProperty("needVideoMoney", "1.00");
        o.addProperty("needVoice", false);
        JsonArray freeze = new JsonArray();
        if (b.frozen > 0) {
            JsonObject f = new JsonObject();
            long left = Math.max(0, (b.freezeUntil - System.currentTimeMillis()) / 1000);
            f.addProperty("id", b.freezeId);
            f.addProperty("rewardMoney", yuan(freezeBonus(b)));
            f.addProperty("canReceived", left == 0);
            f.addProperty("popDesc", left == 0 ? "可领取" : "累计中...");
            f.addProperty("leftTime", left);
            freeze.add(f);
        }
        o.add("freezeList", freeze);
        return o;
    }

    private JsonObject receiveBonus(BackendServer.User u, int bonusId) {
        Bank b = bank(u);
        Bonus found = null;
        for (Bonus x : b.bonuses) if (x.id == bonusId) found = x;
        if (found == null) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "加成不存在或已领取");
        b.bonuses.remove(found);
        if (b.freeClaims > 0) b.freeClaims--;
        int before = level(b);
        b.balance += found.cents;
        b.bonusEarned += found.cents;
        b.earned += found.cents;
        bill(b, SRC_BONUS, true, found.cents, "领取存钱罐加成");
        userBill(b, USER_SRC_PIGGY, found.cents, "存钱罐加成", "存钱罐");
        Claim claim = new Claim();
        claim.nickname = u.nickname;
        claim.avatar = u.avatar;
        claim.level = before;
        claim.base = found.cents * 100 / Math.max(1, rate(before));
        claim.bonus = found.cents;
        claims.add(0, claim);
        return claimResult(b, before);
    }

    private JsonObject receiveFreezeBonus(BackendServer.User u, int recordId) {
        Bank b = bank(u);
        if (b.frozen == 0 || b.freezeId != recordId) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "没有可领取的定存加成");
        if (System.currentTimeMillis() < b.freezeUntil) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "定存未到期，" + daysLeft(b) + "日后可领取");
        int before = level(b);
        long bonus = freezeBonus(b);
        b.frozen = 0;
        b.balance += bonus;
        b.bonusEarned += bonus;
        b.earned += bonus;
        bill(b, SRC_FREEZE, true, bonus, "定存到期加成");
        userBill(b, USER_SRC_PIGGY, bonus, "存钱罐定存加成", "存钱罐");
        return claimResult(b, before);
    }

    private JsonObject claimResult(Bank b, int before) {
        int after = level(b);
        JsonObject o = new JsonObject();
        o.addProperty("isLevelUp", after > before);
        o.addProperty("money", yuan(b.balance));
        o.add("levelUpInfo", levelUpInfo(b, before, after));
        return o;
    }

    private JsonObject rewardList(int page) {
        int p = Math.max(1, page);
        int size = 10;
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(claims.size(), p * size); i++) {
            Claim c = claims.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("avatar", c.avatar);
            j.addProperty("nickName", c.nickname);
            j.addProperty("level", String.valueOf(c.level));
            j.addProperty("baseMoney", yuan(c.base));
            j.addProperty("rewardMoney", "+" + yuan(c.bonus));
            j.addProperty("rewardInfo", "存钱罐" + rate(c.level) + "%加成");
            list.add(j);
        }
        o.add("list", list);
        o.addProperty("mineInfo", "已有" + claims.size() + "次加成被领取");
        o.addProperty("mineInfoHeightLight", claims.size() + "次");
        o.addProperty("isEnd", p * size >= claims.size());
        o.addProperty("currentPage", p);
        return o;
    }

    private JsonObject rewardToList(BackendServer.User u, String baseMoney) {
        Bank b = bank(u);
        int level = level(b);
        long reward = baseMoney.trim().isEmpty() ? 0 : cents(baseMoney);
        int maxRate = LEVEL_RATE[LEVEL_RATE.length - 1];
        JsonObject o = new JsonObject();
        o.addProperty("piggyBankStatus", u.hasPiggyBank ? 1 : 0);
        JsonObject account = new JsonObject();
        account.addProperty("money", yuan(b.balance));
        account.addProperty("isMaxLevel", level == LEVEL_MIN.length);
        account.addProperty("currentLevel", level);
        account.addProperty("currentRate", rate(level));
        account.addProperty("nextLevel", Math.min(level + 1, LEVEL_MIN.length));
        account.addProperty("nextRate", rate(Math.min(level + 1, LEVEL_MIN.length)));
        account.addProperty("minMoney", LEVEL_MIN[Math.min(level, LEVEL_MIN.length - 1)] / 100f);
        account.addProperty("tip", upgradeText(b));
        account.addProperty("maxLevel", String.valueOf(LEVEL_MIN.length));
        account.addProperty("maxRate", String.valueOf(LEVEL_RATE[LEVEL_RATE.length - 1]));
        o.add("accountInfo", account);
        JsonObject to = new JsonObject();
        to.addProperty("rewardTo", u.defaultRewardType);
        to.addProperty("rewardToName", payoutName(u));
        to.addProperty("lossReward", "直接入账将少得" + yuan(reward * rate(level) / 100) + "元存钱罐加成");
        o.add("rewardTo", to);
        JsonObject confirm = new JsonObject();
        confirm.addProperty("maxRate", maxRate);
        confirm.addProperty("title", "确定直接入账吗？");
        confirm.addProperty("message", "存入存钱罐最高可享" + maxRate + "%加成");
        confirm.addProperty("messageHeightLight", maxRate + "%");
        confirm.addProperty("rewardMoney", yuan(reward));
        confirm.addProperty("rewardToName", payoutName(u));
        o.add("confirm", confirm);
        o.addProperty("isFirstRecharge", b.deposited == 0);
        // the piggy bank is the default way only by the user's own choice, which no screen sets: the app asks each time
        o.addProperty("isDefault", false);
        return o;
    }

    // ---- cash-out -----------------------------------------------------------------------------

    private JsonObject cashOutInfo(BackendServer.User u) {
        Bank b = bank(u);
        int level = level(b);
        long available = b.balance - b.frozen;
        JsonObject o = new JsonObject();
        o.addProperty("money", yuan(b.balance));
        o.addProperty("level", level);
        o.addProperty("rate", rate(level));
        o.addProperty("canCashOutMoney", yuan(available));
        o.addProperty("freezeMoney", yuan(b.frozen));
        o.addProperty("popup", "满" + yuan(MIN_CASH_OUT) + "元可提取，提取到" + (payoutName(u).isEmpty() ? "打款账户" : payoutName(u)));
        o.addProperty("rewardToInfo", payoutName(u));
        JsonArray options = new JsonArray();
        options.add(cashOption(2, "全部提取", available, available));
        o.add("cashOutList", options);
        JsonObject input = new JsonObject();
        input.addProperty("title", "自定义金额");
        input.addProperty("minMoney", yuan(MIN_CASH_OUT));
        input.addProperty("maxMoney", yuan(available));
        input.addProperty("type", 1);
        o.add("userInput", input);
        JsonObject release = new JsonObject();
        release.addProperty("existFreeze", b.frozen > 0);
        release.addProperty("freezeMoneyText", b.frozen > 0 ? "定存中" + yuan(b.frozen) + "元" : "");
        release.addProperty("thawTime", Math.max(0, (b.freezeUntil - System.currentTimeMillis()) / 1000));
        o.add("releaseLimit", release);
        JsonObject fi = new JsonObject();
        fi.addProperty("freezeMoneyDay", b.frozen > 0 ? plan(b.freezeType)[1] : 0);
        fi.addProperty("freezeMoneyRate", freezeRate(b));
        fi.addProperty("tips", b.frozen > 0 ? "定存金额到期前不可提取" : "");
        o.add("freezeInfo", fi);
        o.add("freezeShowWay", freezeShowWay(b));
        return o;
    }

    private static JsonObject cashOption(int type, String title, long cents, long available) {
        boolean can = cents >= MIN_CASH_OUT && cents <= available;
        JsonObject j = new JsonObject();
        j.addProperty("type", type);
        j.addProperty("title", title);
        j.addProperty("moneyText", yuan(cents) + "元");
        j.addProperty("moneyTipText", type == 2 ? "提取后按剩余金额重新定级" : "");
        // the option takes its amount: the app's option dialog starts at acceptMinMoney and keeps to the range
        j.addProperty("acceptMinMoney", yuan(Math.max(cents, MIN_CASH_OUT)));
        j.addProperty("acceptMaxMoney", yuan(available));
        j.addProperty("canSelected", can);
        j.addProperty("cantSelectedText", "可提金额不足" + yuan(Math.max(cents, MIN_CASH_OUT)) + "元");
        j.addProperty("defaultSelected", false);
        JsonObject pop = new JsonObject();
        pop.addProperty("title", "确认提取");
        pop.addProperty("desc", "提取" + yuan(cents) + "元");
        pop.addProperty("tip", type == 2 ? "提取后按剩余金额重新定级" : "");
        j.add("confirmPop", pop);
        return j;
    }

    private long amountOf(Bank b, String money) {
        long available = b.balance - b.frozen;
        // the preset option ("全部提取") sends no amount: it takes all that can be cashed out
        long cents = money.trim().isEmpty() ? available : cents(money);
        if (cents < MIN_CASH_OUT) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "存钱罐最低提取金额为" + yuan(MIN_CASH_OUT) + "元");
        if (cents > available) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "提取金额大于可提金额" + yuan(available) + "元");
        return cents;
    }

    private JsonObject confirmCashOut(BackendServer.User u, String money) {
        Bank b = bank(u);
        long cents = amountOf(b, money);
        int level = level(b);
        long after = b.balance - cents;
        int levelAfter = levelOf(after);
        // the three cases the app's dialogs tell apart: all that can be taken (isAllMoney), a drop in level, a plain cash-out
        JsonObject o = new JsonObject();
        o.addProperty("isAllMoney", cents == b.balance - b.frozen);
        JsonObject tip = new JsonObject();
        tip.addProperty("title", levelAfter < level ? "提取后存钱罐将降至" + levelAfter + "级" : "确认提取");
        tip.addProperty("encashMoney", yuan(cents));
        tip.addProperty("encashText", levelAfter < level
                ? "提取后存钱罐将从" + level + "级降至" + levelAfter + "级，加成比例" + rate(level) + "%→" + rate(levelAfter) + "%"
                : "提取后存钱罐仍为" + level + "级，加成比例" + rate(level) + "%不变");
        JsonArray hl = new JsonArray();
        hl.add(levelAfter < level ? levelAfter + "级" : level + "级");
        tip.add("encashTextHeightLight", hl);
        tip.addProperty("freezeButton", "定存赚加成");
        tip.addProperty("encashButton", "确认提取");
        o.add("commonTip", tip);
        JsonObject all = new JsonObject();
        int[] best = FREEZE_PLANS[FREEZE_PLANS.length - 1];
        all.addProperty("currentRate", rate(level));
        all.addProperty("title", "全部提取后存钱罐将清空");
        all.addProperty("encashMoney", yuan(cents));
        all.addProperty("currentRateText", "当前加成" + rate(level) + "%");
        all.addProperty("freezeDayText", "定存" + best[1] + "日");
        all.addProperty("afterFreezeRateText", "加成" + (rate(level) + best[2]) + "%");
        all.addProperty("freezeProfitText", "定存可多赚" + yuan(cents * best[2] / 100) + "元");
        all.addProperty("freezeButton", "去定存");
        all.addProperty("encashButton", "坚持提取");
        all.addProperty("freezeType", best[0]);
        o.add("allMoneyTip", all);
        JsonArray others = new JsonArray();
        for (int[] p : FREEZE_PLANS) {
            JsonObject j = new JsonObject();
            j.addProperty("title", "定存" + p[1] + "日");
            j.addProperty("rate", p[2]);
            j.addProperty("date", p[1]);
            j.addProperty("freezeType", p[0]);
            others.add(j);
        }
        o.add("otherFreezeTypeList", others);
        return o;
    }

    private JsonObject cashOut(BackendServer.User u, String money) {
        Bank b = bank(u);
        if (u.rewardTo.isEmpty() || !u.rewardTo.containsKey(u.defaultRewardType)) {
            throw new BackendServer.Failure(1009, "请先绑定打款账户");
        }
        long cents = amountOf(b, money);
        b.balance -= cents;
        String to = payoutName(u);
        bill(b, SRC_CASH_OUT, false, cents, "提取到" + to);
        toPayout(u, b, cents, "存钱罐提取");
        JsonObject o = new JsonObject();
        o.addProperty("title", "存钱罐提取成功");
        o.addProperty("titleHighlight", yuan(cents) + "元");
        o.addProperty("money", yuan(cents));
        o.addProperty("finalPrice", yuan(cents));
        o.addProperty("rewardToDesc", to);
        o.addProperty("subTitle", "存钱罐剩余" + yuan(b.balance) + "元");
        o.addProperty("button", "继续赚钱");
        o.addProperty("defaultRewardTo", u.defaultRewardType);
        o.addProperty("piggyBankLevel", level(b));
        o.addProperty("isCanJumpHome", true);
        return o;
    }

    // ---- freeze -------------------------------------------------------------------------------

    private JsonObject freezeInfo(BackendServer.User u) {
        Bank b = bank(u);
        long available = b.balance - b.frozen;
        JsonObject o = new JsonObject();
        JsonArray plans = new JsonArray();
        for (int[] p : FREEZE_PLANS) {
            JsonObject j = new JsonObject();
            j.addProperty("freezeType", p[0]);
            j.addProperty("date", p[1]);
            j.addProperty("rate", p[2]);
            j.addProperty("money", yuan(p[3]));
            j.addProperty("canSelect", b.frozen == 0 && available >= p[3]);
            j.addProperty("text", "定存" + yuan(p[3]) + "元" + p[1] + "日");
            plans.add(j);
        }
        o.add("benefitList", plans);
        o.addProperty("benefitRate", rate(level(b)) + freezeRate(b));
        o.addProperty("button", b.frozen > 0 ? "去赚更多赏金" : "立即定存");
        o.addProperty("extraMoney", yuan(freezeBonus(b)));
        o.addProperty("freezeMoney", yuan(b.frozen));
        o.addProperty("thawText", b.frozen > 0 ? "提前解冻将不发放定存加成" + yuan(freezeBonus(b)) + "元" : "");
        o.add("marquee", marquee());
        o.addProperty("piggyBankMoney", yuan(available));
        JsonArray rules = new JsonArray();
        rules.add("定存期间定存金额不可提取");
        rules.add("到期后定存加成可在存钱罐领取");
        rules.add("提前解冻将不发放定存加成");
        o.add("ruleTextArray", rules);
        o.add("raidersImg", new JsonArray());
        long left = b.frozen > 0 ? Math.max(0, (b.freezeUntil - System.currentTimeMillis()) / 1000) : 0;
        o.addProperty("thawTime", left);
        o.addProperty("thawTimeText", b.frozen > 0 ? date(b.freezeUntil) + "到期" : "");
        o.addProperty("title", "存钱罐定存");
        o.addProperty("existFreeze", b.frozen > 0);
        o.addProperty("levelFreezeMoneyLimit", yuan(available));
        return o;
    }

    private JsonObject freeze(BackendServer.User u, int type) {
        Bank b = bank(u);
        int[] p = plan(type);
        if (p == null) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "定存方案不存在");
        if (b.frozen > 0) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "已有定存中的赏金");
        if (b.balance - b.frozen < p[3]) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "可用赏金不足");
        long now = System.currentTimeMillis();
        b.frozen = p[3];
        b.freezeType = type;
        b.freezeId = nextId++;
        b.freezeUntil = now + p[1] * DAY_MS;
        bill(b, SRC_FREEZE, false, p[3], "定存" + p[1] + "日");
        JsonObject o = new JsonObject();
        o.addProperty("freezeMoney", yuan(p[3]));
        o.addProperty("tips", "定存期间额外获得" + p[2] + "%加成");
        o.addProperty("freezeRate", p[2]);
        o.addProperty("piggyBankRate", rate(level(b)));
        o.addProperty("freezeDay", p[1]);
        o.addProperty("freezeStartTimeText", date(now) + "开始定存");
        o.addProperty("freezeEndTimeText", date(b.freezeUntil) + "到期");
        return o;
    }

    private JsonObject thaw(BackendServer.User u) {
        Bank b = bank(u);
        if (b.frozen == 0) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "没有定存中的赏金");
        bill(b, SRC_FREEZE, true, b.frozen, "提前解冻");
        b.frozen = 0;
        b.freezeType = 0;
        b.freezeUntil = 0;
        return new JsonObject();
    }

    // ---- bills --------------------------------------------------------------------------------

    private JsonObject billList(BackendServer.User u, int page, String sources) {
        Bank b = bank(u);
        Set<Integer> wanted = parseSources(sources);
        JsonObject o = page(filter(b.bills, wanted), page, x -> {
            JsonObject j = row(x);
            j.addProperty("remarks", x.remarks);
            j.addProperty("wentTo", x.in ? 1 : 2);
            return j;
        });
        o.addProperty("level", level(b));
        o.addProperty("money", yuan(b.balance));
        o.addProperty("rate", rate(level(b)));
        o.add("sourceList", sourceList(wanted, new int[]{SRC_DEPOSIT, SRC_BONUS, SRC_CASH_OUT, SRC_FREEZE},
                new String[]{"存入", "加成", "提取", "定存"}));
        return o;
    }

    private JsonObject userBillList(BackendServer.User u, int page, String sources) {
        Bank b = bank(u);
        Set<Integer> wanted = parseSources(sources);
        JsonObject o = page(filter(b.userBills, wanted), page, x -> {
            JsonObject j = row(x);
            j.addProperty("desc", x.remarks);
            j.addProperty("rewardTo", x.rewardTo);
            JsonObject jump = new JsonObject();
            jump.addProperty("title", x.source == USER_SRC_PIGGY ? "存钱罐明细>" : "");
            jump.addProperty("path", "");
            j.add("jumpInfo", jump);
            return j;
        });
        o.addProperty("totalReward", yuan(b.earned));
        o.addProperty("piggyBankMoney", yuan(b.balance));
        o.addProperty("weixinReward", yuan(b.wechatOut));
        o.addProperty("alipayReward", yuan(b.alipayOut));
        o.add("sourceList", sourceList(wanted, new int[]{USER_SRC_PAYOUT, USER_SRC_PIGGY}, new String[]{"提现到账", "存钱罐"}));
        return o;
    }

    /** One page (10 rows) of bills, with the paging fields both bill lists answer. */
    private static JsonObject page(List<Bill> rows, int page, java.util.function.Function<Bill, JsonObject> toRow) {
        int p = Math.max(1, page);
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(rows.size(), p * size); i++) list.add(toRow.apply(rows.get(i)));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("currentPage", p);
        o.addProperty("isEnd", p * size >= rows.size());
        return o;
    }

    /** The fields a bill row has in both lists. */
    private static JsonObject row(Bill x) {
        JsonObject j = new JsonObject();
        j.addProperty("date", date(x.at));
        j.addProperty("time", time(x.at));
        j.addProperty("icon", "");
        j.addProperty("rewardInfo", "");
        j.addProperty("rewardMoney", yuan(x.cents));
        return j;
    }

    private static Set<Integer> parseSources(String sources) {
        Set<Integer> out = new HashSet<>();
        for (String part : sources.replace("[", "").replace("]", "").split(",")) {
            String t = part.trim();
            if (t.matches("\\d+")) out.add(Integer.parseInt(t));
        }
        return out;
    }

    private static List<Bill> filter(List<Bill> bills, Set<Integer> wanted) {
        List<Bill> rows = new ArrayList<>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill x = bills.get(i);
            if (wanted.isEmpty() || wanted.contains(x.source)) rows.add(x);
        }
        return rows;
    }

    private static JsonArray sourceList(Set<Integer> wanted, int[] types, String[] names) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < types.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("type", types[i]);
            s.addProperty("name", names[i]);
            s.addProperty("desc", names[i]);
            s.addProperty("select", wanted.isEmpty() || wanted.contains(types[i]));
            out.add(s);
        }
        return out;
    }

    private void bill(Bank b, int source, boolean in, long cents, String remarks) {
        Bill x = new Bill();
        x.source = source;
        x.in = in;
        x.cents = cents;
        x.remarks = remarks;
        x.at = System.currentTimeMillis();
        b.bills.add(x);
    }

    /** Money that reaches the user's payout account (the balance without one), with its row in the user's bill. */
    private void toPayout(BackendServer.User u, Bank b, long cents, String remarks) {
        if (u.defaultRewardType == 3) b.alipayOut += cents;
        else if (u.defaultRewardType == 1) b.wechatOut += cents;
        else if (u.defaultRewardType == 0) b.wallet += cents;
        userBill(b, USER_SRC_PAYOUT, cents, remarks, u.defaultRewardType == 0 ? "账户余额" : payoutName(u));
    }

    private void userBill(Bank b, int source, long cents, String remarks, String rewardTo) {
        Bill x = new Bill();
        x.source = source;
        x.in = true;
        x.cents = cents;
        x.remarks = remarks;
        x.rewardTo = rewardTo;
        x.at = System.currentTimeMillis();
        b.userBills.add(x);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Bank bank(BackendServer.User u) {
        return banks.computeIfAbsent(u.id, id -> new Bank());
    }

    private static int levelOf(long balance) {
        int level = 1;
        for (int i = 0; i < LEVEL_MIN.length; i++) if (balance >= LEVEL_MIN[i]) level = i + 1;
        return level;
    }

    private static int level(Bank b) {
        return levelOf(b.balance);
    }

    private static int rate(int level) {
        return LEVEL_RATE[Math.max(1, Math.min(level, LEVEL_RATE.length)) - 1];
    }

    private static int[] plan(int type) {
        for (int[] p : FREEZE_PLANS) if (p[0] == type) return p;
        return null;
    }

    private static int freezeRate(Bank b) {
        int[] p = b.frozen > 0 ? plan(b.freezeType) : null;
        return p == null ? 0 : p[2];
    }

    private static long freezeBonus(Bank b) {
        return b.frozen * freezeRate(b) / 100;
    }

    private static long daysLeft(Bank b) {
        return Math.max(0, (b.freezeUntil - System.currentTimeMillis() + DAY_MS - 1) / DAY_MS);
    }

    private static String upgradeText(Bank b) {
        int level = level(b);
        if (level >= LEVEL_MIN.length) return "已达最高" + level + "级";
        return "再存" + yuan(LEVEL_MIN[level] - b.balance) + "元升至" + (level + 1) + "级";
    }

    private static String upgradeHighlight(Bank b) {
        int level = level(b);
        return level >= LEVEL_MIN.length ? level + "级" : yuan(LEVEL_MIN[level] - b.balance) + "元";
    }

    private static JsonObject levelUpInfo(Bank b, int before, int after) {
        JsonObject o = new JsonObject();
        o.addProperty("title", after > before ? "存钱罐升至" + after + "级" : "");
        o.addProperty("btn", "继续存钱");
        o.addProperty("cancelBtn", "知道了");
        o.addProperty("levelBefore", before);
        o.addProperty("levelNow", after);
        o.addProperty("maxLevel", LEVEL_MIN.length);
        o.addProperty("rateBefore", rate(before));
        o.addProperty("rateNow", rate(after));
        o.addProperty("nextRate", rate(Math.min(after + 1, LEVEL_MIN.length)));
        o.addProperty("extraRate", "+" + (rate(after) - rate(before)) + "%");
        o.addProperty("extraRateHeightLight", (rate(after) - rate(before)) + "%");
        o.addProperty("hover", "加成提升至" + rate(after) + "%");
        o.addProperty("hoverHeightLight", rate(after) + "%");
        o.addProperty("money", yuan(b.balance));
        o.addProperty("upgradeMoney", after < LEVEL_MIN.length ? (int) (LEVEL_MIN[after] / 100) : 0);
        o.addProperty("upgradeReward", "");
        o.addProperty("lockTime", "");
        return o;
    }

    private static JsonObject upgrade(int type, String title, String desc, String button) {
        JsonObject up = new JsonObject();
        up.addProperty("title", title);
        up.addProperty("desc", desc);
        up.addProperty("button", button);
        up.addProperty("type", type);
        up.addProperty("icon", "");
        return up;
    }

    private static JsonObject rule(String title, String desc, String highlight) {
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("desc", desc);
        r.addProperty("titleHeightLight", highlight);
        r.addProperty("link", "");
        return r;
    }

    private JsonArray marquee() {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(5, claims.size()); i++) {
            Claim c = claims.get(i);
            JsonObject m = new JsonObject();
            m.addProperty("avatar", c.avatar);
            m.addProperty("message", c.nickname + "领取了" + yuan(c.bonus) + "元加成");
            out.add(m);
        }
        return out;
    }

    private static JsonObject freezeShowWay(Bank b) {
        JsonObject o = new JsonObject();
        boolean fresh = b.bills.isEmpty() || b.deposited < LEVEL_MIN[1];
        o.addProperty("isNewUser", fresh);
        o.addProperty("title", fresh ? "新人定存特权" : "定存赚加成");
        o.addProperty("subTitle", "定存期间额外加成");
        o.addProperty("requireText", "存满" + yuan(FREEZE_PLANS[0][3]) + "元可定存");
        JsonArray hl = new JsonArray();
        hl.add(yuan(FREEZE_PLANS[0][3]) + "元");
        o.add("requireTextHeightLight", hl);
        o.addProperty("requireSubText", "定存" + FREEZE_PLANS[0][1] + "日加成+" + FREEZE_PLANS[0][2] + "%");
        JsonObject benefits = new JsonObject();
        benefits.addProperty("level", level(b));
        benefits.addProperty("money", yuan(b.balance - b.frozen));
        JsonArray rules = new JsonArray();
        for (int[] p : FREEZE_PLANS) {
            JsonObject r = new JsonObject();
            r.addProperty("rate", p[2]);
            r.addProperty("date", p[1]);
            r.addProperty("title", "定存" + yuan(p[3]) + "元");
            r.addProperty("freezeType", p[0]);
            rules.add(r);
        }
        benefits.add("rule", rules);
        o.add("benefitList", benefits);
        return o;
    }

    private static String payoutName(BackendServer.User u) {
        String nick = u.rewardTo.get(u.defaultRewardType);
        if (nick == null) return "";
        return (u.defaultRewardType == 1 ? "微信" : u.defaultRewardType == 2 ? "QQ" : "支付宝") + "(" + nick + ")";
    }

    private long totalBonusEarned() {
        long t = 0;
        for (Bank b : banks.values()) t += b.bonusEarned;
        return t;
    }

    private long maxBalance() {
        long m = 0;
        for (Bank b : banks.values()) m = Math.max(m, b.balance);
        return m;
    }

    static long cents(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.DOWN).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "金额格式不正确");
        }
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String date(long at) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(at));
    }

    private static String time(long at) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(at));
    }
}
