// Stands in for the app's REST backend (no such server can be had): the settings and small lists
// of the home page (feature icons, entry list, scrolling notices, sports-meet entry, video
// background) and the column visit counter.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

final class HomeApi {
    private HomeApi() {
    }

    static void register(Router r) {
        r.open("system/anonymous/homePageIcon", c -> c.store.setting("homePageIcon"));
        // The app fetches it with a plain GET that carries no token (OpickLoader.onGet), so it is
        // answered to anyone although it sits under system/app.
        r.open("system/app/moveapplytype/list", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.table("homeTypes"));
            rows.sort(Store.byNum("sort"));
            return Ctx.array(rows);
        });
        r.open("system/anonymous/homeNotice", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("homeNotices", n -> "0".equals(Store.str(n, "status"))));
            rows.sort(Store.byText("createTime").reversed());
            return c.page(rows);
        });
        r.open("system/anonymous/sportMeetingConfig", c -> c.store.setting("sportMeetingConfig"));
        r.open("system/anonymous/homePageVideoBackground", c -> c.store.setting("homePageVideoBackground"));
        // Guests open the pages that report a visit too, so a visit needs no login; it is counted
        // for the column, with the user when one is logged in.
        r.open("system/app/columnVisits", c -> {
            JsonObject v = new JsonObject();
            v.addProperty("columnType", c.need("columnType", "栏目类型"));
            v.addProperty("userId", c.myId());
            v.addProperty("createTime", Store.now());
            c.store.insert("columnVisits", v);
            return null;
        });
    }
}
