// Stands in for the app's REST backend (no such server can be had): message notices (official,
// department and post groups, with the home-page popups and who has read what; each group's list),
// each user's system messages, and the likes that others gave the user's videos.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageApi {
    private MessageApi() {
    }

    /** noticeType of the three groups that groupMessageNoticeList answers for. */
    static final String[][] GROUPS = {{"officialMessage", "0"}, {"deptMessage", "1"}, {"postMessage", "2"}};

    static void register(Router r) {
        r.login("video/app/userSystemMessageUnReadCount", c -> c.store.count("systemMessages",
                m -> Store.num(m, "receiveUserId") == c.myId() && "0".equals(Store.str(m, "userRead"))));
        r.login("system/app/messageNotice/homePageMessageNoticeList", c ->
                c.page(views(c, visible(c, m -> Store.bool(m, "homePage")))));
        r.login("system/app/messageNotice/readMessageNotice", MessageApi::markRead);
        r.login("system/app/messageNotice/groupMessageNoticeList", MessageApi::latestUnread);
        r.login("system/app/messageNotice/systemMessageNoticeList", c -> groupPage(c, "0"));
        r.login("system/app/messageNotice/deptMessageNoticeList", c -> groupPage(c, "1"));
        r.login("system/app/messageNotice/postMessageNoticeList", c -> groupPage(c, "2"));
        r.login("video/app/userSystemMessage", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("systemMessages", m -> Store.num(m, "receiveUserId") == c.myId()));
            rows.sort(Store.byText("createTime").reversed());
            return c.page(rows);
        });
        r.login("video/app/userSystemMessageById", c -> {
            JsonObject m = c.store.find("systemMessages", c.num("id", 0));
            if (m == null || Store.num(m, "receiveUserId") != c.myId()) throw Ctx.fail("消息不存在");
            m.addProperty("userRead", "1");
            return m.deepCopy();
        });
        r.login("video/app/videoLikedAllList", MessageApi::likesOfMyVideos);
    }

    /** One page of a group's notices (noticeType), newest first; the notices listed count as read. */
    private static Object groupPage(Ctx c, String noticeType) {
        JsonObject page = c.page(views(c, visible(c, m -> noticeType.equals(Store.str(m, "noticeType")))));
        for (JsonElement e : page.getAsJsonArray("records"))
            c.store.relate("messageReads", "userId", c.myId(), "messageNoticeId", Store.num(e.getAsJsonObject(), "id"), true);
        return page;
    }

    /** Who liked the caller's videos (others only), newest first, with the follows both ways. */
    private static Object likesOfMyVideos(Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : c.store.where("videoLikes", l -> Store.num(l, "userId") != c.myId())) {
            JsonObject video = c.store.find("videos", Store.num(like, "videoId"));
            if (video == null || Store.num(video, "userId") != c.myId()) continue;
            long liker = Store.num(like, "userId");
            JsonObject u = c.store.find("users", liker);
            JsonObject p = new JsonObject();
            p.addProperty("id", Store.num(like, "id"));
            p.addProperty("userId", liker);
            p.addProperty("realName", AccountApi.shownName(u));
            p.addProperty("userNickName", u == null ? "" : Store.str(u, "nickName"));
            p.addProperty("userAvatar", u == null ? "" : Store.str(u, "avatar"));
            p.addProperty("videoId", Store.num(video, "id"));
            p.addProperty("videoTitle", Store.str(video, "title"));
            p.addProperty("videoCoverImg", Store.str(video, "videoCoverImg"));
            p.addProperty("createTime", Store.str(like, "createTime"));
            p.addProperty("followHim", c.store.related("userFollows", "userId", c.myId(), "followUserId", liker));
            p.addProperty("followYou", c.store.related("userFollows", "userId", liker, "followUserId", c.myId()));
            out.add(p);
        }
        out.sort(Store.byText("createTime").reversed());
        return c.page(out);
    }

    interface Test {
        boolean test(JsonObject m);
    }

    /** The notices the caller may see (by department, post and user range; not closed), newest first. */
    static List<JsonObject> visible(Ctx c, Test extra) {
        JsonObject me = c.me();
        long dept = Store.num(me, "deptId"), second = Store.num(me, "secondDeptId"), post = Store.num(me, "postId");
        String now = Store.now();
        List<JsonObject> rows = c.store.where("messageNotices", m -> {
            List<Long> depts = Store.nums(m, "deptIds"), posts = Store.nums(m, "postIds"), users = Store.nums(m, "userIds");
            String close = Store.str(m, "closeTime");
            return (depts.isEmpty() || depts.contains(dept) || depts.contains(second))
                    && (posts.isEmpty() || posts.contains(post))
                    && (users.isEmpty() || users.contains((long) c.myId()))
                    && (close.isEmpty() || close.compareTo(now) > 0)
                    && extra.test(m);
        });
        rows.sort(Store.byText("noticeTime").reversed());
        return rows;
    }

    static boolean read(Ctx c, JsonObject m) {
        return c.store.related("messageReads", "userId", c.myId(), "messageNoticeId", Store.num(m, "id"));
    }

    /** A notice as NoticeTotal reads it: its ranges as lists of objects, and whether the caller read it. */
    static JsonObject view(Ctx c, JsonObject m) {
        JsonObject v = m.deepCopy();
        long id = Store.num(m, "id");
        JsonArray depts = new JsonArray(), posts = new JsonArray(), users = new JsonArray();
        for (long d : Store.nums(m, "deptIds")) {
            JsonObject o = new JsonObject();
            o.addProperty("messageNoticeId", id);
            o.addProperty("deptId", d);
            o.addProperty("deptName", AccountApi.deptName(c.store, d));
            depts.add(o);
        }
        for (long p : Store.nums(m, "postIds")) {
            JsonObject o = new JsonObject();
            o.addProperty("messageNoticeId", id);
            o.addProperty("postId", p);
            o.addProperty("postName", AccountApi.postName(c.store, p));
            posts.add(o);
        }
        for (long u : Store.nums(m, "userIds")) {
            JsonObject o = new JsonObject();
            o.addProperty("messageNoticeId", id);
            o.addProperty("userId", u);
            users.add(o);
        }
        v.add("deptRange", depts);
        v.add("postRange", posts);
        v.add("userRange", users);
        v.addProperty("ifRead", read(c, m));
        return v;
    }

    static List<JsonObject> views(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : rows) out.add(view(c, m));
        return out;
    }

    /** messageNoticeIds: the ids (as strings or numbers) of notices the caller has now read. */
    private static Object markRead(Ctx c) {
        for (JsonElement e : c.arr("messageNoticeIds")) {
            long id = (long) Double.parseDouble(e.getAsString());
            if (c.store.find("messageNotices", id) != null)
                c.store.relate("messageReads", "userId", c.myId(), "messageNoticeId", id, true);
        }
        return null;
    }

    /**
     * For each group, the newest notice the caller has not read yet, or {} (no noticeTime) when
     * there is none: the app shows its "new message" dot for each group that has one.
     */
    private static Object latestUnread(Ctx c) {
        JsonObject out = new JsonObject();
        for (String[] g : GROUPS) {
            List<JsonObject> rows = visible(c, m -> g[1].equals(Store.str(m, "noticeType")) && !read(c, m));
            out.add(g[0], rows.isEmpty() ? new JsonObject() : view(c, rows.get(0)));
        }
        return out;
    }
}
