// Stands in for the app's REST backend (no such server can be had): the spring-festival gala and year-coin activity (festival home, programmes, trivia, couplets, greetings, year coins).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class SpringApi {
    private SpringApi() {
    }

    /** Year-coin event types as the app reads them: "3" is the one that spends coins. */
    private static final String WATCH = "1", ASSIST = "2", LOTTERY = "3";

    static void register(Router r) {
        r.open("system/anonymous/cache/newYearActivity/appIndexPage", SpringApi::indexPage);
        r.open("system/anonymous/cache/newYearActivity/dynamic", c -> c.page(shown(c.store, "springDynamics",
                Store.byText("createTime").reversed())));
        r.open("system/anonymous/videoProgramCategory", c -> Ctx.array(shown(c.store, "programCategories", Store.byNum("orderNum"))));
        r.open("system/anonymous/videoProgram", c -> c.page(programViews(c, c.store.where("programs",
                p -> !c.has("programCategoryId") || c.num("programCategoryId", 0) == Store.num(p, "programCategoryId")))));
        r.open("system/anonymous/videoProgramTidbits", c -> {
            List<JsonObject> rows = shown(c.store, "programTidbits", Store.byNum("orderNum"));
            for (JsonObject v : rows)
                v.addProperty("lookCount", c.store.count("programWatches", w -> Store.num(w, "videoId") == Store.num(v, "id")));
            return c.page(rows);
        });
        // The app asks for the names with a slash too many after the base address (RequestURL).
        r.open("/system/anonymous/yearCoupletsCategoryNames", SpringApi::categoryNames);
        r.open("system/anonymous/yearCouplets", c -> c.page(couplets(c, x -> !c.has("categoryName")
                || c.str("categoryName").equals(Store.str(x, "categoryName")))));
        r.open("system/anonymous/yearCoupletsSearch", SpringApi::searchCouplets);
        r.login("system/app/yearCoin/dataCenter", SpringApi::dataCenter);
        r.login("system/app/yearCoin/details", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("yearCoinRecords", x -> Store.num(x, "userId") == c.myId()));
            rows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
            return c.page(rows);
        });
        r.login("system/app/yearCoin/videoProgramWatch", SpringApi::watch);
        r.login("system/app/yearCoin/videoProgramAssist", SpringApi::assist);
        r.login("system/app/yearCoin/videoProgramRanking", c -> {
            List<JsonObject> rows = programViews(c, c.store.where("programs", p -> "0".equals(Store.str(p, "status"))));
            rows.sort(Store.byNum("assistCount").reversed());
            // the ranking shows the assists under the video's like count
            for (JsonObject v : rows) v.add("likedCount", v.get("assistCount"));
            return Ctx.array(rows);
        });
    }

    /** The rows of a table with status "0", in the given order. */
    private static List<JsonObject> shown(Store s, String table, Comparator<JsonObject> order) {
        List<JsonObject> rows = StartApi.copies(s.where(table, x -> "0".equals(Store.str(x, "status"))));
        rows.sort(order);
        return rows;
    }

    /** Greetings newest first (the app shows the first one inside its window) and every video config (the app picks by area, status and window). */
    private static Object indexPage(Ctx c) {
        JsonObject out = new JsonObject();
        out.add("congratulatoryMessage", Ctx.array(shown(c.store, "springGreetings", Store.byText("beginTime").reversed())));
        List<JsonObject> configs = StartApi.copies(c.store.table("springVideoConfigs"));
        configs.sort(Store.byNum("id"));
        out.add("videoConfigs", Ctx.array(configs));
        return out;
    }

    private static int config(Ctx c, String name) {
        return (int) Store.num(c.store.setting("yearCoinConfig").getAsJsonObject(), name);
    }

    private static boolean today(JsonObject row) {
        return Store.str(row, "createTime").startsWith(Store.format(new java.util.Date(), "yyyy-MM-dd"));
    }

    /** Programmes in their order, with assists and watches counted and the caller's assists today against the daily maximum. */
    private static List<JsonObject> programViews(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) {
            JsonObject v = p.deepCopy();
            long id = Store.num(p, "id");
            v.addProperty("assistCount", c.store.count("programAssists", a -> Store.num(a, "videoId") == id));
            v.addProperty("lookCount", c.store.count("programWatches", w -> Store.num(w, "videoId") == id));
            v.addProperty("myAssistCount", c.store.count("programAssists",
                    a -> Store.num(a, "videoId") == id && Store.num(a, "userId") == c.myId() && today(a)));
            v.addProperty("myAssistCountMax", config(c, "assistDailyMax"));
            out.add(v);
        }
        out.sort(Store.byNum("orderNum"));
        return out;
    }

    /** The category names of the personal couplets (coupletsType 1), in first-seen order of orderNum. */
    private static Object categoryNames(Ctx c) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject x : shown(c.store, "couplets", Store.byNum("orderNum")))
            if ("1".equals(Store.str(x, "coupletsType"))) names.add(Store.str(x, "categoryName"));
        JsonArray out = new JsonArray();
        for (String n : names) out.add(n);
        return out;
    }

    /** Shown couplets of the requested coupletsType that pass the test. */
    private static List<JsonObject> couplets(Ctx c, java.util.function.Predicate<JsonObject> test) {
        String type = c.has("coupletsType") ? c.str("coupletsType") : "0";
        List<JsonObject> rows = shown(c.store, "couplets", Store.byNum("orderNum"));
        rows.removeIf(x -> !type.equals(Store.str(x, "coupletsType")) || !test.test(x));
        return rows;
    }

    /** searchType 0 searches the author, 1 the unit, 3 the couplet's own lines. */
    private static Object searchCouplets(Ctx c) {
        String key = c.str("keyWord");
        String how = c.str("searchType");
        return c.page(couplets(c, x -> {
            switch (how) {
                case "0":
                    return Store.str(x, "author").contains(key);
                case "3":
                    return (Store.str(x, "upperText") + Store.str(x, "lowerText") + Store.str(x, "centerText")).contains(key);
                default:
                    return Store.str(x, "deptName").contains(key);
            }
        }));
    }

    private static int balance(Ctx c, long userId) {
        int sum = 0;
        for (JsonObject x : c.store.where("yearCoinRecords", x -> Store.num(x, "userId") == userId))
            sum += (LOTTERY.equals(Store.str(x, "eventType")) ? -1 : 1) * Store.num(x, "yearCoin");
        return sum;
    }

    private static List<JsonObject> todays(Ctx c, String eventType) {
        return c.store.where("yearCoinRecords", x -> Store.num(x, "userId") == c.myId()
                && eventType.equals(Store.str(x, "eventType")) && today(x));
    }

    private static int coins(List<JsonObject> rows) {
        int sum = 0;
        for (JsonObject x : rows) sum += Store.num(x, "yearCoin");
        return sum;
    }

    /** The caller's balance, the rewards and limits of the activity, and what the caller has used of them today. */
    private static Object dataCenter(Ctx c) {
        JsonObject me = c.me();
        JsonObject out = new JsonObject();
        out.addProperty("yearCoin", balance(c, c.myId()));
        out.addProperty("userAuthenticationComplete", AccountApi.realNamed(me));
        out.addProperty("userAuthenticationReward", config(c, "userAuthenticationReward"));
        List<JsonObject> watched = todays(c, WATCH), assisted = todays(c, ASSIST), spent = todays(c, LOTTERY);
        out.addProperty("watchVideoReward", config(c, "watchVideoReward"));
        out.addProperty("watchVideoRewardDaily", coins(watched));
        out.addProperty("watchVideoRewardDailyComplete", watched.size());
        out.addProperty("watchVideoRewardDailyLimit", config(c, "watchVideoRewardDailyLimit"));
        out.addProperty("praiseVideoReward", config(c, "praiseVideoReward"));
        out.addProperty("praiseVideoRewardDaily", coins(assisted));
        out.addProperty("praiseVideoRewardDailyLimitComplete", assisted.size());
        out.addProperty("praiseVideoRewardDailyLimit", config(c, "praiseVideoRewardDailyLimit"));
        out.addProperty("lotteryConsume", config(c, "lotteryConsume"));
        out.addProperty("lotteryConsumeDailyLimitComplete", spent.size());
        out.addProperty("lotteryConsumeDailyLimit", config(c, "lotteryConsumeDailyLimit"));
        return out;
    }

    /** Adds year coins to the caller for the event while today's rewards of that kind stay under the daily limit. */
    private static void reward(Ctx c, String eventType, String desc, int coins, String limit, long videoId) {
        if (todays(c, eventType).size() >= config(c, limit)) return;
        int before = balance(c, c.myId());
        JsonObject x = new JsonObject();
        x.addProperty("userId", c.myId());
        x.addProperty("eventType", eventType);
        x.addProperty("eventTypeDesc", desc);
        x.addProperty("yearCoin", coins);
        x.addProperty("beforeYearCoin", before);
        x.addProperty("afterYearCoin", before + coins);
        x.addProperty("businessNumber", "P-" + videoId);
        x.addProperty("createTime", Store.now());
        c.store.insert("yearCoinRecords", x);
    }

    /** A programme or a trivia clip watched (the app reports it after ten seconds): counted, and rewarded within the daily limit. */
    private static Object watch(Ctx c) {
        long id = c.num("videoId", 0);
        if (c.store.find("programs", id) == null && c.store.find("programTidbits", id) == null) throw Ctx.fail("节目不存在");
        JsonObject w = new JsonObject();
        w.addProperty("userId", c.myId());
        w.addProperty("videoId", id);
        w.addProperty("createTime", Store.now());
        c.store.insert("programWatches", w);
        reward(c, WATCH, "观看节目", config(c, "watchVideoReward"), "watchVideoRewardDailyLimit", id);
        return null;
    }

    /** One assist for a published programme, at most assistDailyMax a day for each programme; rewarded within the daily limit. */
    private static Object assist(Ctx c) {
        long id = c.num("videoId", 0);
        JsonObject p = c.store.find("programs", id);
        if (p == null || !"0".equals(Store.str(p, "status"))) throw Ctx.fail("节目不存在");
        int mine = c.store.count("programAssists", a -> Store.num(a, "videoId") == id && Store.num(a, "userId") == c.myId() && today(a));
        if (mine >= config(c, "assistDailyMax")) throw Ctx.fail("今日助力次数已用完");
        JsonObject a = new JsonObject();
        a.addProperty("userId", c.myId());
        a.addProperty("videoId", id);
        a.addProperty("createTime", Store.now());
        c.store.insert("programAssists", a);
        reward(c, ASSIST, "为节目助力", config(c, "praiseVideoReward"), "praiseVideoRewardDailyLimit", id);
        return c.store.count("programAssists", x -> Store.num(x, "videoId") == id);
    }
}
