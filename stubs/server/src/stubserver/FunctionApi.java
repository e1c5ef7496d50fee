// Stands in for the app's REST backend (no such server can be had): the union services of the function grid (enrolment, quizzes, votes, questionnaires, classroom, welfare, member cards, policies, counter-espionage reports, education, lottery).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FunctionApi {
    private FunctionApi() {
    }

    static void register(Router r) {
        // ---- online activities (enrolment; the enrolment form itself is a web page)
        r.login("system/app/onlineActivity/onlineActivityList", c -> {
            // queryType 0: activities not yet over (coming or open); 1: the finished ones
            boolean finished = c.num("queryType", 0) == 1;
            List<JsonObject> rows = c.store.where("onlineActivities",
                    a -> "2".equals(activityStatus(a)) == finished);
            rows.sort(Store.byNum("orderNum").thenComparing(Store.byText("enrollBeginTime").reversed()));
            return c.page(activityViews(c, rows));
        });
        r.login("system/app/onlineActivity/onlineActivityById", c -> activityViews(c, Collections.singletonList(activity(c))).get(0));
        r.login("system/app/onlineActivity/onlineActivityCommentList",
                c -> c.page(comments(c, "activityComments", "activityId", Store.num(activity(c), "activityId"))));
        r.login("system/app/onlineActivity/onlineActivityCommentAdd",
                c -> addComment(c, "activityComments", "activityId", Store.num(activity(c), "activityId")));
        r.login("system/app/onlineActivity/onlineActivityEnrollList", c -> {
            long id = Store.num(activity(c), "activityId");
            List<JsonObject> rows = c.store.where("activityEnrolls", e -> Store.num(e, "activityId") == id);
            rows.sort(Store.byText("createTime").reversed());
            return c.page(withUsers(c, rows));
        });
        // what the enrolment page (RequestURL.bm) posts: open activities only, once per user
        r.login("system/app/onlineActivity/onlineActivityEnroll", c -> {
            JsonObject a = activity(c);
            long id = Store.num(a, "activityId");
            if (!"1".equals(activityStatus(a))) throw Ctx.fail("未在报名时间段！");
            if (c.store.count("activityEnrolls", e -> Store.num(e, "activityId") == id && Store.num(e, "userId") == c.myId()) > 0)
                throw Ctx.fail("您已报名该活动");
            JsonObject e = new JsonObject();
            e.addProperty("activityId", id);
            e.addProperty("userId", c.myId());
            e.addProperty("createTime", Store.now());
            return c.store.insert("activityEnrolls", e);
        });
        r.login("system/app/onlineActivity/onlineActivityEnrollCancel", c -> {
            long id = Store.num(activity(c), "activityId");
            if (!c.store.removeWhere("activityEnrolls", e -> Store.num(e, "activityId") == id && Store.num(e, "userId") == c.myId()))
                throw Ctx.fail("您还没有报名该活动");
            return null;
        });

        // ---- online quizzes (answer sheets; answering is a web page)
        r.login("system/app/onlineAnswerSheet/onlineAnswerSheetList",
                c -> c.page(sheetViews(c, sorted(c.store.table("answerSheets")), "answerSheetId", "answerRecords")));
        r.login("system/app/onlineAnswerSheet/onlineAnswerSheetById",
                c -> sheetViews(c, Collections.singletonList(sheet(c, "answerSheets", "answerSheetId", "答题")), "answerSheetId", "answerRecords").get(0));
        r.login("system/app/onlineAnswerSheet/onlineAnswerSheetCommentList",
                c -> c.page(comments(c, "answerComments", "answerSheetId", Store.num(sheet(c, "answerSheets", "answerSheetId", "答题"), "answerSheetId"))));
        r.login("system/app/onlineAnswerSheet/onlineAnswerSheetCommentAdd",
                c -> addComment(c, "answerComments", "answerSheetId", Store.num(sheet(c, "answerSheets", "answerSheetId", "答题"), "answerSheetId")));
        r.login("system/app/onlineAnswerSheet/onlineAnswerSheetRanking", FunctionApi::ranking);

        // ---- online votes (voting is a web page)
        r.login("system/app/onlineVoteSheet/onlineVoteSheetList",
                c -> c.page(sheetViews(c, sorted(c.store.table("voteSheets")), "voteSheetId", "voteRecords")));
        r.login("system/app/onlineVoteSheet/onlineVoteSheetById",
                c -> sheetViews(c, Collections.singletonList(sheet(c, "voteSheets", "voteSheetId", "投票")), "voteSheetId", "voteRecords").get(0));
        r.login("system/app/onlineVoteSheet/onlineVoteSheetCommentList",
                c -> c.page(comments(c, "voteComments", "voteSheetId", Store.num(sheet(c, "voteSheets", "voteSheetId", "投票"), "voteSheetId"))));
        r.login("system/app/onlineVoteSheet/onlineVoteSheetCommentAdd",
                c -> addComment(c, "voteComments", "voteSheetId", Store.num(sheet(c, "voteSheets", "voteSheetId", "投票"), "voteSheetId")));

        // ---- questionnaires (filling one in is a web page)
        r.login("system/app/onlineQuestionnaire/onlineQuestionnaireList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : sorted(c.store.table("questionnaires"))) out.add(questionnaireView(c, q));
            return c.page(out);
        });
        r.login("system/app/onlineQuestionnaire/onlineQuestionnaireById", c -> questionnaireView(c, questionnaire(c)));
        r.login("system/app/onlineQuestionnaire/queryResultById", FunctionApi::questionnaireResult);
        r.login("system/app/onlineQuestionnaire/onlineQuestionnaireCommentList",
                c -> c.page(comments(c, "questionnaireComments", "questionnaireId", Store.num(questionnaire(c), "questionnaireId"))));
        r.login("system/app/onlineQuestionnaire/onlineQuestionnaireCommentAdd",
                c -> addComment(c, "questionnaireComments", "questionnaireId", Store.num(questionnaire(c), "questionnaireId")));

        // ---- online classroom
        r.login("system/app/course/page", c -> c.page(courseViews(c, sorted(c.store.table("courses")))));
        r.login("system/app/course/myPage", c -> c.page(courseViews(c, sorted(c.store.where("courses",
                x -> c.store.count("courseStudies", s -> Store.num(s, "courseId") == Store.num(x, "id")
                        && Store.num(s, "userId") == c.myId()) > 0)))));
        r.login("system/app/course/details", c -> {
            JsonObject v = courseViews(c, Collections.singletonList(course(c))).get(0);
            List<Integer> types = new ArrayList<>();
            for (JsonObject t : timers(c, Store.num(v, "id"))) {
                int type = (int) Store.num(t, "type");
                if (!types.contains(type)) types.add(type);
            }
            types.sort(null);
            JsonArray a = new JsonArray();
            types.forEach(a::add);
            v.add("types", a);
            return v;
        });
        r.login("system/app/course/commentPage", c -> c.page(comments(c, "courseComments", "courseId", Store.num(course(c), "id"))));
        r.login("system/app/course/comment", c -> addComment(c, "courseComments", "courseId", Store.num(course(c), "id")));
        r.login("system/app/course/timers", FunctionApi::chapters);
        r.login("system/app/course/timerStudy", c -> {
            JsonObject t = c.store.find("courseTimers", c.num("timerId", 0));
            if (t == null || Store.num(t, "removed") != 0) throw Ctx.fail("课时不存在");
            if (!studied(c, Store.num(t, "id"))) {
                JsonObject s = new JsonObject();
                s.addProperty("timerId", Store.num(t, "id"));
                s.addProperty("courseId", Store.num(t, "courseId"));
                s.addProperty("userId", c.myId());
                s.addProperty("createTime", Store.now());
                c.store.insert("courseStudies", s);
            }
            return null;
        });
        r.login("system/app/course/study", c -> {
            JsonObject v = courseViews(c, Collections.singletonList(course(c))).get(0);
            JsonObject out = new JsonObject();
            out.addProperty("all", Store.num(v, "all"));
            out.addProperty("finish", Store.num(v, "finish"));
            return out;
        });

        // ---- member welfare: merchants, their offers, member cards
        r.login("system/app/store/findTypePage", c -> c.page(sortedBy(c.store.table("storeTypes"), "sort")));
        r.login("system/app/store/findStorePage", c -> c.page(sortedBy(c.store.where("stores",
                s -> !c.has("typeId") || Store.num(s, "typeId") == c.num("typeId", 0)), "sort")));
        r.login("system/app/store/findStore", c -> found(c.store.find("stores", c.num("id", 0)), "商家").deepCopy());
        r.login("system/app/store/findActivityPage", c -> {
            long store = Store.num(found(c.store.find("stores", c.num("storeId", 0)), "商家"), "id");
            return c.page(sortedBy(c.store.where("storeActivities", a -> Store.num(a, "storeId") == store), "sort"));
        });
        r.login("system/app/store/findActivity", c -> found(c.store.find("storeActivities", c.num("id", 0)), "福利").deepCopy());
        r.login("system/app/store/findCardPage", c -> c.page(sortedBy(c.store.table("memberCards"), "sort")));
        r.login("system/app/store/findCard", c -> found(c.store.find("memberCards", c.num("id", 0)), "会员卡").deepCopy());
        r.login("system/app/store/getConsultPhone", c -> c.store.setting("consultPhone"));

        // ---- policies and regulations (channel news of the channel "政策法规")
        r.login("system/app/channelNews/channelNewsCategoryList", c -> Ctx.array(sortedBy(c.store.where("channelNewsCategories",
                x -> Store.str(x, "channelName").equals(c.str("channelName"))), "sort")));
        r.login("system/app/channelNews/channelNewsList", c -> {
            List<JsonObject> rows = c.store.where("channelNews", n -> Store.str(n, "channelName").equals(c.str("channelName"))
                    && "0".equals(Store.str(n, "status"))
                    && (!c.has("categoryId") || Store.num(n, "categoryId") == c.num("categoryId", 0)));
            rows.sort(Store.byText("createTime").reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : rows) {
                JsonObject v = n.deepCopy();
                long id = Store.num(n, "id");
                v.addProperty("newsId", id);
                v.addProperty("likeNum", c.store.count("channelNewsLikes", x -> Store.num(x, "newsId") == id));
                v.addProperty("collectNum", c.store.count("channelNewsCollects", x -> Store.num(x, "newsId") == id));
                out.add(v);
            }
            return c.page(out);
        });

        // ---- counter-espionage: report types, the caller's reports, propaganda education
        r.open("system/anonymous/counterEspionage/reportEspionageTypeList", c -> Ctx.array(sortedBy(c.store.where(
                "espionageTypes", t -> !c.has("cId") || Store.num(t, "cId") == c.num("cId", 0)), "typeId")));
        r.login("system/app/counterEspionage/listReportEspionage", c -> {
            List<JsonObject> rows = c.store.where("espionageReports", x -> Store.num(x, "userId") == c.myId());
            rows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
            return c.page(reportViews(c, rows));
        });
        r.login("system/app/counterEspionage/reportEspionageInfo", c -> reportViews(c, Collections.singletonList(myReport(c))).get(0));
        r.login("system/app/counterEspionage/addReportEspionage", c -> {
            JsonObject x = new JsonObject();
            x.addProperty("userId", c.myId());
            fillReport(c, x);
            x.addProperty("createTime", Store.now());
            return c.store.insert("espionageReports", x);
        });
        r.login("system/app/counterEspionage/editReportEspionage", c -> {
            JsonObject x = myReport(c);
            if (!"0".equals(Store.str(x, "status")) && !"1".equals(Store.str(x, "status")))
                throw Ctx.fail("该举报已处理，不能修改");
            fillReport(c, x);
            x.addProperty("updateTime", Store.now());
            return null;
        });
        r.login("system/app/counterEspionage/deleteReportEspionage", c -> {
            long id = Store.num(myReport(c), "id");
            c.store.removeWhere("espionageReports", x -> Store.num(x, "id") == id);
            return null;
        });
        r.login("system/app/counterEspionage/listPropagandaEducation", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("educations", e -> "0".equals(Store.str(e, "status"))));
            rows.sort(Store.byText("pubTime").reversed());
            return c.page(rows);
        });
    }

    // ---- shared helpers

    /** The row, or a "not found" refusal naming the thing. */
    private static JsonObject found(JsonObject row, String what) {
        if (row == null) throw Ctx.fail(what + "不存在");
        return row;
    }

    private static List<JsonObject> sortedBy(List<JsonObject> rows, String field) {
        List<JsonObject> out = StartApi.copies(rows);
        out.sort(Store.byNum(field));
        return out;
    }

    /** In their order number, then newest first. */
    private static List<JsonObject> sorted(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Store.byNum("orderNum").thenComparing(Store.byText("createTime").reversed()));
        return out;
    }

    /** Copies of the rows with the name and avatar of the user of each (userId). */
    private static List<JsonObject> withUsers(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject v = x.deepCopy();
            JsonObject u = c.store.find("users", Store.num(x, "userId"));
            v.addProperty("realName", AccountApi.shownName(u));
            v.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
            v.addProperty("userName", u == null ? "" : Store.str(u, "userName"));
            v.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
            v.addProperty("avatar", u == null ? "" : Store.str(u, "avatar"));
            out.add(v);
        }
        return out;
    }

    /**
     * The comments on one item, newest first: those that passed review (status "1") and the
     * caller's own, which wait for review ("0") after they are posted.
     */
    private static List<JsonObject> comments(Ctx c, String table, String key, long id) {
        List<JsonObject> rows = c.store.where(table, x -> Store.num(x, key) == id
                && ("1".equals(Store.str(x, "status")) || Store.num(x, "userId") == c.myId()));
        rows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
        return withUsers(c, rows);
    }

    private static Object addComment(Ctx c, String table, String key, long id) {
        JsonObject x = new JsonObject();
        x.addProperty(key, id);
        x.addProperty("userId", c.myId());
        x.addProperty("content", c.need("content", "评论内容"));
        x.addProperty("status", "0");
        x.addProperty("removed", "0");
        x.addProperty("createTime", Store.now());
        return c.store.insert(table, x);
    }

    private static int approvedComments(Ctx c, String table, String key, long id) {
        return c.store.count(table, x -> Store.num(x, key) == id && "1".equals(Store.str(x, "status")));
    }

    // ---- activities

    private static JsonObject activity(Ctx c) {
        return found(c.store.find("onlineActivities", "activityId", c.num("activityId", 0)), "活动");
    }

    /** "0" enrolment not open yet, "1" enrolment open, "2" enrolment over (a finished activity). */
    static String activityStatus(JsonObject a) {
        String now = Store.now();
        if (now.compareTo(Store.str(a, "enrollBeginTime")) < 0) return "0";
        return now.compareTo(Store.str(a, "enrollEndTime")) <= 0 ? "1" : "2";
    }

    static List<JsonObject> activityViews(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            JsonObject v = a.deepCopy();
            long id = Store.num(a, "activityId");
            String status = activityStatus(a);
            v.addProperty("activityStatus", status);
            v.addProperty("activityStatusName", status.equals("0") ? "即将开始" : status.equals("1") ? "报名进行中" : "精彩回顾");
            v.addProperty("enrollCount", c.store.count("activityEnrolls", e -> Store.num(e, "activityId") == id));
            v.addProperty("commentNum", approvedComments(c, "activityComments", "activityId", id));
            v.addProperty("ifEnroll", c.store.count("activityEnrolls",
                    e -> Store.num(e, "activityId") == id && Store.num(e, "userId") == c.myId()) > 0);
            out.add(v);
        }
        return out;
    }

    // ---- answer sheets and vote sheets

    private static JsonObject sheet(Ctx c, String table, String key, String what) {
        return found(c.store.find(table, key, c.num(key, 0)), what);
    }

    /** Sheets with the caller's number of completed answers (or votes) and the comment count. */
    static List<JsonObject> sheetViews(Ctx c, List<JsonObject> rows, String key, String records) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : rows) {
            JsonObject v = s.deepCopy();
            long id = Store.num(s, key);
            v.addProperty("completeCount", c.store.count(records, x -> Store.num(x, key) == id && Store.num(x, "userId") == c.myId()));
            v.addProperty("submitCount", c.store.count(records, x -> Store.num(x, key) == id));
            v.addProperty("commentNum", approvedComments(c, key.equals("voteSheetId") ? "voteComments" : "answerComments", key, id));
            out.add(v);
        }
        return out;
    }

    /** Each user's best score on the sheet, the best first (the earlier answer first on a tie). */
    private static Object ranking(Ctx c) {
        JsonObject sheet = sheet(c, "answerSheets", "answerSheetId", "答题");
        long id = Store.num(sheet, "answerSheetId");
        List<JsonObject> records = c.store.where("answerRecords", x -> Store.num(x, "answerSheetId") == id);
        records.sort(Store.byText("createTime"));
        Map<Long, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject x : records) {
            JsonObject b = best.get(Store.num(x, "userId"));
            if (b == null || Store.num(x, "score") > Store.num(b, "score")) best.put(Store.num(x, "userId"), x);
        }
        List<JsonObject> rows = new ArrayList<>(best.values());
        rows.sort(Store.byNum("score").reversed().thenComparing(Store.byText("createTime")));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject x = rows.get(i);
            JsonObject u = c.store.find("users", Store.num(x, "userId"));
            JsonObject v = new JsonObject();
            v.addProperty("id", Store.num(x, "id"));
            v.addProperty("answerSheetId", id);
            v.addProperty("sort", String.valueOf(i + 1));
            v.addProperty("realName", AccountApi.shownName(u));
            v.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
            v.addProperty("deptName", u == null ? "" : AccountApi.deptName(c.store, Store.num(u, "deptId")));
            v.addProperty("completeDeptName", u == null ? "" : AccountApi.deptFullName(c.store, Store.num(u, "deptId")));
            v.addProperty("getScore", Store.num(x, "score"));
            out.add(v);
        }
        return c.page(out);
    }

    // ---- questionnaires

    private static JsonObject questionnaire(Ctx c) {
        return found(c.store.find("questionnaires", "questionnaireId", c.num("questionnaireId", 0)), "调查");
    }

    private static List<JsonObject> myAnswers(Ctx c, long questionnaireId) {
        return c.store.where("questionnaireAnswers", x -> Store.num(x, "questionnaireId") == questionnaireId
                && Store.num(x, "userId") == c.myId());
    }

    /** The questionnaire without its items, with whether the caller has taken part. */
    static JsonObject questionnaireView(Ctx c, JsonObject q) {
        JsonObject v = q.deepCopy();
        v.remove("items");
        long id = Store.num(q, "questionnaireId");
        v.addProperty("ifJoin", !myAnswers(c, id).isEmpty());
        v.addProperty("enrollCount", c.store.count("questionnaireAnswers", x -> Store.num(x, "questionnaireId") == id));
        v.addProperty("commentNum", approvedComments(c, "questionnaireComments", "questionnaireId", id));
        return v;
    }

    /**
     * The items with each option's count of answers that chose it and whether the caller did. Shown
     * to those who took part, and to everyone once the questionnaire is over, when it shows results.
     */
    private static Object questionnaireResult(Ctx c) {
        JsonObject q = questionnaire(c);
        long id = Store.num(q, "questionnaireId");
        boolean over = Store.now().compareTo(Store.str(q, "enrollEndTime")) > 0;
        if (!"1".equals(Store.str(q, "showResult")) || !over && myAnswers(c, id).isEmpty())
            throw Ctx.fail("暂不能查看调查结果");
        List<JsonObject> answers = c.store.where("questionnaireAnswers", x -> Store.num(x, "questionnaireId") == id);
        List<Long> mine = new ArrayList<>();
        for (JsonObject a : myAnswers(c, id)) mine.addAll(Store.nums(a, "optionIds"));
        JsonArray items = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("questionnaireId", id);
            for (JsonElement o : item.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                long optionId = Store.num(option, "optionId");
                option.addProperty("itemId", Store.num(item, "itemId"));
                option.addProperty("questionnaireId", id);
                option.addProperty("selectCount", answers.stream().filter(a -> Store.nums(a, "optionIds").contains(optionId)).count());
                option.addProperty("selected", mine.contains(optionId));
            }
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    // ---- courses

    private static JsonObject course(Ctx c) {
        return found(c.store.find("courses", c.num("courseId", 0)), "课程");
    }

    private static List<JsonObject> timers(Ctx c, long courseId) {
        List<JsonObject> rows = c.store.where("courseTimers", t -> Store.num(t, "courseId") == courseId && Store.num(t, "removed") == 0);
        rows.sort(Store.byNum("sort"));
        return rows;
    }

    private static boolean studied(Ctx c, long timerId) {
        return c.store.count("courseStudies", s -> Store.num(s, "timerId") == timerId && Store.num(s, "userId") == c.myId()) > 0;
    }

    /**
     * Courses with their lesson count (timerNum, all), learners (logNum), comments, the caller's
     * finished lessons and status: 1 not started, 2 learning, 3 all lessons finished.
     */
    private static List<JsonObject> courseViews(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject v = x.deepCopy();
            long id = Store.num(x, "id");
            List<JsonObject> timers = timers(c, id);
            int finish = 0;
            for (JsonObject t : timers) if (studied(c, Store.num(t, "id"))) finish++;
            List<Long> learners = new ArrayList<>();
            for (JsonObject s : c.store.where("courseStudies", s -> Store.num(s, "courseId") == id))
                if (!learners.contains(Store.num(s, "userId"))) learners.add(Store.num(s, "userId"));
            v.addProperty("timerNum", timers.size());
            v.addProperty("all", timers.size());
            v.addProperty("finish", finish);
            v.addProperty("logNum", learners.size());
            v.addProperty("commentNum", approvedComments(c, "courseComments", "courseId", id));
            v.addProperty("myStatus", finish == 0 ? 1 : finish < timers.size() ? 2 : 3);
            out.add(v);
        }
        return out;
    }

    /** The course's chapters in order, each with its lessons (dtos) and whether the caller studied each (myStatus 2, else 1). */
    private static Object chapters(Ctx c) {
        long courseId = Store.num(course(c), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : sortedBy(c.store.where("courseChapters", x -> Store.num(x, "courseId") == courseId), "sort")) {
            JsonArray dtos = new JsonArray();
            for (JsonObject t : timers(c, courseId)) {
                if (Store.num(t, "chapterId") != Store.num(ch, "chapterId")) continue;
                JsonObject v = t.deepCopy();
                v.addProperty("myStatus", studied(c, Store.num(t, "id")) ? 2 : 1);
                dtos.add(v);
            }
            ch.add("dtos", dtos);
            out.add(ch);
        }
        return c.page(out);
    }

    // ---- counter-espionage reports

    /** The caller's report of the request's id. */
    private static JsonObject myReport(Ctx c) {
        JsonObject x = c.store.find("espionageReports", c.num("id", 0));
        if (x == null || Store.num(x, "userId") != c.myId()) throw Ctx.fail("举报不存在");
        return x;
    }

    /** Content, type, urgency, photos and videos from the request; the report then waits for review. */
    private static void fillReport(Ctx c, JsonObject x) {
        String content = c.need("content", "具体内容");
        JsonObject type = c.store.find("espionageTypes", "typeId", c.num("reportTypeId", 0));
        if (type == null) throw Ctx.fail("请选择举报类型");
        long urgent = c.num("urgentStatus", -1);
        if (urgent < 0 || urgent > 2) throw Ctx.fail("请选择紧急程度");
        x.addProperty("content", content);
        x.addProperty("reportTypeId", Store.num(type, "typeId"));
        x.addProperty("urgentStatus", String.valueOf(urgent));
        x.add("images", c.arr("images").deepCopy());
        x.add("videos", c.arr("videos").deepCopy());
        x.addProperty("status", "0");
        x.addProperty("remark", "");
    }

    private static List<JsonObject> reportViews(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = withUsers(c, rows);
        for (JsonObject v : out) {
            JsonObject type = c.store.find("espionageTypes", "typeId", Store.num(v, "reportTypeId"));
            v.addProperty("reportTypeName", type == null ? "" : Store.str(type, "title"));
            v.addProperty("userId", String.valueOf(Store.num(v, "userId")));
            if (!v.has("images")) v.add("images", new JsonArray());
            if (!v.has("videos")) v.add("videos", new JsonArray());
        }
        return out;
    }
}
