// Stands in for the app's REST backend (no such server can be had): the union news (banners,
// column tree, news lists) with their like, collect and comment counts.
package stubserver;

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
