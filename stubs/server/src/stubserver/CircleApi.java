// Stands in for the app's REST backend (no such server can be had): circles and their posts, with
// follows, likes and comments counted from what users have done.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CircleApi {
    private CircleApi() {
    }

    static void register(Router r) {
        r.open("system/anonymous/circleList", c -> c.page(circleViews(c, circles(c))));
        r.open("system/anonymous/recommendCirclePostsList", c -> c.page(postViews(c, posts(c))));
        r.login("system/app/circle/circlePostsLiked", CircleApi::like);
        r.login("system/app/circle/circleList", c -> c.page(circleViews(c, circles(c))));
        r.login("system/app/circle/recommendCirclePostsList", c -> c.page(postViews(c, posts(c))));
        r.login("system/app/circle/circleInfo", c -> circleViews(c, java.util.Collections.singletonList(circle(c))).get(0));
        r.login("system/app/circle/circlePostsList", c -> c.page(postViews(c, posts(c))));
        r.login("system/app/circle/followCircle", CircleApi::followCircle);
        r.login("system/app/circle/followCircleList", c -> c.page(circleViews(c, followed(c))));
        r.login("system/app/circle/followCirclePostsList", c -> {
            List<Long> ids = new ArrayList<>();
            for (JsonObject x : followed(c)) ids.add(Store.num(x, "circleId"));
            List<JsonObject> rows = c.store.where("posts", p -> visible(p) && ids.contains(Store.num(p, "circleId")));
            rows.sort(Store.byText("createTime").reversed());
            return c.page(postViews(c, rows));
        });
        r.login("system/app/circle/circlePostsInfo", CircleApi::postInfo);
        r.login("system/app/circle/circlePostsCommentList", c -> {
            long id = post(c).get("circlePostsId").getAsLong();
            return c.page(commentViews(c, c.store.where("postComments", x -> Store.num(x, "circlePostsId") == id && visible(x))));
        });
        r.login("system/app/circle/circlePostsComment", CircleApi::comment);
        r.login("system/app/circle/createCircle", CircleApi::createCircle);
        r.login("system/app/circle/createPosts", CircleApi::createPost);
        // The caller's own posts and comments, whatever their review status.
        r.login("system/app/circle/createCirclePostsList", c -> {
            List<JsonObject> rows = c.store.where("posts", p -> Store.num(p, "userId") == c.myId()
                    && !"1".equals(Store.str(p, "removed")));
            rows.sort(Store.byText("createTime").reversed());
            return c.page(postViews(c, rows));
        });
        r.login("system/app/circle/createCirclePostsCommentList", c -> c.page(commentViews(c, c.store.where("postComments",
                x -> Store.num(x, "userId") == c.myId() && !"1".equals(Store.str(x, "removed"))))));
        r.login("system/app/circle/deleteCirclePostsComment", CircleApi::deleteComment);
    }

    /**
     * Open circles; showType 1 keeps those recommended for the home page, showType 2 puts the most
     * followed first; circleName filters.
     */
    static List<JsonObject> circles(Ctx c) {
        List<JsonObject> rows = c.store.where("circles", x -> "0".equals(Store.str(x, "status"))
                && (c.num("showType", 0) != 1 || "1".equals(Store.str(x, "homePageRecommend")))
                && Store.str(x, "circleName").contains(c.str("circleName")));
        rows.sort(Store.byNum("orderNum"));
        if (c.num("showType", 0) == 2) rows.sort(Comparator.comparingInt((JsonObject x) -> -followers(c, x)));
        return rows;
    }

    static int followers(Ctx c, JsonObject circle) {
        long id = Store.num(circle, "circleId");
        return c.store.count("circleFollows", f -> Store.num(f, "circleId") == id);
    }

    /** The open circle of the request's circleId. */
    static JsonObject circle(Ctx c) {
        JsonObject x = c.store.find("circles", "circleId", c.num("circleId", 0));
        if (x == null || !"0".equals(Store.str(x, "status"))) throw Ctx.fail("圈子不存在");
        return x;
    }

    /** The open circles the caller follows, the latest followed first. */
    static List<JsonObject> followed(Ctx c) {
        List<JsonObject> follows = c.store.where("circleFollows", f -> Store.num(f, "userId") == c.myId());
        follows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : follows) {
            JsonObject x = c.store.find("circles", "circleId", Store.num(f, "circleId"));
            if (x != null && "0".equals(Store.str(x, "status"))) out.add(x);
        }
        return out;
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

    /**
     * A shown post or comment: status "2" (the app's "0" awaits review, "1" is rejected, "3" closed), not removed;
     * having no reviewer, the stand-in shows what is written at once.
     */
    static boolean visible(JsonObject p) {
        return "2".equals(Store.str(p, "status")) && !"1".equals(Store.str(p, "removed"));
    }

    static int likes(Ctx c, long postId) {
        return c.store.count("postLikes", l -> Store.num(l, "circlePostsId") == postId);
    }

    /**
     * Shown posts (of circleId, when given; keyWord in the title, text or author's name):
     * recommendType "0" (the recommended lists) or "2" (a circle's posts) puts pinned posts first,
     * then the most liked and looked at; otherwise newest first.
     */
    static List<JsonObject> posts(Ctx c) {
        String key = c.str("keyWord").trim();
        List<JsonObject> rows = c.store.where("posts", p -> visible(p)
                && (!c.has("circleId") || c.num("circleId", 0) == Store.num(p, "circleId"))
                && (Store.str(p, "postsTitle").contains(key) || Store.str(p, "remark").contains(key)
                || AccountApi.shownName(c.store.find("users", Store.num(p, "userId"))).contains(key)));
        Comparator<JsonObject> newest = Store.byText("createTime").reversed();
        boolean hot = c.path.endsWith("recommendCirclePostsList") ? "0".equals(c.str("recommendType"))
                : "2".equals(c.str("recommendType"));
        if (hot) {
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
                x -> Store.num(x, "circlePostsId") == id && visible(x));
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

    /** Comments newest first, each with the title of its post. */
    static List<JsonObject> commentViews(Ctx c, List<JsonObject> rows) {
        rows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject v = commentView(c, x);
            JsonObject p = c.store.find("posts", "circlePostsId", Store.num(x, "circlePostsId"));
            v.addProperty("postsTitle", p == null ? "" : Store.str(p, "postsTitle"));
            out.add(v);
        }
        return out;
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

    /** The shown post of the request's circlePostsId. */
    private static JsonObject post(Ctx c) {
        JsonObject p = c.store.find("posts", "circlePostsId", c.num("circlePostsId", 0));
        if (p == null || !visible(p)) throw Ctx.fail("帖子不存在");
        return p;
    }

    /** Reading a post counts a look. */
    private static Object postInfo(Ctx c) {
        JsonObject p = post(c);
        p.addProperty("lookCount", Store.num(p, "lookCount") + 1);
        return postView(c, p);
    }

    private static Object comment(Ctx c) {
        JsonObject p = post(c);
        JsonObject x = new JsonObject();
        x.addProperty("circlePostsId", Store.num(p, "circlePostsId"));
        x.addProperty("userId", c.myId());
        x.addProperty("content", c.need("content", "评论内容"));
        x.addProperty("systemComment", "0");
        x.addProperty("status", "2");
        x.addProperty("removed", "0");
        x.addProperty("createBy", Store.str(c.me(), "userName"));
        x.addProperty("createTime", Store.now());
        c.store.insert("postComments", x);
        return null;
    }

    /** Removes the caller's own comment; another's is refused. */
    private static Object deleteComment(Ctx c) {
        JsonObject x = c.store.find("postComments", c.num("id", 0));
        if (x == null || "1".equals(Store.str(x, "removed"))) throw Ctx.fail("评论不存在");
        if (Store.num(x, "userId") != c.myId()) throw Ctx.fail("只能删除自己的评论");
        x.addProperty("removed", "1");
        return null;
    }

    /** follow true/false sets the caller's follow on or off; answers the circle's follower count. */
    private static Object followCircle(Ctx c) {
        JsonObject x = circle(c);
        c.store.relate("circleFollows", "userId", c.myId(), "circleId", Store.num(x, "circleId"), c.bool("follow"));
        return followers(c, x);
    }

    private static Object createCircle(Ctx c) {
        String name = c.need("circleName", "圈子名称");
        if (!c.store.where("circles", x -> Store.str(x, "circleName").equals(name)).isEmpty())
            throw Ctx.fail("圈子名称已存在");
        JsonObject x = new JsonObject();
        x.addProperty("circleName", name);
        x.addProperty("imageUrl", c.need("imageUrl", "圈子照片"));
        x.addProperty("remark", c.need("remark", "圈子说明"));
        x.addProperty("homePageRecommend", "0");
        x.addProperty("orderNum", c.store.table("circles").size() + 1);
        x.addProperty("status", "0");
        x.addProperty("userId", c.myId());
        x.addProperty("firstLetter", firstLetter(name));
        x.addProperty("createBy", Store.str(c.me(), "userName"));
        x.addProperty("createTime", Store.now());
        return c.store.insert("circles", "circleId", x);
    }

    private static Object createPost(Ctx c) {
        JsonObject circle = circle(c);
        JsonObject p = new JsonObject();
        p.addProperty("circleId", Store.num(circle, "circleId"));
        p.addProperty("userId", c.myId());
        p.addProperty("postsTitle", c.need("postsTitle", "标题"));
        p.addProperty("remark", c.str("remark"));
        JsonArray images = new JsonArray();
        for (com.google.gson.JsonElement e : c.arr("imageUrls")) images.add(e.getAsString());
        p.add("imageUrls", images);
        p.addProperty("lookCount", 0);
        p.addProperty("pageTop", "0");
        p.addProperty("status", "2");
        p.addProperty("removed", "0");
        p.addProperty("orderNum", 0);
        p.addProperty("createBy", Store.str(c.me(), "userName"));
        p.addProperty("createTime", Store.now());
        return c.store.insert("posts", "circlePostsId", p);
    }

    private static final String[] LETTER_STARTS = {"阿", "芭", "擦", "搭", "蛾", "发", "噶", "哈", "击", "喀", "垃", "妈", "拿",
            "哦", "啪", "期", "然", "撒", "塌", "挖", "昔", "压", "匝"};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The capital initial of a name, for a Chinese first character the initial of its pinyin (by the collation order). */
    static String firstLetter(String name) {
        char f = name.charAt(0);
        if (f < 128) return Character.isLetter(f) ? String.valueOf(Character.toUpperCase(f)) : "#";
        Collator zh = Collator.getInstance(Locale.CHINA);
        for (int i = LETTER_STARTS.length - 1; i >= 0; i--)
            if (zh.compare(String.valueOf(f), LETTER_STARTS[i]) >= 0) return String.valueOf(LETTERS.charAt(i));
        return "#";
    }
}
