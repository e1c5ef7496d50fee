// Stands in for the app's REST backend (no such server can be had): the video feed and its
// filters (categories, groups, themes, topics), the video tab's settings, a user's video
// counts (follows, fans, likes received), watching (likes, comments, follows, watch counts),
// reports, a user's own and liked videos, fans and follows, the search suggestions, past seasons'
// pictures and the publish pickers' lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class VideoApi {
    private VideoApi() {
    }

    static void register(Router r) {
        r.open("video/anonymous/videoList", c -> c.page(views(c, videos(c))));
        r.open("video/anonymous/videoCategory", c -> c.page(bySeason(c, "videoCategories")));
        r.open("video/anonymous/videoGroup", c -> c.page(bySeason(c, "videoGroups")));
        r.open("video/anonymous/videoTheme", c -> {
            List<JsonObject> rows = bySeason(c, "videoThemes");
            rows.removeIf(t -> c.has("themeType") && !c.str("themeType").equals(Store.str(t, "themeType"))
                    || c.has("deptId") && c.num("deptId", 0) != Store.num(t, "deptId"));
            return c.page(rows);
        });
        r.open("video/anonymous/videoTopic", c -> c.page(bySeason(c, "videoTopics")));
        r.open("video/anonymous/videoPageIcon", c -> c.store.setting("videoPageIcon"));
        r.open("system/anonymous/uploadVideoButtonBackground", c -> c.store.setting("uploadVideoButtonBackground"));
        r.open("system/anonymous/videoMask", c -> Ctx.array(StartApi.copies(c.store.where("videoMasks",
                m -> !c.has("platform") || c.str("platform").equals(Store.str(m, "platform"))))));
        r.login("video/app/videoUserInfo", VideoApi::userInfo);

        r.login("video/app/videoListMy", c -> c.page(views(c, myVideos(c))));
        r.login("video/app/videoLikedListMy", c -> c.page(views(c, likedVideos(c))));
        r.login("video/app/videoLiked", c -> likeVideo(c, true));
        r.login("video/app/videoCancelLiked", c -> likeVideo(c, false));
        r.login("video/app/videoLikedList", VideoApi::likers);
        r.login("video/app/followUser", c -> follow(c, true));
        r.login("video/app/followUserCancel", c -> follow(c, false));
        r.login("video/app/userWatchVideoAddCount", c -> {
            JsonObject v = watched(c);
            v.addProperty("lookCount", Store.num(v, "lookCount") + 1);
            return null;
        });
        r.login("video/app/userWatchVideoDuration", c -> {
            JsonObject w = new JsonObject();
            w.addProperty("userId", c.myId());
            w.addProperty("videoId", Store.num(watched(c), "id"));
            w.addProperty("videoTitle", c.str("videoTitle"));
            w.addProperty("playTime", c.num("playTime", 0));
            w.addProperty("createTime", Store.now());
            c.store.insert("videoWatches", w);
            return null;
        });
        r.open("video/anonymous/videoCommentList", VideoApi::comments);
        r.login("video/app/videoComment", VideoApi::addComment);
        r.login("video/app/videoCommentLiked", c -> likeComment(c, true));
        r.login("video/app/videoCommentCancelLiked", c -> likeComment(c, false));
        r.login("video/app/uploadImage", c -> {
            Object[] part = c.parts.get("file");
            if (part == null) throw Ctx.fail("请选择图片");
            return AccountApi.keepFile(c.store, (String) part[0], (String) part[1], (byte[]) part[2]);
        });
        r.login("video/app/accusationUserVideo", VideoApi::accuse);
        r.login("video/app/updateVideoStatus", VideoApi::updateStatus);
        r.login("video/app/userFansListMy", c -> c.page(fans(c)));
        r.login("video/app/userFollowListMy", c -> c.page(followed(c)));
        r.open("video/anonymous/userList", c -> c.page(userRows(c)));
        r.open("system/anonymous/post", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("jobPosts", p -> Store.str(p, "postName").contains(c.str("title"))));
            for (JsonObject p : rows) p.addProperty("id", Store.num(p, "postId"));
            return c.page(rows);
        });
        r.open("system/anonymous/dept", c -> c.page(deptRows(c)));
        r.open("system/anonymous/cloudNarrationBackground", c -> Ctx.array(StartApi.copies(c.store.table("seasonImages"))));
        // The publish pickers (FenLeiActivity): does the caller's unit have its own topics (themeType 1),
        // and the topic summaries of a season.
        r.open("video/anonymous/existDeptVideoTheme", c -> c.user != null && !c.store.where("videoThemes",
                t -> "1".equals(Store.str(t, "themeType")) && Store.num(t, "deptId") == Store.num(c.user, "secondDeptId")).isEmpty());
        r.open("video/anonymous/videoTitle", c -> c.page(bySeason(c, "videoTitles")));
    }

    /** The rows of a filter table for the requested seasonNumber (rows without one fit every season), in order. */
    private static List<JsonObject> bySeason(Ctx c, String table) {
        List<JsonObject> rows = StartApi.copies(c.store.where(table, x -> !c.has("seasonNumber") || !x.has("seasonNumber")
                || c.num("seasonNumber", 0) == Store.num(x, "seasonNumber")));
        rows.sort(Store.byNum("orderNum"));
        return rows;
    }

    private static boolean meets(List<Long> wanted, List<Long> has) {
        if (wanted.isEmpty()) return true;
        for (Long w : wanted) if (has.contains(w)) return true;
        return false;
    }

    /**
     * Published videos (status "1") filtered by the request: seasonNumber, videoThemeType,
     * videoThemeIds/videoGroupIds/videoTopicIds (any of), videoCategoryId, userId, videoId, title.
     * videoQueryType: "1" recommended, "2" most watched first, "3" the caller's colleagues (same
     * second-level unit), "0" those of the users the caller follows (the app asks for it only with a login);
     * others ("4", "6") newest first. "4" is not "users one follows": the app sends it without a login (the
     * ideology course, the feeds' tab next to colleagues, which only gate tabs 0 and 4).
     */
    static List<JsonObject> videos(Ctx c) {
        String query = c.str("videoQueryType");
        JsonObject me = c.user;
        long myUnit = me == null ? -1 : Store.num(me, "secondDeptId");
        List<Long> themes = c.nums("videoThemeIds"), groups = c.nums("videoGroupIds"), topics = c.nums("videoTopicIds");
        List<JsonObject> rows = c.store.where("videos", v -> {
            if (!"1".equals(Store.str(v, "status"))) return false;
            // seasonNumber 0 (a unit topic's videos, PrivatePlotDepartPresenter) means every season
            if (c.num("seasonNumber", 0) != 0 && c.num("seasonNumber", 0) != Store.num(v, "seasonNumber")) return false;
            if (c.has("videoThemeType") && c.num("videoThemeType", 0) != Store.num(v, "videoThemeType")) return false;
            if (!meets(themes, Store.nums(v, "themeIds")) || !meets(groups, Store.nums(v, "groupIds"))
                    || !meets(topics, Store.nums(v, "topicIds"))) return false;
            if (c.has("videoCategoryId") && c.num("videoCategoryId", 0) != Store.num(v, "videoCategoryId")) return false;
            if (c.has("userId") && c.num("userId", 0) != Store.num(v, "userId")) return false;
            // the search's picks: a person, a job post or a unit (with the units under it); 0 picks nobody
            if (c.num("videoUserId", 0) > 0 && c.num("videoUserId", 0) != Store.num(v, "userId")) return false;
            JsonObject author = c.store.find("users", Store.num(v, "userId"));
            if (c.num("postId", 0) > 0 && (author == null || c.num("postId", 0) != Store.num(author, "postId"))) return false;
            if (c.num("deptId", 0) > 0 && (author == null || !under(c.store, Store.num(author, "deptId"), c.num("deptId", 0))))
                return false;
            if (c.has("videoId") && c.num("videoId", 0) != Store.num(v, "id")) return false;
            if (!Store.str(v, "title").contains(c.str("title"))) return false;
            switch (query) {
                case "1":
                    return Store.bool(v, "isRecommend");
                case "3":
                    return author != null && Store.num(author, "secondDeptId") == myUnit;
                case "0":
                    return c.store.related("userFollows", "userId", c.myId(), "followUserId", Store.num(v, "userId"));
                default:
                    return true;
            }
        });
        Comparator<JsonObject> newest = Store.byText("releaseTime").reversed();
        rows.sort("2".equals(query) ? Store.byNum("lookCount").reversed().thenComparing(newest) : newest);
        return rows;
    }

    private static JsonArray named(Ctx c, String table, List<Long> ids) {
        JsonArray out = new JsonArray();
        for (long id : ids) {
            JsonObject x = c.store.find(table, id);
            if (x != null) out.add(x.deepCopy());
        }
        return out;
    }

    /** A video as the app's Video reads it: author, unit, category, filters, counts, the caller's marks. */
    static JsonObject view(Ctx c, JsonObject v) {
        JsonObject out = v.deepCopy();
        long id = Store.num(v, "id");
        long author = Store.num(v, "userId");
        JsonObject u = c.store.find("users", author);
        out.addProperty("userNickName", u == null ? "" : Store.str(u, "nickName"));
        out.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
        out.addProperty("realName", AccountApi.shownName(u));
        out.addProperty("deptId", u == null ? 0 : Store.num(u, "secondDeptId"));
        out.addProperty("deptName", u == null ? "" : AccountApi.deptName(c.store, Store.num(u, "secondDeptId")));
        out.addProperty("postName", u == null ? "" : AccountApi.postName(c.store, Store.num(u, "postId")));
        JsonObject cat = c.store.find("videoCategories", Store.num(v, "videoCategoryId"));
        out.addProperty("videoCategoryName", cat == null ? "" : Store.str(cat, "title"));
        out.add("videoThemeList", named(c, "videoThemes", Store.nums(v, "themeIds")));
        out.add("videoGroupList", named(c, "videoGroups", Store.nums(v, "groupIds")));
        out.add("videoTopicList", named(c, "videoTopics", Store.nums(v, "topicIds")));
        out.addProperty("likedCount", c.store.count("videoLikes", l -> Store.num(l, "videoId") == id));
        out.addProperty("commentCount", c.store.count("videoComments", x -> Store.num(x, "videoId") == id && "1".equals(Store.str(x, "status"))));
        out.addProperty("myAlreadyLiked", c.store.related("videoLikes", "userId", c.myId(), "videoId", id));
        out.addProperty("myAlreadyFollow", c.store.related("userFollows", "userId", c.myId(), "followUserId", author));
        return out;
    }

    static List<JsonObject> views(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : rows) out.add(view(c, v));
        return out;
    }

    /** userKey = AES(user id) as the app sends it; without one, the caller. */
    private static Object userInfo(Ctx c) {
        JsonObject u = c.has("userKey") ? AccountApi.userByKey(c.store, c.str("userKey")) : c.me();
        if (u == null) throw Ctx.fail("用户不存在");
        long id = Store.num(u, "id");
        JsonObject out = new JsonObject();
        out.addProperty("followCount", c.store.count("userFollows", f -> Store.num(f, "userId") == id));
        out.addProperty("fansCount", c.store.count("userFollows", f -> Store.num(f, "followUserId") == id));
        out.addProperty("praiseCount", c.store.count("videoLikes", l -> {
            JsonObject v = c.store.find("videos", Store.num(l, "videoId"));
            return v != null && Store.num(v, "userId") == id;
        }));
        out.addProperty("realName", AccountApi.shownName(u));
        out.addProperty("realNameAuthentication", AccountApi.realNamed(u));
        return out;
    }

    /** Whether the unit is the given one or lies under it. */
    static boolean under(Store s, long deptId, long top) {
        for (JsonObject d = s.find("depts", deptId); d != null; d = s.find("depts", Store.num(d, "parentId")))
            if (Store.num(d, "id") == top) return true;
        return false;
    }

    /** The video named by videoId (published or the caller's own). */
    static JsonObject video(Ctx c) {
        JsonObject v = c.store.find("videos", c.num("videoId", 0));
        if (v == null || !"1".equals(Store.str(v, "status")) && Store.num(v, "userId") != c.myId()) throw Ctx.fail("视频不存在");
        return v;
    }

    /** The video watched: a feed video, or else a micro video (PlayerAct1 reports those through the same calls). */
    private static JsonObject watched(Ctx c) {
        JsonObject m = c.store.find("videos", c.num("videoId", 0)) == null ? c.store.find("microVideos", c.num("videoId", 0)) : null;
        return m != null ? m : video(c);
    }

    private static long userParam(Ctx c) {
        return c.num("userId", c.myId());
    }

    /** A user's videos, newest first: all of one's own (drafts, in review, rejected too), only published ones of others. */
    private static List<JsonObject> myVideos(Ctx c) {
        long id = userParam(c);
        List<JsonObject> rows = c.store.where("videos", v -> Store.num(v, "userId") == id
                && (id == c.myId() || "1".equals(Store.str(v, "status"))));
        rows.sort(Store.byText("createTime").reversed());
        return rows;
    }

    /** The published videos a user liked, the latest like first. */
    private static List<JsonObject> likedVideos(Ctx c) {
        long id = userParam(c);
        List<JsonObject> likes = c.store.where("videoLikes", l -> Store.num(l, "userId") == id);
        likes.sort(Store.byText("createTime").reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : likes) {
            JsonObject v = c.store.find("videos", Store.num(l, "videoId"));
            if (v != null && "1".equals(Store.str(v, "status"))) rows.add(v);
        }
        return rows;
    }

    /** Sets the caller's like on or off; answers the video's like count. */
    private static Object likeVideo(Ctx c, boolean on) {
        long id = Store.num(video(c), "id");
        c.store.relate("videoLikes", "userId", c.myId(), "videoId", id, on);
        return c.store.count("videoLikes", l -> Store.num(l, "videoId") == id);
    }

    private static JsonObject person(Ctx c, String field) {
        JsonObject u = c.store.find("users", c.num(field, 0));
        if (u == null) throw Ctx.fail("用户不存在");
        return u;
    }

    private static Object follow(Ctx c, boolean on) {
        c.store.relate("userFollows", "userId", c.myId(), "followUserId", Store.num(person(c, "followUserId"), "id"), on);
        return null;
    }

    private static boolean follows(Ctx c, long a, long b) {
        return c.store.related("userFollows", "userId", a, "followUserId", b);
    }

    /** The unit shown for a user: the second-level unit once the real name is verified. */
    private static String unitOf(Store s, JsonObject u) {
        return u != null && AccountApi.realNamed(u) ? AccountApi.deptName(s, Store.num(u, "secondDeptId")) : "";
    }

    /** Who liked a video (Praise), the latest first, with the caller's follows both ways. */
    private static Object likers(Ctx c) {
        JsonObject v = video(c);
        long id = Store.num(v, "id");
        List<JsonObject> likes = c.store.where("videoLikes", l -> Store.num(l, "videoId") == id);
        likes.sort(Store.byText("createTime").reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : likes) {
            long uid = Store.num(l, "userId");
            JsonObject u = c.store.find("users", uid);
            JsonObject p = new JsonObject();
            p.addProperty("id", Store.num(l, "id"));
            p.addProperty("userId", uid);
            p.addProperty("userNickName", u == null ? "" : Store.str(u, "nickName"));
            p.addProperty("realName", AccountApi.shownName(u));
            p.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
            p.addProperty("videoId", id);
            p.addProperty("videoTitle", Store.str(v, "title"));
            p.addProperty("videoCoverImg", Store.str(v, "videoCoverImg"));
            p.addProperty("createTime", Store.str(l, "createTime"));
            p.addProperty("followHim", follows(c, c.myId(), uid));
            p.addProperty("followYou", follows(c, uid, c.myId()));
            rows.add(p);
        }
        return c.page(rows);
    }

    private static int commentLikes(Ctx c, long commentId) {
        return c.store.count("videoCommentLikes", l -> Store.num(l, "videoCommentId") == commentId);
    }

    /** A video's approved comments and the caller's own (still in review too), newest first. */
    private static Object comments(Ctx c) {
        JsonObject v = video(c);
        long id = Store.num(v, "id");
        List<JsonObject> rows = c.store.where("videoComments", x -> Store.num(x, "videoId") == id
                && ("1".equals(Store.str(x, "status")) || c.user != null && Store.num(x, "userId") == c.myId()));
        rows.sort(Store.byText("createTime").reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject o = x.deepCopy();
            long cid = Store.num(x, "id");
            JsonObject u = c.store.find("users", Store.num(x, "userId"));
            o.addProperty("userNickName", u == null ? "" : Store.str(u, "nickName"));
            o.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
            o.addProperty("videoTitle", Store.str(v, "title"));
            o.addProperty("likedCount", commentLikes(c, cid));
            o.addProperty("isMyAlreadyLiked", c.store.related("videoCommentLikes", "userId", c.myId(), "videoCommentId", cid));
            out.add(o);
        }
        return c.page(out);
    }

    /** A new comment waits for review (status "0") before others see it. */
    private static Object addComment(Ctx c) {
        JsonObject x = new JsonObject();
        x.addProperty("videoId", Store.num(video(c), "id"));
        x.addProperty("userId", c.myId());
        x.addProperty("content", c.need("content", "评论内容"));
        x.addProperty("status", "0");
        x.addProperty("createTime", Store.now());
        c.store.insert("videoComments", x);
        return null;
    }

    private static Object likeComment(Ctx c, boolean on) {
        JsonObject x = c.store.find("videoComments", c.num("videoCommentId", 0));
        if (x == null) throw Ctx.fail("评论不存在");
        long id = Store.num(x, "id");
        c.store.relate("videoCommentLikes", "userId", c.myId(), "videoCommentId", id, on);
        return commentLikes(c, id);
    }

    /** A report of a video, kept for the managers (videoAccusations, handleResult empty until handled). */
    private static Object accuse(Ctx c) {
        JsonObject v = video(c);
        JsonObject a = new JsonObject();
        a.addProperty("videoId", Store.num(v, "id"));
        a.addProperty("videoUserId", Store.num(v, "userId"));
        a.addProperty("accusationUserId", c.myId());
        a.addProperty("reason", c.need("reason", "举报理由"));
        a.addProperty("remark", c.str("remark"));
        for (int i = 1; i <= 4; i++) a.addProperty("reasonImg" + i, c.str("reasonImg" + i));
        a.addProperty("handleResult", "");
        a.addProperty("handleExplain", "");
        a.addProperty("handleTime", "");
        a.addProperty("createTime", Store.now());
        c.store.insert("videoAccusations", a);
        return null;
    }

    /** The owner removes a video, or sends a draft for review. */
    private static Object updateStatus(Ctx c) {
        JsonObject v = c.store.find("videos", c.num("videoId", 0));
        if (v == null || Store.num(v, "userId") != c.myId()) throw Ctx.fail("视频不存在");
        long id = Store.num(v, "id");
        if (c.bool("isRemoved")) {
            c.store.removeWhere("videos", x -> Store.num(x, "id") == id);
        } else if (c.bool("isRelease")) {
            v.addProperty("status", "0");
            v.addProperty("statusDesc", "待审核");
        }
        return null;
    }

    /** A user's fans, the latest first; mutualFollow: the caller follows the fan. */
    private static List<JsonObject> fans(Ctx c) {
        long id = userParam(c);
        List<JsonObject> rows = c.store.where("userFollows", f -> Store.num(f, "followUserId") == id);
        rows.sort(Store.byText("createTime").reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : rows) {
            long fan = Store.num(f, "userId");
            JsonObject u = c.store.find("users", fan);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(f, "id"));
            o.addProperty("userId", id);
            o.addProperty("fansUserId", fan);
            o.addProperty("fansNickName", u == null ? "" : Store.str(u, "nickName"));
            o.addProperty("fansUserAvatar", u == null ? "" : Store.str(u, "avatar"));
            o.addProperty("deptName", unitOf(c.store, u));
            o.addProperty("mutualFollow", follows(c, c.myId(), fan));
            o.addProperty("createTime", Store.str(f, "createTime"));
            out.add(o);
        }
        return out;
    }

    /** Whom a user follows, the latest first; mutualFollow: the caller follows them too. */
    private static List<JsonObject> followed(Ctx c) {
        long id = userParam(c);
        List<JsonObject> rows = c.store.where("userFollows", f -> Store.num(f, "userId") == id);
        rows.sort(Store.byText("createTime").reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : rows) {
            long other = Store.num(f, "followUserId");
            JsonObject u = c.store.find("users", other);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(f, "id"));
            o.addProperty("userId", id);
            o.addProperty("followUserId", other);
            o.addProperty("followNickName", u == null ? "" : Store.str(u, "nickName"));
            o.addProperty("followUserAvatar", u == null ? "" : Store.str(u, "avatar"));
            o.addProperty("deptName", unitOf(c.store, u));
            o.addProperty("mutualFollow", follows(c, c.myId(), other));
            o.addProperty("createTime", Store.str(f, "createTime"));
            out.add(o);
        }
        return out;
    }

    /** Users whose shown name or nickname holds the title (realStatus filters), with the caller's follows. */
    private static List<JsonObject> userRows(Ctx c) {
        String title = c.str("title");
        List<JsonObject> users = c.store.where("users", u -> "0".equals(Store.str(u, "status"))
                && (!c.has("realStatus") || c.str("realStatus").equals(Store.str(u, "realStatus")))
                && (AccountApi.shownName(u).contains(title) || Store.str(u, "nickName").contains(title)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users) {
            long id = Store.num(u, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("userId", id);
            o.addProperty("realName", AccountApi.shownName(u));
            o.addProperty("nickName", Store.str(u, "nickName"));
            o.addProperty("avatar", Store.str(u, "avatar"));
            o.addProperty("deptId", Store.num(u, "secondDeptId"));
            o.addProperty("deptName", unitOf(c.store, u));
            o.addProperty("postName", AccountApi.postName(c.store, Store.num(u, "postId")));
            o.addProperty("fansCount", c.store.count("userFollows", f -> Store.num(f, "followUserId") == id));
            o.addProperty("youFollow", follows(c, c.myId(), id));
            o.addProperty("heFollow", follows(c, id, c.myId()));
            out.add(o);
        }
        return out;
    }

    /** Units below the top one whose name holds the title: each with its names by level (deptName2 = second level). */
    private static List<JsonObject> deptRows(Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : c.store.where("depts", d -> Store.num(d, "parentId") != 0
                && Store.str(d, "deptName").contains(c.str("title")))) {
            List<String> names = new ArrayList<>();
            for (JsonObject x = d; x != null && Store.num(x, "parentId") != 0; x = c.store.find("depts", Store.num(x, "parentId")))
                names.add(0, Store.str(x, "deptName"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(d, "id"));
            for (int level = 2; level <= 5; level++)
                o.addProperty("deptName" + level, names.size() >= level - 1 ? names.get(level - 2) : "");
            o.addProperty("deptNameList2", String.join("/", names));
            out.add(o);
        }
        return out;
    }
}
