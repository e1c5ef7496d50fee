// Stands in for the app's REST backend (no such server can be had): the video feed and its
// filters (categories, groups, themes, topics), the video tab's settings, and a user's video
// counts (follows, fans, likes received).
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
        r.open("video/anonymous/videoTheme", c -> c.page(bySeason(c, "videoThemes")));
        r.open("video/anonymous/videoTopic", c -> c.page(bySeason(c, "videoTopics")));
        r.open("video/anonymous/videoPageIcon", c -> c.store.setting("videoPageIcon"));
        r.open("system/anonymous/uploadVideoButtonBackground", c -> c.store.setting("uploadVideoButtonBackground"));
        r.open("system/anonymous/videoMask", c -> Ctx.array(StartApi.copies(c.store.where("videoMasks",
                m -> !c.has("platform") || c.str("platform").equals(Store.str(m, "platform"))))));
        r.login("video/app/videoUserInfo", VideoApi::userInfo);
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
     * second-level unit), "4" users the caller follows; others ("0", "6") newest first.
     */
    static List<JsonObject> videos(Ctx c) {
        String query = c.str("videoQueryType");
        JsonObject me = c.user;
        long myUnit = me == null ? -1 : Store.num(me, "secondDeptId");
        List<Long> themes = c.nums("videoThemeIds"), groups = c.nums("videoGroupIds"), topics = c.nums("videoTopicIds");
        List<JsonObject> rows = c.store.where("videos", v -> {
            if (!"1".equals(Store.str(v, "status"))) return false;
            if (c.has("seasonNumber") && c.num("seasonNumber", 0) != Store.num(v, "seasonNumber")) return false;
            if (c.has("videoThemeType") && c.num("videoThemeType", 0) != Store.num(v, "videoThemeType")) return false;
            if (!meets(themes, Store.nums(v, "themeIds")) || !meets(groups, Store.nums(v, "groupIds"))
                    || !meets(topics, Store.nums(v, "topicIds"))) return false;
            if (c.has("videoCategoryId") && c.num("videoCategoryId", 0) != Store.num(v, "videoCategoryId")) return false;
            if (c.has("userId") && c.num("userId", 0) != Store.num(v, "userId")) return false;
            if (c.has("videoId") && c.num("videoId", 0) != Store.num(v, "id")) return false;
            if (!Store.str(v, "title").contains(c.str("title"))) return false;
            switch (query) {
                case "1":
                    return Store.bool(v, "isRecommend");
                case "3": {
                    JsonObject author = c.store.find("users", Store.num(v, "userId"));
                    return author != null && Store.num(author, "secondDeptId") == myUnit;
                }
                case "4":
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
        out.addProperty("commentCount", c.store.count("videoComments", x -> Store.num(x, "videoId") == id));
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
}
