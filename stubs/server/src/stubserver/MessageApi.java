// Stands in for the app's REST backend (no such server can be had): message notices (official,
// department and post groups, with the home-page popups and who has read what) and each user's
// system messages.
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
