// Stands in for the app's REST backend (no such server can be had): the union news (banners,
// column tree, news lists, an article with its likes and collects, column banners and channel
// notices, search with its hot words) and the policy news read from the policy list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NewsApi {
    private NewsApi() {
    }

    static void register(Router r) {
        r.open("union/anonymous/app/config/list", NewsApi::banners);
        r.open("union/anonymous/app/column/home", NewsApi::homeColumns);
        r.open("union/anonymous/app/news/home", c -> c.page(views(c, news(c))));
        r.open("union/anonymous/app/news/page", c -> c.page(views(c, news(c))));
        r.open("union/anonymous/app/news/queryById", c -> view(c, article(c, "news", "id")));
        r.login("union/app/oper/like", c -> toggle(c, "news", "newsLikes"));
        r.login("union/app/oper/collect", c -> toggle(c, "news", "newsCollects"));
        r.login("system/app/channelNews/channelNewsById", c -> policyView(c, article(c, "channelNews", "id")));
        r.login("system/app/channelNews/channelNewsLike", c -> toggle(c, "channelNews", "channelNewsLikes"));
        r.login("system/app/channelNews/channelNewsCollect", c -> toggle(c, "channelNews", "channelNewsCollects"));
        r.open("union/anonymous/app/config/queryByColumnId", NewsApi::columnBanner);
        r.open("system/anonymous/channelNotice", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("channelNotices", n -> "0".equals(Store.str(n, "status"))
                    && c.num("channelId", 0) == Store.num(n, "channelId")));
            rows.sort(Store.byText("createTime").reversed());
            return c.page(rows);
        });
        r.open("union/anonymous/app/column/tree", NewsApi::columnTree);
        r.open("union/anonymous/app/news/byColumnId", NewsApi::newsByChildColumn);
        r.open("union/anonymous/app/news/list", NewsApi::search);
        r.open("video/anonymous/searchWordsRankingList", NewsApi::hotWords);
    }

    /** The published row that the request's id field names, or a refusal. */
    private static JsonObject article(Ctx c, String table, String idField) {
        JsonObject n = c.store.find(table, c.num(idField, 0));
        if (n == null || !"0".equals(Store.str(n, "status"))) throw Ctx.fail("内容不存在或已下架");
        return n;
    }

    /** operType "0" likes/collects newsId for the caller, anything else takes it back. */
    private static Object toggle(Ctx c, String table, String relation) {
        JsonObject n = c.store.find(table, c.num("newsId", 0));
        if (n == null) throw Ctx.fail("内容不存在或已下架");
        c.store.relate(relation, "userId", c.myId(), "newsId", Store.num(n, "id"), "0".equals(c.str("operType")));
        return null;
    }

    /** A policy news item (channelNews) with its counts and the caller's marks. */
    static JsonObject policyView(Ctx c, JsonObject n) {
        JsonObject v = n.deepCopy();
        long id = Store.num(n, "id");
        v.addProperty("likeNum", c.store.count("channelNewsLikes", x -> Store.num(x, "newsId") == id));
        v.addProperty("collectNum", c.store.count("channelNewsCollects", x -> Store.num(x, "newsId") == id));
        v.addProperty("isLike", c.store.related("channelNewsLikes", "userId", c.myId(), "newsId", id) ? "1" : "0");
        v.addProperty("isCollect", c.store.related("channelNewsCollects", "userId", c.myId(), "newsId", id) ? "1" : "0");
        return v;
    }

    /** The first enabled banner of the column, or {} (no id) when it has none. */
    private static Object columnBanner(Ctx c) {
        List<JsonObject> rows = c.store.where("banners", b -> "0".equals(Store.str(b, "status"))
                && Store.num(b, "columnId") != 0 && c.num("columnId", 0) == Store.num(b, "columnId"));
        rows.sort(Store.byNum("orderNum"));
        return rows.isEmpty() ? new JsonObject() : rows.get(0).deepCopy();
    }

    private static List<JsonObject> children(Ctx c, long parentId) {
        List<JsonObject> rows = StartApi.copies(c.store.where("newsColumns", col -> Store.num(col, "parentId") == parentId
                && (!c.has("homeStatus") || c.str("homeStatus").equals(Store.str(col, "homeStatus")))));
        rows.sort(Store.byNum("orderNum"));
        return rows;
    }

    /** The top columns (by homeStatus when asked), each with its child columns under "children". */
    private static Object columnTree(Ctx c) {
        List<JsonObject> tops = children(c, 0);
        for (JsonObject top : tops) top.add("children", Ctx.array(children(c, Store.num(top, "id"))));
        return Ctx.array(tops);
    }

    /** For each child column of columnId: its name and id and its published news under "list". */
    private static Object newsByChildColumn(Ctx c) {
        JsonArray out = new JsonArray();
        for (JsonObject col : children(c, c.num("columnId", 0))) {
            long id = Store.num(col, "id");
            List<JsonObject> rows = c.store.where("news", n -> "0".equals(Store.str(n, "status")) && Store.num(n, "columnId") == id);
            rows.sort(Store.byText("createTime").reversed());
            JsonObject group = new JsonObject();
            group.addProperty("columnId", id);
            group.addProperty("columnName", Store.str(col, "name"));
            group.add("list", Ctx.array(views(c, rows)));
            out.add(group);
        }
        return out;
    }

    /** Published news whose title holds content; each search counts towards the hot words. */
    private static Object search(Ctx c) {
        String words = c.str("content").trim();
        if (!words.isEmpty() && c.num("pageNum", 1) == 1) {
            List<JsonObject> known = c.store.where("searchWords", w -> Store.str(w, "words").equals(words));
            if (known.isEmpty()) {
                JsonObject w = new JsonObject();
                w.addProperty("words", words);
                w.addProperty("searchCount", 1);
                c.store.insert("searchWords", w);
            } else {
                known.get(0).addProperty("searchCount", Store.num(known.get(0), "searchCount") + 1);
            }
        }
        List<JsonObject> rows = c.store.where("news", n -> "0".equals(Store.str(n, "status"))
                && Store.str(n, "newsTitle").contains(words));
        rows.sort(Store.byText("createTime").reversed());
        return c.page(views(c, rows));
    }

    /** The ten words searched most often, ranked from 1. */
    private static Object hotWords(Ctx c) {
        List<JsonObject> rows = StartApi.copies(c.store.table("searchWords"));
        rows.sort(Store.byNum("searchCount").reversed());
        List<JsonObject> top = new ArrayList<>(rows.subList(0, Math.min(10, rows.size())));
        for (int i = 0; i < top.size(); i++) top.get(i).addProperty("orderNum", i + 1);
        return c.page(top);
    }

    /** Enabled banners of the requested resourceConfig (and columnId, when given), in their order. */
    private static Object banners(Ctx c) {
        List<JsonObject> rows = StartApi.copies(c.store.where("banners", b -> "0".equals(Store.str(b, "status"))
                && (!c.has("resourceConfig") || c.str("resourceConfig").equals(Store.str(b, "resourceConfig")))
                && (!c.has("columnId") || c.num("columnId", 0) == Store.num(b, "columnId"))));
        rows.sort(Store.byNum("orderNum"));
        return Ctx.array(rows);
    }

    /** The top columns shown on the home page, each with its child columns under "children". */
    private static Object homeColumns(Ctx c) {
        List<JsonObject> tops = StartApi.copies(c.store.where("newsColumns",
                col -> Store.num(col, "parentId") == 0 && "1".equals(Store.str(col, "homeStatus"))));
        tops.sort(Store.byNum("orderNum"));
        for (JsonObject top : tops) {
            List<JsonObject> children = StartApi.copies(c.store.where("newsColumns",
                    col -> Store.num(col, "parentId") == Store.num(top, "id")));
            children.sort(Store.byNum("orderNum"));
            top.add("children", Ctx.array(children));
        }
        return Ctx.array(tops);
    }

    /** News filtered by status, columnId and title (newsTitle/title), newest first. */
    static List<JsonObject> news(Ctx c) {
        String title = c.has("newsTitle") ? c.str("newsTitle") : c.str("title");
        List<JsonObject> rows = c.store.where("news", n ->
                (!c.has("status") || c.str("status").equals(Store.str(n, "status")))
                        && (!c.has("columnId") || c.num("columnId", 0) == Store.num(n, "columnId"))
                        && Store.str(n, "newsTitle").contains(title));
        rows.sort(Store.byText("createTime").reversed());
        return rows;
    }

    /** A news item as the app's News reads it, with counts and the caller's like/collect marks. */
    static JsonObject view(Ctx c, JsonObject n) {
        JsonObject v = n.deepCopy();
        long id = Store.num(n, "id");
        v.addProperty("newsId", id);
        v.addProperty("likeNum", c.store.count("newsLikes", x -> Store.num(x, "newsId") == id));
        v.addProperty("collectNum", c.store.count("newsCollects", x -> Store.num(x, "newsId") == id));
        v.addProperty("commentNum", c.store.count("newsComments", x -> Store.num(x, "newsId") == id));
        v.addProperty("isLike", c.store.related("newsLikes", "userId", c.myId(), "newsId", id) ? "1" : "0");
        v.addProperty("isCollect", c.store.related("newsCollects", "userId", c.myId(), "newsId", id) ? "1" : "0");
        JsonObject col = c.store.find("newsColumns", Store.num(n, "columnId"));
        v.addProperty("channelName", col == null ? "" : Store.str(col, "name"));
        return v;
    }

    static List<JsonObject> views(Ctx c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : rows) out.add(view(c, n));
        return out;
    }
}
