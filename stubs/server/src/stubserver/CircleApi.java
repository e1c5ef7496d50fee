// Stands in for the app's REST backend (no such server can be had): circles and their posts, with
// follows, likes and comments counted from what users have done.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CircleApi {
    private CircleApi() {
    }

    static void register(Router r) {
        r.open("system/anonymous/circleList", c -> c.page(circleViews(c, circles(c))));
        r.open("system/anonymous/recommendCirclePostsList", c -> c.page(postViews(c, posts(c))));
        r.login("system/app/circle/circlePostsLiked", CircleApi::like);
    }

    /** Open circles; showType 1 keeps those recommended for the home page; circleName filters. */
    static List<JsonObject> circles(Ctx c) {
        List<JsonObject> rows = c.store.where("circles", x -> "0".equals(Store.str(x, "status"))
                && (c.num("showType", 0) != 1 || "1".equals(Store.str(x, "homePageRecommend")))
                && Store.str(x, "circleName").contains(c.str("circleName")));
        rows.sort(Store.byNum("orderNum"));
        return rows;
    }

    static List<JsonObject> circleViews(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject v = x.deepCopy();
            long id = Store.num(x, "circleId");
            v.addProperty("followCount", c.store.count("circleFollows", f -> Store.num(f, "circleId") == id));
            v.addProperty("postsCount", c.store.count("posts", p -> Store.num(p, "circleId") == id && visible(p)));
            v.addProperty("ifFollow", c.store.related("circleFollows", "userId", c.myId(), "circleId", id));
            JsonObject u = c.store.find("users", Store.num(x, "userId"));
            v.addProperty("userId", String.valueOf(Store.num(x, "userId")));
            v.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
            v.addProperty("realName", AccountApi.shownName(u));
            v.addProperty("userName", u == null ? "" : Store.str(u, "userName"));
            v.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
            out.add(v);
        }
        return out;
    }

    static boolean visible(JsonObject p) {
        return "0".equals(Store.str(p, "status")) && !"1".equals(Store.str(p, "removed"));
    }

    static int likes(Ctx c, long postId) {
        return c.store.count("postLikes", l -> Store.num(l, "circlePostsId") == postId);
    }

    /**
     * Shown posts (of circleId, when given): recommendType "0" puts pinned posts first, then the
     * most liked and looked at; "1" is newest first.
     */
    static List<JsonObject> posts(Ctx c) {
        List<JsonObject> rows = c.store.where("posts", p -> visible(p)
                && (!c.has("circleId") || c.num("circleId", 0) == Store.num(p, "circleId")));
        Comparator<JsonObject> newest = Store.byText("createTime").reversed();
        if ("0".equals(c.str("recommendType"))) {
            rows.sort(Comparator.<JsonObject, String>comparing(p -> Store.str(p, "pageTop")).reversed()
                    .thenComparing(Comparator.<JsonObject>comparingLong(
                            p -> likes(c, Store.num(p, "circlePostsId")) * 10 + Store.num(p, "lookCount")).reversed())
                    .thenComparing(newest));
        } else {
            rows.sort(newest);
        }
        return rows;
    }

    /** A post as the app's Posts reads it: author, circle, counts, the caller's marks, last comments. */
    static JsonObject postView(Ctx c, JsonObject p) {
        JsonObject v = p.deepCopy();
        long id = Store.num(p, "circlePostsId");
        long author = Store.num(p, "userId");
        JsonObject u = c.store.find("users", author);
        JsonObject circle = c.store.find("circles", "circleId", Store.num(p, "circleId"));
        v.addProperty("circleName", circle == null ? "" : Store.str(circle, "circleName"));
        v.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
        v.addProperty("realName", AccountApi.shownName(u));
        v.addProperty("userName", u == null ? "" : Store.str(u, "userName"));
        v.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
        v.addProperty("likedCount", likes(c, id));
        List<JsonObject> comments = c.store.where("postComments",
                x -> Store.num(x, "circlePostsId") == id && "0".equals(Store.str(x, "status")));
        comments.sort(Store.byText("createTime").reversed());
        v.addProperty("commentCount", comments.size());
        v.addProperty("ifLiked", c.store.related("postLikes", "userId", c.myId(), "circlePostsId", id));
        v.addProperty("ifFollow", c.store.related("userFollows", "userId", c.myId(), "followUserId", author));
        List<JsonObject> last = new ArrayList<>();
        for (JsonObject x : comments.subList(0, Math.min(3, comments.size()))) last.add(commentView(c, x));
        v.add("postsCommentList", Ctx.array(last));
        return v;
    }

    static JsonObject commentView(Ctx c, JsonObject x) {
        JsonObject v = x.deepCopy();
        JsonObject u = c.store.find("users", Store.num(x, "userId"));
        v.addProperty("userId", String.valueOf(Store.num(x, "userId")));
        v.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
        v.addProperty("realName", AccountApi.shownName(u));
        v.addProperty("userName", u == null ? "" : Store.str(u, "userName"));
        v.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
        return v;
    }

    static List<JsonObject> postViews(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) out.add(postView(c, p));
        return out;
    }

    /** liked true/false sets the caller's like on or off; answers the post's like count. */
    private static Object like(Ctx c) {
        long id = c.num("circlePostsId", 0);
        JsonObject p = c.store.find("posts", "circlePostsId", id);
        if (p == null || !visible(p)) throw Ctx.fail("帖子不存在");
        c.store.relate("postLikes", "userId", c.myId(), "circlePostsId", id, c.bool("liked"));
        return likes(c, id);
    }
}
