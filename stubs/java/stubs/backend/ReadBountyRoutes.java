// Part of the backend stand-in (BackendServer): the read-article bounty. The app's ReadBountyViewModel
// calls v1/read-bounty/{detail, article-list, read-task, share, receive}; the article page itself posts
// v1/read-bounty/read-finish with the ctxData of its link when its reader reaches the end (the app's WebView
// only shows the page). Kept per user: the articles read to the end (each counts once), the reads not yet
// settled, the bounty they add up to toward the round's target, the shares made, and what was paid out.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class ReadBountyRoutes implements BackendServer.Area {
    private static final String[] TITLES = {"每天读一点，生活更从容", "十个省钱小妙招", "周末去哪儿玩", "家常菜的三个诀窍",
            "睡个好觉的方法", "手机里的隐藏功能", "春季养生指南", "一分钟看懂理财"};
    private static final int PAGE_SIZE = 5;
    /** The first round is reached with one read; later rounds need this many cents. */
    private static final long FIRST_TARGET = 10, TARGET = 100;

    static final class Reader {
        final Set<Integer> read = new HashSet<>();
        int pendingReads;
        long pendingCents;
        long bountyCents;
        int rounds;
        long paidCents;
        final List<String> shares = new ArrayList<>();
    }

    private final Map<Integer, Reader> readers = new HashMap<>();
    /** ctxData of an article link -> {user id, article index}, and back */
    private final Map<String, int[]> contexts = new HashMap<>();
    private final Map<String, String> contextOf = new HashMap<>();

    ReadBountyRoutes(BackendServer server) {
        // state of its own; users come with each call
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v1/read-bounty/detail": return detail(c.requireUser());
            case "v1/read-bounty/article-list": return articles(c.requireUser(), c.num("page"));
            case "v1/read-bounty/read-finish": return readFinish(c.str("ctxData"));
            case "v1/read-bounty/read-task": return readTask(c.requireUser());
            case "v1/read-bounty/share": return share(c);
            case "v1/read-bounty/receive": return receive(c.requireUser());
            default: return null;
        }
    }

    private Reader reader(int userId) {
        return readers.computeIfAbsent(userId, k -> new Reader());
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** What one finished read of an article adds, in cents (0.10 to 0.20 yuan, seeded per article). */
    private static long value(int article) {
        return 10 + new Random(53L * 31 + article).nextInt(11);
    }

    private static long target(Reader r) {
        return r.rounds == 0 ? FIRST_TARGET : TARGET;
    }

    private JsonObject detail(BackendServer.User u) {
        Reader r = reader(u.id);
        long target = target(r);
        boolean reached = r.bountyCents >= target;
        boolean bound = !u.rewardTo.isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("currentMoney", yuan(r.bountyCents));
        o.addProperty("targetMoney", yuan(target));
        // the app's bar shows 1 - 3 * (1 - progress) of its length (ReadBountyProgressBar.animateProgress), so the
        // share of the target reached is sent in its last 30%: 0.70 (the bar's 10%, where its animation starts) to 1
        double share = Math.min(1.0, r.bountyCents / (double) target);
        o.addProperty("progress", String.format(java.util.Locale.ROOT, "%.2f", 0.70 + 0.30 * share));
        o.addProperty("btn", "邀请好友阅读");
        o.addProperty("rewardCondition", "文章每被读完一篇，赏金+0.10~0.20元");
        o.addProperty("arrivalCondition", reached ? "赏金已满" + yuan(target) + "元" : "还差" + yuan(target - r.bountyCents) + "元可领取");
        o.addProperty("shareTip", "分享文章给好友，好友读完即得赏金，满" + yuan(target) + "元可领取");
        o.addProperty("isFirst", r.rounds == 0 ? 1 : 0);
        o.addProperty("canReward", reached && bound);
        o.addProperty("needMakePackage", reached && !bound);
        o.addProperty("tipMessage", reached && !bound ? "赏金已满" + yuan(target) + "元，请先绑定打款账户再领取" : "");
        return o;
    }

    private String context(int userId, int article) {
        return contextOf.computeIfAbsent(userId + ":" + article, k -> {
            String ctx = UUID.randomUUID().toString().replace("-", "");
            contexts.put(ctx, new int[]{userId, article});
            return ctx;
        });
    }

    private static String openUrl(String ctx) {
        return BackendServer.start() + "page/read-bounty-article?ctx=" + ctx;
    }

    private JsonObject articles(BackendServer.User u, int page) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, page) * PAGE_SIZE; i < TITLES.length && i < (page + 1) * PAGE_SIZE; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("artId", "art-" + (i + 1));
            a.addProperty("title", TITLES[i]);
            a.addProperty("ctxData", context(u.id, i));
            a.addProperty("openurl", openUrl(context(u.id, i)));
            list.add(a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentPage", page);
        o.add("list", list);
        return o;
    }

    /** The article page's report: its link's owner gets the article's value once, settled by the next read-task. */
    private JsonObject readFinish(String ctx) {
        int[] who = contexts.get(ctx);
        if (who == null) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "文章不存在");
        Reader r = reader(who[0]);
        boolean counted = r.read.add(who[1]);
        if (counted) {
            r.pendingReads++;
            r.pendingCents += value(who[1]);
        }
        JsonObject o = new JsonObject();
        o.addProperty("counted", counted);
        return o;
    }

    /** Settles the reads finished since the last call into the bounty; money stays empty when there were none. */
    private JsonObject readTask(BackendServer.User u) {
        Reader r = reader(u.id);
        JsonObject o = new JsonObject();
        o.addProperty("title", "阅读任务完成");
        o.addProperty("money", r.pendingReads == 0 ? "" : yuan(r.pendingCents));
        o.addProperty("desc", "读完" + r.pendingReads + "篇文章，赏金累计" + yuan(r.bountyCents + r.pendingCents) + "元");
        o.addProperty("btn", "知道了");
        r.bountyCents += r.pendingCents;
        r.pendingCents = 0;
        r.pendingReads = 0;
        return o;
    }

    private JsonObject share(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        int[] who = contexts.get(c.str("shareExtra"));
        if (who == null || who[0] != u.id || !c.str("shareArtId").equals("art-" + (who[1] + 1))) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "文章不存在");
        }
        String target = c.str("shareTarget");
        if (!target.equals("timeline") && !target.equals("timegroup")) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "参数错误: shareTarget");
        reader(u.id).shares.add(c.str("shareArtId") + "@" + c.str("position"));
        JsonObject o = new JsonObject();
        o.addProperty("shareTitle", TITLES[who[1]]);
        o.addProperty("shareContent", u.nickname + "邀你读完这篇文章");
        o.addProperty("shareImageUrl", BackendServer.start() + "page/icon/read-bounty");
        o.addProperty("shareUrl", openUrl(c.str("shareExtra")));
        o.addProperty("shareTarget", target);
        return o;
    }

    /** Pays the whole bounty of a reached round to the user's payout account; the next round starts at 0. */
    private JsonObject receive(BackendServer.User u) {
        Reader r = reader(u.id);
        long target = target(r);
        if (r.bountyCents < target) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "赏金未满" + yuan(target) + "元，暂不能领取");
        if (u.rewardTo.isEmpty()) throw new BackendServer.Failure(1009, "请先绑定打款账户");
        long paid = r.bountyCents;
        r.paidCents += paid;
        r.bountyCents = 0;
        r.rounds++;
        int type = u.rewardTo.containsKey(u.defaultRewardType) ? u.defaultRewardType : u.rewardTo.keySet().iterator().next();
        JsonObject o = new JsonObject();
        o.addProperty("title", "阅读赏金已到账");
        o.addProperty("money", yuan(paid));
        o.addProperty("desc", "已打款至" + (type == 1 ? "微信" : type == 2 ? "QQ" : "支付宝") + "，累计领取" + yuan(r.paidCents) + "元");
        o.addProperty("btn", "继续赚赏金");
        return o;
    }
}
