// Stands in for the app's REST backend (no such server can be had): what the app asks for as it
// starts (WelcomeAct, MainAct/MainPresenter): feature config, splash advert, update check, prize
// winners, and the red-packet and video-points reminders.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StartApi {
    private StartApi() {
    }

    static void register(Router r) {
        r.open("system/anonymous/functionAccessConfig", c -> c.store.setting("functionConfig"));
        r.open("system/anonymous/openScreenAdvert", StartApi::openScreenAdvert);
        r.open("system/anonymous/checkUpdate", StartApi::checkUpdate);
        r.open("system/anonymous/winPrize/list", StartApi::winPrize);
        r.login("system/app/redPacket/receiveRedPacketRemind", c -> Ctx.array(copies(c.store.where("redPackets",
                p -> Store.num(p, "userId") == c.myId() && "0".equals(Store.str(p, "receiveRemind"))))));
        r.login("system/app/redPacket/readRedPacketRemind", c -> {
            JsonObject p = c.store.find("redPackets", c.num("id", 0));
            if (p == null || Store.num(p, "userId") != c.myId()) throw Ctx.fail("红包不存在");
            p.addProperty("receiveRemind", "1");
            return null;
        });
        r.login("system/app/integral/releaseVideoIntegralRewardRemind", c -> Ctx.array(copies(c.store.where("integralRecords",
                i -> Store.num(i, "userId") == c.myId() && "releaseVideo".equals(Store.str(i, "eventType"))
                        && "0".equals(Store.str(i, "remind"))))));
        r.login("system/app/integral/releaseVideoIntegralRewardRemindSetRead", c -> {
            JsonObject i = c.store.find("integralRecords", c.num("id", 0));
            if (i == null || Store.num(i, "userId") != c.myId()) throw Ctx.fail("记录不存在");
            i.addProperty("remind", "1");
            return null;
        });
    }

    static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(r.deepCopy());
        return out;
    }

    /** The picture of the first enabled advert whose show window holds now; {} when there is none. */
    private static Object openScreenAdvert(Ctx c) {
        String now = Store.now();
        for (JsonObject a : c.store.table("screenAdverts")) {
            if ("0".equals(Store.str(a, "status")) && Store.str(a, "startTime").compareTo(now) <= 0
                    && Store.str(a, "endTime").compareTo(now) >= 0)
                return Store.str(a, "imgUrl");
        }
        return new JsonObject();
    }

    /** The newest release for the platform type ("1" Android); {} when there is none. */
    private static Object checkUpdate(Ctx c) {
        String type = c.has("type") ? c.str("type") : "1";
        JsonObject latest = null;
        for (JsonObject v : c.store.where("appVersions", v -> type.equals(Store.str(v, "type"))))
            if (latest == null || Store.num(v, "versionCode") > Store.num(latest, "versionCode")) latest = v;
        return latest == null ? new JsonObject() : latest.deepCopy();
    }

    /** The latest prize winners, newest first, with the winner's name half hidden. */
    private static Object winPrize(Ctx c) {
        List<JsonObject> rows = c.store.where("prizeRecords", p -> true);
        rows.sort(Store.byText("createTime").reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows.subList(0, Math.min(20, rows.size()))) {
            JsonObject u = c.store.find("users", Store.num(p, "userId"));
            String name = AccountApi.shownName(u);
            JsonObject n = new JsonObject();
            n.addProperty("id", Store.num(p, "id"));
            n.addProperty("userName", name.isEmpty() ? "" : name.charAt(0) + "**");
            n.addProperty("deptName", u == null ? "" : AccountApi.deptName(c.store, Store.num(u, "secondDeptId")));
            n.addProperty("prizeName", Store.str(p, "prizeName"));
            n.addProperty("createTime", Store.str(p, "createTime"));
            out.add(n);
        }
        return Ctx.array(out);
    }
}
