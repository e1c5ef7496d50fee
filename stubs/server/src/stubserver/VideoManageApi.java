// Stands in for the app's REST backend (no such server can be had): the video areas past the feed (department topics, ideology course, dashboard, micro videos, review and reports for managers, statistics).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class VideoManageApi {
    private VideoManageApi() {
    }

    /** The review stages that examineProgress reports, in order. */
    private static final String[] STAGES = {"baseDeptExamine", "secondDeptExamine", "propagateExamine", "safeExamine",
            "technicianExamine", "secrecyExamine"};

    static void register(Router r) {
        // department topics (PrivatePlotAct, PrivatePlotDepartAct)
        r.open("system/anonymous/deptBySecond", c -> c.page(units(c.store)));
        r.open("video/anonymous/deptVideoThemeCount", VideoManageApi::deptThemeCounts);
        r.open("video/anonymous/deptVideoThemeDataList", VideoManageApi::deptThemeVideos);
        // the data dashboard
        r.open("video/anonymous/bigDataPanelByTopic", VideoManageApi::dataPanel);
        // micro videos
        r.open("video/anonymous/microVideoCategoryList", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.table("microVideoCategories"));
            rows.sort(Store.byNum("orderNum"));
            return c.page(rows);
        });
        r.open("video/anonymous/microVideoList", c -> c.page(microVideos(c)));
        r.login("video/app/microVideoLiked", c -> likeMicro(c, true));
        r.login("video/app/microVideoCancelLiked", c -> likeMicro(c, false));
        r.open("video/anonymous/microVideoCommentList", VideoManageApi::microComments);
        r.login("video/app/microVideoComment", c -> {
            JsonObject v = micro(c);
            JsonObject row = new JsonObject();
            row.addProperty("videoId", Store.num(v, "id"));
            row.addProperty("userId", c.myId());
            row.addProperty("content", c.need("content", "评论内容"));
            row.addProperty("status", "0");
            row.addProperty("createTime", Store.now());
            c.store.insert("microVideoComments", row);
            return null;
        });
        // managers: review, manage, reports, statistics (all within the manager's own unit)
        r.login("video/app/videoDataCenter", VideoManageApi::dataCenter);
        r.login("video/app/videoNeedExamineList", c -> {
            allowed(c, "approvalStatus");
            return c.page(VideoApi.views(c, toExamine(c, true)));
        });
        r.login("video/app/userVideoManageList", c -> {
            allowed(c, "manageStatus");
            String status = c.num("videoType", 0) == 1 ? "2" : "1";
            List<JsonObject> rows = c.store.where("videos", v -> inUnit(c, v) && status.equals(Store.str(v, "status"))
                    && (!c.has("seasonNumber") || c.num("seasonNumber", 0) == Store.num(v, "seasonNumber")));
            rows.sort(Store.byText("createTime").reversed());
            return c.page(VideoApi.views(c, rows));
        });
        r.login("video/app/examine", VideoManageApi::examine);
        r.login("video/app/examineProgress", VideoManageApi::progress);
        r.login("video/app/videoAccusationList", c -> {
            allowed(c, "accusationStatus");
            List<JsonObject> rows = accusations(c);
            rows.sort(Store.byText("createTime").reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : rows) out.add(accusation(c, a));
            return c.page(out);
        });
        r.login("video/app/videoAccusationById", c -> {
            allowed(c, "accusationStatus");
            long id = c.num("id", 0);
            for (JsonObject a : accusations(c)) if (Store.num(a, "id") == id) return accusation(c, a);
            throw Ctx.fail("举报不存在");
        });
        r.login("video/app/userVideoManageStatistics", VideoManageApi::statistics);
    }

    // ---- department topics

    /** The second-level units (children of a root unit), as DeptSecond rows. */
    static List<JsonObject> units(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : s.table("depts")) {
            JsonObject parent = s.find("depts", Store.num(d, "parentId"));
            if (parent == null || Store.num(parent, "parentId") != 0) continue;
            JsonObject u = new JsonObject();
            u.addProperty("id", Store.num(d, "id"));
            u.addProperty("deptId", Store.num(d, "id"));
            u.addProperty("parentId", Store.num(d, "parentId"));
            u.addProperty("ancestors", "0," + Store.num(d, "parentId"));
            u.addProperty("deptName", Store.str(d, "deptName"));
            u.addProperty("simpleDeptName", Store.str(d, "deptName"));
            u.addProperty("deptNameList", Store.str(parent, "deptName") + "/" + Store.str(d, "deptName"));
            out.add(u);
        }
        out.sort(Store.byNum("id"));
        return out;
    }

    /** A unit's own topics (themeType "1"), in order. */
    private static List<JsonObject> unitThemes(Store s, long deptId) {
        List<JsonObject> rows = s.where("videoThemes", t -> "1".equals(Store.str(t, "themeType")) && Store.num(t, "deptId") == deptId);
        rows.sort(Store.byNum("orderNum"));
        return rows;
    }

    /** The published videos of a topic, newest first. */
    private static List<JsonObject> themeVideos(Store s, long themeId) {
        List<JsonObject> rows = s.where("videos", v -> "1".equals(Store.str(v, "status")) && Store.nums(v, "themeIds").contains(themeId));
        rows.sort(Store.byText("releaseTime").reversed());
        return rows;
    }

    private static String banner(Store s, long deptId) {
        JsonObject b = s.find("deptPlotBanners", "deptId", deptId);
        return b == null ? "" : Store.str(b, "bannerImgUrl");
    }

    private static Object deptThemeCounts(Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : units(c.store)) {
            long id = Store.num(u, "id");
            List<JsonObject> themes = unitThemes(c.store, id);
            int videos = 0;
            for (JsonObject t : themes) videos += themeVideos(c.store, Store.num(t, "id")).size();
            JsonObject row = new JsonObject();
            row.addProperty("deptId", id);
            row.addProperty("themeCount", themes.size());
            row.addProperty("themeVideoCount", videos);
            row.addProperty("bannerImgUrl", banner(c.store, id));
            out.add(row);
        }
        return Ctx.array(out);
    }

    /** Each topic of the unit with its newest `size` videos (topics without any come too: the app skips them). */
    private static Object deptThemeVideos(Ctx c) {
        long deptId = c.num("deptId", 0);
        int size = (int) c.num("size", 6);
        JsonArray out = new JsonArray();
        for (JsonObject t : unitThemes(c.store, deptId)) {
            List<JsonObject> videos = themeVideos(c.store, Store.num(t, "id"));
            JsonObject row = new JsonObject();
            row.add("videoTheme", t.deepCopy());
            row.add("userVideo", Ctx.array(VideoApi.views(c, videos.subList(0, Math.min(size, videos.size())))));
            out.add(row);
        }
        return out;
    }

    // ---- the data dashboard

    private static boolean hasTopic(Store s, JsonObject v, boolean life) {
        for (long id : Store.nums(v, "topicIds")) {
            JsonObject t = s.find("videoTopics", id);
            if (t != null && "JLGZ".equals(Store.str(t, "typeKey")) == life) return true;
        }
        return false;
    }

    /**
     * Per unit, over the published videos of the season and topic type (and the one topic asked for):
     * videos with a work topic and with a life ("JLGZ") topic, the authors, the likes and the
     * recommended ones; ordered by orderByType (0 authors, 1 work, 2 life, 4 likes, 5 work + life).
     */
    private static Object dataPanel(Ctx c) {
        List<JsonObject> videos = c.store.where("videos", v -> "1".equals(Store.str(v, "status"))
                && (!c.has("seasonNumber") || c.num("seasonNumber", 0) == Store.num(v, "seasonNumber"))
                && (!c.has("videoThemeType") || c.num("videoThemeType", 0) == Store.num(v, "videoThemeType"))
                && (!c.has("videoThemeId") || Store.nums(v, "themeIds").contains(c.num("videoThemeId", 0))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : units(c.store)) {
            long unit = Store.num(u, "id");
            int work = 0, life = 0, liked = 0, recommended = 0;
            Set<Long> authors = new HashSet<>();
            for (JsonObject v : videos) {
                JsonObject author = c.store.find("users", Store.num(v, "userId"));
                if (author == null || Store.num(author, "secondDeptId") != unit) continue;
                long id = Store.num(v, "id");
                authors.add(Store.num(v, "userId"));
                if (hasTopic(c.store, v, false)) work++;
                if (hasTopic(c.store, v, true)) life++;
                liked += c.store.count("videoLikes", l -> Store.num(l, "videoId") == id);
                if (Store.bool(v, "isRecommend")) recommended++;
            }
            int staff = c.store.count("users", x -> Store.num(x, "secondDeptId") == unit);
            JsonObject row = new JsonObject();
            row.addProperty("deptName", Store.str(u, "deptName"));
            row.addProperty("simpleDeptName", Store.str(u, "simpleDeptName"));
            row.addProperty("deptUserCount", staff);
            row.addProperty("workTopicCount", work);
            row.addProperty("lifeTopicCount", life);
            row.addProperty("joinUserCount", authors.size());
            row.addProperty("joinRate", staff == 0 ? 0 : Math.round(authors.size() * 10000.0 / staff) / 100.0);
            row.addProperty("likedCount", liked);
            row.addProperty("recommendCount", recommended);
            out.add(row);
        }
        String key;
        switch ((int) c.num("orderByType", 5)) {
            case 0: key = "joinUserCount"; break;
            case 1: key = "workTopicCount"; break;
            case 2: key = "lifeTopicCount"; break;
            case 4: key = "likedCount"; break;
            default: key = null;
        }
        out.sort(key == null ? java.util.Comparator.<JsonObject>comparingLong(x -> -(Store.num(x, "workTopicCount")
                + Store.num(x, "lifeTopicCount"))) : Store.byNum(key).reversed());
        return Ctx.array(out);
    }

    // ---- micro videos

    private static JsonObject micro(Ctx c) {
        JsonObject v = c.store.find("microVideos", c.num("videoId", 0));
        if (v == null || !"1".equals(Store.str(v, "status"))) throw Ctx.fail("视频不存在");
        return v;
    }

    private static int microLikes(Store s, long id) {
        return s.count("microVideoLikes", l -> Store.num(l, "videoId") == id);
    }

    /** Published micro videos of the category (if one is asked for); videoQueryType 1: most liked first, else newest first. */
    private static List<JsonObject> microVideos(Ctx c) {
        List<JsonObject> rows = c.store.where("microVideos", v -> "1".equals(Store.str(v, "status"))
                && (!c.has("videoCategoryId") || c.num("videoCategoryId", 0) == Store.num(v, "videoCategoryId")));
        java.util.Comparator<JsonObject> newest = Store.byText("releaseTime").reversed();
        rows.sort(c.num("videoQueryType", 0) == 1
                ? java.util.Comparator.<JsonObject>comparingInt(v -> -microLikes(c.store, Store.num(v, "id"))).thenComparing(newest)
                : newest);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : rows) {
            long id = Store.num(v, "id");
            JsonObject x = VideoApi.view(c, v);
            x.addProperty("likedCount", microLikes(c.store, id));
            x.addProperty("commentCount", c.store.count("microVideoComments",
                    m -> Store.num(m, "videoId") == id && "1".equals(Store.str(m, "status"))));
            x.addProperty("myAlreadyLiked", c.store.related("microVideoLikes", "userId", c.myId(), "videoId", id));
            out.add(x);
        }
        return out;
    }

    private static Object likeMicro(Ctx c, boolean on) {
        c.store.relate("microVideoLikes", "userId", c.myId(), "videoId", Store.num(micro(c), "id"), on);
        return null;
    }

    /** The approved comments, and the caller's own still waiting for review, newest first. */
    private static Object microComments(Ctx c) {
        long id = Store.num(micro(c), "id");
        List<JsonObject> rows = StartApi.copies(c.store.where("microVideoComments", m -> Store.num(m, "videoId") == id
                && ("1".equals(Store.str(m, "status")) || c.user != null && Store.num(m, "userId") == c.myId())));
        rows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
        for (JsonObject m : rows) {
            JsonObject u = c.store.find("users", Store.num(m, "userId"));
            m.addProperty("userNickName", u == null ? "" : Store.str(u, "nickName"));
            m.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
        }
        return c.page(rows);
    }

    // ---- managers

    /** The caller, who must hold the flag (manageStatus, approvalStatus or accusationStatus). */
    private static JsonObject allowed(Ctx c, String flag) {
        JsonObject me = c.me();
        if (!Store.bool(me, flag)) throw new Ctx.Fail("403", "没有权限");
        return me;
    }

    /** Whether the video's author belongs to the caller's unit. */
    private static boolean inUnit(Ctx c, JsonObject v) {
        JsonObject author = c.store.find("users", Store.num(v, "userId"));
        long unit = Store.num(c.user, "secondDeptId");
        return author != null && unit != 0 && Store.num(author, "secondDeptId") == unit;
    }

    /** The caller's review stage (videoExaminers), secondDeptExamine when none is set. */
    private static String stage(Ctx c) {
        JsonObject e = c.store.find("videoExaminers", "userId", c.myId());
        return e == null ? "secondDeptExamine" : Store.str(e, "stage");
    }

    private static JsonObject examined(Store s, long videoId, String stage) {
        JsonObject last = null;
        for (JsonObject e : s.table("videoExamines"))
            if (Store.num(e, "videoId") == videoId && stage.equals(Store.str(e, "stage"))) last = e;
        return last;
    }

    /** Videos waiting for review in the caller's unit that the caller's stage has not passed yet, newest first. */
    private static List<JsonObject> toExamine(Ctx c, boolean bySeason) {
        String stage = stage(c);
        List<JsonObject> rows = c.store.where("videos", v -> "0".equals(Store.str(v, "status")) && inUnit(c, v)
                && examined(c.store, Store.num(v, "id"), stage) == null
                && (!bySeason || !c.has("seasonNumber") || c.num("seasonNumber", 0) == Store.num(v, "seasonNumber")));
        rows.sort(Store.byText("createTime").reversed());
        return rows;
    }

    /** The reports on videos of the caller's unit. */
    private static List<JsonObject> accusations(Ctx c) {
        return c.store.where("videoAccusations", a -> {
            JsonObject v = c.store.find("videos", Store.num(a, "videoId"));
            return v != null && inUnit(c, v);
        });
    }

    private static boolean handled(JsonObject a) {
        return "2".equals(Store.str(a, "handleResult"));
    }

    private static Object dataCenter(Ctx c) {
        JsonObject me = c.me();
        JsonObject out = new JsonObject();
        out.addProperty("videoNeedExamineCount", Store.bool(me, "approvalStatus") ? toExamine(c, false).size() : 0);
        int reports = 0;
        if (Store.bool(me, "accusationStatus")) for (JsonObject a : accusations(c)) if (!handled(a)) reports++;
        out.addProperty("videoNeedComplaintConfirmCount", reports);
        return out;
    }

    /** A report as ReportNotice reads it: the reporter, the video and its author. */
    private static JsonObject accusation(Ctx c, JsonObject a) {
        JsonObject out = a.deepCopy();
        JsonObject by = c.store.find("users", Store.num(a, "accusationUserId"));
        JsonObject v = c.store.find("videos", Store.num(a, "videoId"));
        JsonObject author = v == null ? null : c.store.find("users", Store.num(v, "userId"));
        out.addProperty("accusationUserNickName", by == null ? "" : Store.str(by, "nickName"));
        out.addProperty("accusationUserAvatar", by == null ? "" : Store.str(by, "avatar"));
        out.addProperty("videoTitle", v == null ? "" : Store.str(v, "title"));
        out.addProperty("videoCoverImg", v == null ? "" : Store.str(v, "videoCoverImg"));
        out.addProperty("videoUserId", author == null ? 0 : Store.num(author, "id"));
        out.addProperty("videoUserNickName", author == null ? "" : Store.str(author, "nickName"));
        out.addProperty("videoUserAvatar", author == null ? "" : Store.str(author, "avatar"));
        return out;
    }

    /**
     * status "1" passes the caller's review stage (the video is published once every stage that
     * has an examiner has passed it), "2" rejects it with the remark as the reason; both need
     * approvalStatus and a video waiting for review. "4" takes a published video down (manageStatus
     * or accusationStatus) and settles its open reports with the remark.
     */
    private static Object examine(Ctx c) {
        JsonObject me = c.me();
        JsonObject v = c.store.find("videos", c.num("id", 0));
        if (v == null || !inUnit(c, v)) throw Ctx.fail("视频不存在");
        long id = Store.num(v, "id");
        String status = c.str("status");
        String now = Store.now();
        if ("1".equals(status) || "2".equals(status)) {
            allowed(c, "approvalStatus");
            if (!"0".equals(Store.str(v, "status"))) throw Ctx.fail("该视频已审核");
            String remark = "2".equals(status) ? c.need("remark", "驳回理由") : c.str("remark");
            JsonObject e = new JsonObject();
            e.addProperty("videoId", id);
            e.addProperty("stage", stage(c));
            e.addProperty("operUserId", c.myId());
            e.addProperty("operResult", "1".equals(status) ? "5" : "3");
            e.addProperty("remark", remark);
            e.addProperty("createTime", now);
            c.store.insert("videoExamines", e);
            if ("2".equals(status)) {
                v.addProperty("status", "2");
                v.addProperty("statusDesc", "已驳回");
                v.addProperty("rejectReason", remark);
            } else {
                boolean all = true;
                for (JsonObject x : c.store.table("videoExaminers")) {
                    JsonObject passed = examined(c.store, id, Store.str(x, "stage"));
                    if (passed == null || !"5".equals(Store.str(passed, "operResult"))) all = false;
                }
                if (all) {
                    v.addProperty("status", "1");
                    v.addProperty("statusDesc", "已发布");
                    v.addProperty("releaseTime", now);
                }
            }
        } else if ("4".equals(status)) {
            if (!Store.bool(me, "manageStatus") && !Store.bool(me, "accusationStatus")) throw new Ctx.Fail("403", "没有权限");
            if (!"1".equals(Store.str(v, "status"))) throw Ctx.fail("该视频未发布");
            String remark = c.need("remark", "下架理由");
            v.addProperty("status", "4");
            v.addProperty("statusDesc", "已下架");
            v.addProperty("removeReason", remark);
            for (JsonObject a : c.store.where("videoAccusations", a -> Store.num(a, "videoId") == id && !handled(a))) {
                a.addProperty("handleResult", "2");
                a.addProperty("handleExplain", remark);
                a.addProperty("handleUserId", c.myId());
                a.addProperty("handleTime", now);
            }
        } else {
            throw Ctx.fail("审核状态不正确");
        }
        return null;
    }

    /** Each review stage's latest result for the video ({operUserId: 0} where it has none yet). */
    private static Object progress(Ctx c) {
        c.me();
        JsonObject v = c.store.find("videos", c.num("videoId", 0));
        if (v == null) throw Ctx.fail("视频不存在");
        JsonObject out = new JsonObject();
        for (String stage : STAGES) {
            JsonObject e = examined(c.store, Store.num(v, "id"), stage);
            JsonObject row = new JsonObject();
            row.addProperty("operUserId", e == null ? 0 : Store.num(e, "operUserId"));
            row.addProperty("operResult", e == null ? "" : Store.str(e, "operResult"));
            row.addProperty("remark", e == null ? "" : Store.str(e, "remark"));
            row.addProperty("createTime", e == null ? "" : Store.str(e, "createTime"));
            out.add(stage, row);
        }
        return out;
    }

    /** The people of the caller's unit who have (videoType 1) or have not (0) published a video in the season. */
    private static Object statistics(Ctx c) {
        allowed(c, "manageStatus");
        long unit = Store.num(c.user, "secondDeptId");
        boolean published = c.num("videoType", 0) == 1;
        List<JsonObject> people = c.store.where("users", u -> unit != 0 && Store.num(u, "secondDeptId") == unit);
        people.sort(Store.byNum("id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : people) {
            long id = Store.num(u, "id");
            boolean has = c.store.count("videos", v -> Store.num(v, "userId") == id && "1".equals(Store.str(v, "status"))
                    && (!c.has("seasonNumber") || c.num("seasonNumber", 0) == Store.num(v, "seasonNumber"))) > 0;
            if (has != published) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("userId", id);
            row.addProperty("deptId", Store.num(u, "deptId"));
            row.addProperty("realName", AccountApi.shownName(u));
            row.addProperty("nickName", Store.str(u, "nickName"));
            row.addProperty("avatar", Store.str(u, "avatar"));
            row.addProperty("deptName", AccountApi.deptName(c.store, Store.num(u, "deptId")));
            row.addProperty("deptNameList", AccountApi.deptFullName(c.store, Store.num(u, "deptId")));
            row.addProperty("createTime", Store.str(u, "createTime"));
            out.add(row);
        }
        return c.page(out);
    }
}
