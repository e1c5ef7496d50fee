// Stands in for the app's REST backend (no such server can be had): walking (steps, landmarks, teams, rankings).
package stubserver;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class WalkApi {
    private WalkApi() {
    }

    static void register(Router r) {
        registerSteps(r);
        registerTeams(r);
    }

    /** Steps, landmarks and the weekly analysis. */
    private static void registerSteps(Router r) {
        String p = "system/app/hiking/";
        r.login(p + "uploadHikingData", WalkApi::uploadSteps);
        r.login(p + "landmarkWalkingMyInfo", c -> {
            JsonObject v = personRow(c, c.me(), stepWindow(c));
            v.addProperty("hikingDate", LocalDate.now().toString());
            return v;
        });
        // The caller's row (or, for the unit ranking, the caller's department's row); ranking 0 when not ranked
        r.login(p + "landmarkWalkingRankingByMy", c -> {
            long key = unitRanking(c) ? Store.num(c.me(), "deptId") : c.myId();
            for (JsonObject row : walkRanking(c)) if (Store.num(row, unitRanking(c) ? "deptId" : "userId") == key) return row;
            JsonObject none = unitRanking(c) ? deptRow(c, key, 0) : personRow(c, c.me(), stepWindow(c));
            none.addProperty("ranking", 0);
            return none;
        });
        r.login(p + "landmarkWalkingRanking", c -> c.page(walkRanking(c)));
        r.login(p + "landmarkAllInfo", c -> Ctx.array(landmarks(c)));
        r.login(p + "landmarkInfo", c -> {
            for (JsonObject l : landmarks(c)) if (Store.num(l, "id") == c.num("id", 0)) return l;
            throw Ctx.fail("地标不存在");
        });
        r.login(p + "landmarkShow", WalkApi::landmarkShow);
        r.login(p + "kinematicAnalysis", WalkApi::kinematicAnalysis);
    }

    // ---- steps, landmarks and the analysis, from the stored steps (hikingSteps: one row per user and day)

    /** The salt the app appends to what it signs (StepRankingPresenter.uploadHikingData). */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** Metres per step, for the distances shown in km. */
    static final double STRIDE_M = 0.7;
    /** Kilocalories per step, for the consumption. */
    static final double KCAL_PER_STEP = 0.04;

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)))
            hex.append(String.format("%02X", b & 0xff));
        return hex.toString();
    }

    /**
     * A JSON array of {deviceId, hikingDate, stepNumber, sign}, sign = md5 (upper-case hex, as AESUtils.md5
     * writes it) of "deviceId=..&hikingDate=..&stepNumber=..&" + salt. A wrong sign refuses the whole upload; a day
     * already stored takes the new count in place of the old one (a day counts once).
     */
    private static Object uploadSteps(Ctx c) throws Exception {
        if (!c.body.isJsonArray()) throw Ctx.fail("参数错误");
        List<JsonObject> days = new ArrayList<>();
        for (com.google.gson.JsonElement e : c.body.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            String device = Store.str(d, "deviceId"), date = Store.str(d, "hikingDate"), steps = Store.str(d, "stepNumber");
            if (!md5("deviceId=" + device + "&hikingDate=" + date + "&stepNumber=" + steps + "&" + SIGN_SALT).equals(Store.str(d, "sign")))
                throw Ctx.fail("签名错误");
            try {
                LocalDate.parse(date);
            } catch (RuntimeException ex) {
                throw Ctx.fail("日期格式不正确");
            }
            days.add(d);
        }
        for (JsonObject d : days) {
            String date = Store.str(d, "hikingDate");
            List<JsonObject> stored = c.store.where("hikingSteps", s -> Store.num(s, "userId") == c.myId() && Store.str(s, "hikingDate").equals(date));
            JsonObject row = stored.isEmpty() ? new JsonObject() : stored.get(0);
            row.addProperty("userId", c.myId());
            row.addProperty("hikingDate", date);
            row.addProperty("stepNumber", Store.num(d, "stepNumber"));
            row.addProperty("deviceId", Store.str(d, "deviceId"));
            if (stored.isEmpty()) c.store.insert("hikingSteps", row);
        }
        return null;
    }

    /** The user's stored steps on the days from..to (yyyy-MM-dd, both included). */
    static long stepSum(Store s, long userId, String from, String to) {
        long sum = 0;
        for (JsonObject x : s.where("hikingSteps", x -> Store.num(x, "userId") == userId
                && Store.str(x, "hikingDate").compareTo(from) >= 0 && Store.str(x, "hikingDate").compareTo(to) <= 0))
            sum += Store.num(x, "stepNumber");
        return sum;
    }

    static boolean unitRanking(Ctx c) {
        return "danWeiYuePaiHang".equals(c.str("landmarkWalkingRankingType"));
    }

    /** The days of the request's landmarkWalkingRankingType: today (riPaiHang), this week from Monday, this month (also the units'). */
    static String[] stepWindow(Ctx c) {
        LocalDate today = LocalDate.now();
        switch (c.str("landmarkWalkingRankingType")) {
            case "riPaiHang": return new String[]{today.toString(), today.toString()};
            case "zhouPaiHang": return new String[]{today.with(DayOfWeek.MONDAY).toString(), today.toString()};
            case "yuePaiHang":
            case "danWeiYuePaiHang": return new String[]{today.withDayOfMonth(1).toString(), today.toString()};
            default: throw Ctx.fail("排行类型不正确");
        }
    }

    private static JsonObject personRow(Ctx c, JsonObject u, String[] w) {
        long id = Store.num(u, "id");
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("userId", id);
        withUser(c, v, u);
        JsonObject dept = c.store.find("depts", Store.num(u, "deptId"));
        v.addProperty("superiorDeptName", dept == null ? "" : AccountApi.deptName(c.store, Store.num(dept, "parentId")));
        v.addProperty("stepNumber", stepSum(c.store, id, w[0], w[1]));
        return v;
    }

    /** The user's name, avatar and department, as the ranking and member rows show them (blank for a user not found). */
    private static void withUser(Ctx c, JsonObject v, JsonObject u) {
        v.addProperty("realName", AccountApi.shownName(u));
        v.addProperty("avatar", u == null ? "" : Store.str(u, "avatar"));
        v.addProperty("deptId", u == null ? 0 : Store.num(u, "deptId"));
        v.addProperty("deptName", u == null ? "" : AccountApi.deptName(c.store, Store.num(u, "deptId")));
    }

    private static JsonObject deptRow(Ctx c, long deptId, long steps) {
        JsonObject d = c.store.find("depts", deptId);
        JsonObject v = new JsonObject();
        v.addProperty("id", deptId);
        v.addProperty("deptId", deptId);
        v.addProperty("deptName", AccountApi.deptName(c.store, deptId));
        v.addProperty("superiorDeptName", d == null ? "" : AccountApi.deptName(c.store, Store.num(d, "parentId")));
        v.addProperty("stepNumber", steps);
        return v;
    }

    /** The real-name users (or, for the units, their departments) with steps in the window, most steps first, ranked from 1. */
    static List<JsonObject> walkRanking(Ctx c) {
        String[] w = stepWindow(c);
        List<JsonObject> rows = new ArrayList<>();
        java.util.Map<Long, Long> byDept = new java.util.TreeMap<>();
        for (JsonObject u : c.store.where("users", u -> AccountApi.realNamed(u) && "0".equals(Store.str(u, "status")))) {
            JsonObject v = personRow(c, u, w);
            if (Store.num(v, "stepNumber") <= 0) continue;
            rows.add(v);
            byDept.merge(Store.num(u, "deptId"), Store.num(v, "stepNumber"), Long::sum);
        }
        if (unitRanking(c)) {
            rows.clear();
            for (java.util.Map.Entry<Long, Long> e : byDept.entrySet()) rows.add(deptRow(c, e.getKey(), e.getValue()));
        }
        rows.sort(Store.byNum("id")); // equal steps stay in id order through ranked's stable sort
        return ranked(rows, w[1]);
    }

    /**
     * The route's landmarks in order, each lit for the caller ("yes") once the caller's stored steps
     * reach its taskStepNumber added to those of the landmarks before it.
     */
    static List<JsonObject> landmarks(Ctx c) {
        long mine = stepSum(c.store, c.myId(), "", "9999-12-31"), need = 0;
        List<JsonObject> rows = c.store.where("hikingLandmarks", l -> "NORMAL".equals(Store.str(l, "status")));
        rows.sort(Store.byNum("orderNum"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : rows) {
            need += Store.num(l, "taskStepNumber");
            JsonObject v = l.deepCopy();
            v.addProperty("electricAuantity", mine >= need ? "yes" : "no");
            out.add(v);
        }
        return out;
    }

    static double km(long steps) {
        return Math.round(steps * STRIDE_M / 10) / 100.0;
    }

    /** Today's and all stored steps of the caller, and the progress along the route of landmarks. */
    private static Object landmarkShow(Ctx c) {
        String today = LocalDate.now().toString();
        long todaySteps = stepSum(c.store, c.myId(), today, today), all = stepSum(c.store, c.myId(), "", "9999-12-31");
        long whole = 0, next = 0;
        for (JsonObject l : landmarks(c)) {
            whole += Store.num(l, "taskStepNumber");
            if (next == 0 && all < whole) next = whole - all;
        }
        JsonObject v = new JsonObject();
        v.addProperty("stepNumber", todaySteps);
        v.addProperty("stepNumberForDistance", km(todaySteps));
        v.addProperty("allStepNumber", all);
        v.addProperty("allStepNumberForDistance", km(all));
        v.addProperty("allStepNumberForDays", c.store.count("hikingSteps", s -> Store.num(s, "userId") == c.myId() && Store.num(s, "stepNumber") > 0));
        v.addProperty("nextLandmarkStepNumber", next);
        v.addProperty("wholeDistance", km(whole));
        v.addProperty("speedOfProgress", whole == 0 ? 0 : Math.round(Math.min(all, whole) * 10000.0 / whole) / 100.0);
        return v;
    }

    /**
     * This week (Monday to Sunday) of the caller's stored steps: one entry a day with its
     * consumption, today's figures, and the week's totals and daily averages over the days so far.
     */
    private static Object kinematicAnalysis(Ctx c) {
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
        com.google.gson.JsonArray data = new com.google.gson.JsonArray();
        long total = 0;
        for (int i = 0; i < 7; i++) {
            String day = monday.plusDays(i).toString();
            long steps = stepSum(c.store, c.myId(), day, day);
            total += steps;
            JsonObject d = new JsonObject();
            d.addProperty("hikingDate", day);
            d.addProperty("stepNumber", steps);
            d.addProperty("consume", Math.round(steps * KCAL_PER_STEP));
            data.add(d);
        }
        long todaySteps = stepSum(c.store, c.myId(), today.toString(), today.toString());
        long days = today.getDayOfWeek().getValue();
        JsonObject v = new JsonObject();
        v.addProperty("stepNumber", todaySteps);
        v.addProperty("consume", Math.round(todaySteps * KCAL_PER_STEP));
        v.addProperty("totalStepNumber", total);
        v.addProperty("avgStepNumber", total / days);
        v.addProperty("totalConsume", Math.round(total * KCAL_PER_STEP));
        v.addProperty("avgConsume", Math.round(total * KCAL_PER_STEP / days));
        v.add("data", data);
        return v;
    }

    /** Teams and their rankings. */
    private static void registerTeams(Router r) {
        String p = "system/app/hiking/";
        r.login(p + "myHikingTeams", c -> c.page(teamViews(c, teams(c, t -> isMember(c, Store.num(t, "id"), c.myId())))));
        // keyWord (optional) in the team's name, description or place
        r.login(p + "searchAllHikingTeams", c -> {
            String key = c.str("keyWord").trim();
            return c.page(teamViews(c, teams(c, t -> Store.str(t, "hikingTeamName").contains(key)
                    || Store.str(t, "remark").contains(key) || Store.str(t, "address").contains(key))));
        });
        r.login(p + "teamDetails", c -> teamView(c, team(c, c.num("id", 0))));
        r.login(p + "joinHikingTeam", WalkApi::joinTeam);
        r.login(p + "teamUserExit", WalkApi::leaveTeam);
        r.login(p + "teamDetailsRanking", c -> c.page(memberRanking(c, team(c, c.num("hikingTeamId", 0)))));
        // The caller's row in the team's ranking; null when not a member
        r.login(p + "teamDetailsRankingByMy", c -> {
            for (JsonObject row : memberRanking(c, team(c, c.num("hikingTeamId", 0))))
                if (Store.num(row, "userId") == c.myId()) return row;
            return null;
        });
        r.login(p + "createHikingTeams", WalkApi::createTeam);
        r.login(p + "teamUserList", c -> {
            JsonObject t = team(c, c.num("hikingTeamId", 0));
            String title = c.str("title").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(c, t)) {
                JsonObject u = c.store.find("users", Store.num(m, "userId"));
                if (!AccountApi.shownName(u).contains(title)) continue;
                JsonObject v = m.deepCopy();
                withUser(c, v, u);
                v.addProperty("totalStepNumber", stepSum(c.store, Store.num(m, "userId"), "", "9999-12-31"));
                out.add(v);
            }
            return c.page(out);
        });
        // allowJoin "1" shuts the team to joining, "0" opens it (the app's switch 禁止加入)
        r.login(p + "teamSetAllowJoin", c -> {
            JsonObject t = myTeam(c);
            String allow = c.str("allowJoin");
            if (!allow.equals("0") && !allow.equals("1")) throw Ctx.fail("参数错误");
            t.addProperty("allowJoin", allow);
            return null;
        });
        // A request to dissolve: the team waits for the back office's review (status "2", 待审核)
        r.login(p + "teamDeleteApply", c -> {
            JsonObject t = myTeam(c);
            t.addProperty("status", "2");
            t.addProperty("deleteApplyTime", Store.now());
            return null;
        });
        r.login(p + "teamUpdateInfo", WalkApi::updateTeam);
        r.login(p + "teamUserAdd", WalkApi::addMembers);
        r.login(p + "teamUserRemove", WalkApi::removeMembers);
        r.login(p + "teamRanking", c -> c.page(teamRanking(c)));
        // The caller's teams with their places in the whole ranking (a plain array)
        r.login(p + "teamRankingByMy", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject row : teamRanking(c)) if (isMember(c, Store.num(row, "id"), c.myId())) mine.add(row);
            return Ctx.array(mine);
        });
    }

    // ---- teams

    /** The teams that pass the test, the newest first. */
    static List<JsonObject> teams(Ctx c, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> rows = c.store.where("hikingTeams", test);
        rows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
        return rows;
    }

    static JsonObject team(Ctx c, long id) {
        JsonObject t = c.store.find("hikingTeams", id);
        if (t == null) throw Ctx.fail("团队不存在");
        return t;
    }

    /** The request's team (hikingTeamId), which only its captain may change, and not while its dissolution is under review. */
    static JsonObject myTeam(Ctx c) {
        JsonObject t = team(c, c.num("hikingTeamId", 0));
        if (Store.num(t, "captainUserId") != c.myId()) throw Ctx.fail("只有队长可以管理团队");
        if ("2".equals(Store.str(t, "status"))) throw Ctx.fail("团队解散审核中");
        return t;
    }

    static boolean isMember(Ctx c, long teamId, long userId) {
        return c.store.related("hikingTeamMembers", "hikingTeamId", teamId, "userId", userId);
    }

    /** The team's member rows: the captain first, then by the time they joined. */
    static List<JsonObject> members(Ctx c, JsonObject t) {
        long id = Store.num(t, "id");
        long captain = Store.num(t, "captainUserId");
        List<JsonObject> rows = c.store.where("hikingTeamMembers", m -> Store.num(m, "hikingTeamId") == id);
        rows.sort(Comparator.comparing((JsonObject m) -> Store.num(m, "userId") != captain)
                .thenComparing(Store.byText("joinTime")).thenComparing(Store.byNum("id")));
        return rows;
    }

    /** A team as the app's WalkTeam reads it, with the member count and the caller's marks ("shi"/"fou"). */
    static JsonObject teamView(Ctx c, JsonObject t) {
        JsonObject v = t.deepCopy();
        long id = Store.num(t, "id");
        v.addProperty("userCount", c.store.count("hikingTeamMembers", m -> Store.num(m, "hikingTeamId") == id));
        v.addProperty("myCreateTeam", Store.num(t, "captainUserId") == c.myId() ? "shi" : "fou");
        v.addProperty("addTeam", isMember(c, id, c.myId()) ? "shi" : "fou");
        v.addProperty("deptName", AccountApi.deptName(c.store, Store.num(t, "deptId")));
        return v;
    }

    static List<JsonObject> teamViews(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : rows) out.add(teamView(c, t));
        return out;
    }

    private static Object joinTeam(Ctx c) {
        JsonObject t = team(c, c.num("id", 0));
        long id = Store.num(t, "id");
        if ("2".equals(Store.str(t, "status"))) throw Ctx.fail("团队解散审核中");
        if (isMember(c, id, c.myId())) throw Ctx.fail("你已加入该团队");
        if ("1".equals(Store.str(t, "allowJoin"))) throw Ctx.fail("该团队不允许加入");
        addMember(c, id, c.myId());
        return null;
    }

    private static void addMember(Ctx c, long teamId, long userId) {
        JsonObject m = new JsonObject();
        m.addProperty("hikingTeamId", teamId);
        m.addProperty("userId", userId);
        m.addProperty("status", "0");
        m.addProperty("joinTime", Store.now());
        c.store.insert("hikingTeamMembers", m);
    }

    private static Object leaveTeam(Ctx c) {
        JsonObject t = team(c, c.num("hikingTeamId", 0));
        long id = Store.num(t, "id");
        if (Store.num(t, "captainUserId") == c.myId()) throw Ctx.fail("队长不能退出团队");
        if (!isMember(c, id, c.myId())) throw Ctx.fail("你不在该团队中");
        c.store.removeWhere("hikingTeamMembers", m -> Store.num(m, "hikingTeamId") == id && Store.num(m, "userId") == c.myId());
        return null;
    }

    private static String teamName(Ctx c, long selfId) {
        String name = c.need("hikingTeamName", "团队名称");
        if (name.length() < 2 || name.length() > 10) throw Ctx.fail("请输入2-10个字的团队名称");
        if (!c.store.where("hikingTeams", t -> Store.str(t, "hikingTeamName").equals(name) && Store.num(t, "id") != selfId).isEmpty())
            throw Ctx.fail("团队名称已存在");
        return name;
    }

    private static String teamRemark(Ctx c) {
        String remark = c.need("remark", "团队说明");
        if (remark.length() < 5 || remark.length() > 30) throw Ctx.fail("请输入5-30个字的团队说明");
        return remark;
    }

    /** The caller founds the team and is its captain and first member; it is open to joining. */
    private static Object createTeam(Ctx c) {
        if (!c.has("avatar")) throw Ctx.fail("请上传团队照片");
        JsonObject t = new JsonObject();
        t.addProperty("hikingTeamName", teamName(c, 0));
        t.addProperty("avatar", c.str("avatar"));
        t.addProperty("address", c.need("address", "团队位置"));
        t.addProperty("remark", teamRemark(c));
        t.addProperty("captainUserId", c.myId());
        t.addProperty("deptId", Store.num(c.me(), "deptId"));
        t.addProperty("status", "0");
        t.addProperty("allowJoin", "0");
        t.addProperty("createTime", Store.now());
        addMember(c, c.store.insert("hikingTeams", t), c.myId());
        return null;
    }

    /** One of avatar, hikingTeamName, remark. */
    private static Object updateTeam(Ctx c) {
        JsonObject t = myTeam(c);
        if (c.has("avatar")) t.addProperty("avatar", c.str("avatar"));
        else if (c.has("hikingTeamName")) t.addProperty("hikingTeamName", teamName(c, Store.num(t, "id")));
        else if (c.has("remark")) t.addProperty("remark", teamRemark(c));
        else throw Ctx.fail("请输入修改内容");
        return null;
    }

    /** Real-name users join the captain's team; those already in it stay as they are. */
    private static Object addMembers(Ctx c) {
        JsonObject t = myTeam(c);
        List<Long> ids = c.nums("userIds");
        if (ids.isEmpty()) throw Ctx.fail("最少选择一个成员");
        for (long id : ids) {
            JsonObject u = c.store.find("users", id);
            if (u == null || !AccountApi.realNamed(u)) throw Ctx.fail("只能添加已实名的用户");
        }
        for (long id : ids) if (!isMember(c, Store.num(t, "id"), id)) addMember(c, Store.num(t, "id"), id);
        return null;
    }

    private static Object removeMembers(Ctx c) {
        JsonObject t = myTeam(c);
        long teamId = Store.num(t, "id");
        List<Long> ids = c.nums("userIds");
        if (ids.isEmpty()) throw Ctx.fail("最少选择一个成员");
        if (ids.contains(Store.num(t, "captainUserId"))) throw Ctx.fail("不能移除队长");
        c.store.removeWhere("hikingTeamMembers", m -> Store.num(m, "hikingTeamId") == teamId && ids.contains(Store.num(m, "userId")));
        return null;
    }

    // ---- team rankings, from the stored steps (hikingSteps: one row per user and day)

    /** Most steps first; ranking counts from 1. */
    private static List<JsonObject> ranked(List<JsonObject> rows, String today) {
        rows.sort(Comparator.comparingLong((JsonObject x) -> -Store.num(x, "stepNumber")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("ranking", i + 1);
            rows.get(i).addProperty("hikingDate", today);
        }
        return rows;
    }

    /** The team's members ranked by their steps in the window. */
    static List<JsonObject> memberRanking(Ctx c, JsonObject t) {
        String[] w = stepWindow(c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members(c, t)) {
            long userId = Store.num(m, "userId");
            JsonObject u = c.store.find("users", userId);
            JsonObject v = new JsonObject();
            v.addProperty("id", userId);
            v.addProperty("userId", userId);
            withUser(c, v, u);
            v.addProperty("stepNumber", stepSum(c.store, userId, w[0], w[1]));
            rows.add(v);
        }
        return ranked(rows, w[1]);
    }

    /** Every team ranked by its members' steps in the window added up. */
    static List<JsonObject> teamRanking(Ctx c) {
        String[] w = stepWindow(c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : teams(c, t -> true)) {
            JsonObject v = teamView(c, t);
            long sum = 0;
            for (JsonObject m : members(c, t)) sum += stepSum(c.store, Store.num(m, "userId"), w[0], w[1]);
            v.addProperty("stepNumber", sum);
            rows.add(v);
        }
        return ranked(rows, w[1]);
    }
}
