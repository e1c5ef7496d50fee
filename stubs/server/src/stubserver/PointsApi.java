// Stands in for the app's REST backend (no such server can be had): points, the points mall, addresses, redemption orders, prizes and the red-packet wallet.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Points records (table integralRecords) carry the app's eventType codes: "0" real-name reward, "1" watching a video,
 * "2" publishing a video, "3" one's video liked, "4" lottery (spent), "5" synchronised, "6" liking a video, "7" imported,
 * "8" hiking, "9" mall exchange (spent). A user's balance is users.integral. Mall orders are commodityLogs
 * (exchangeStatus "1" to collect, "2" collected); prize records receive "1" to collect, "2" collected.
 */
final class PointsApi {
    private PointsApi() {
    }

    /** The daily tasks of the points centre: IntegralData's field prefix and the eventType that counts for it. */
    private static final String[][] TASKS = {{"watchVideoReward", "1"}, {"releaseVideoReward", "2"},
            {"likedVideoReward", "3"}, {"praiseVideoReward", "6"}, {"hikingReward", "8"}};

    static void register(Router r) {
        r.login("system/app/integral/dataCenter", PointsApi::dataCenter);
        r.login("system/app/integral/details", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("integralRecords", i -> Store.num(i, "userId") == c.myId()
                    && (Store.num(i, "integral") != 0 || Store.num(i, "yearCoin") == 0)));
            rows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
            return c.page(rows);
        });
        r.login("system/app/integral/personalRanking", PointsApi::personalRanking);
        r.login("system/app/integral/deptRanking", PointsApi::deptRanking);

        r.login("system/app/integral/commodities", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("commodities", g -> "0".equals(Store.str(g, "status"))
                    && (!c.has("commodityType") || c.str("commodityType").equals(Store.str(g, "commodityType")))));
            rows.sort(Store.byNum("orderNum"));
            return Ctx.array(rows);
        });
        r.login("system/app/integral/commoditieDetail", PointsApi::commodityDetail);
        r.login("system/app/integral/byCommodity", PointsApi::byCommodity);
        r.login("system/app/integral/myCommodities", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject log : c.store.where("commodityLogs", l -> Store.num(l, "userId") == c.myId()
                    && (!c.has("exchangeStatus") || c.str("exchangeStatus").equals(Store.str(l, "exchangeStatus")))))
                out.add(order(c, log));
            out.sort(Store.byText("exchangeTime").reversed());
            return Ctx.array(out);
        });
        r.login("system/app/integral/commoditieLogDetail", c -> order(c, myOrder(c, c.num("id", 0))));
        r.login("system/app/integral/liumiRecharge", c -> {
            String phone = phone(c);
            JsonObject log = myOrder(c, c.num("winPrizeRecordId", 0));
            JsonObject g = c.store.find("commodities", Store.num(log, "commodityId"));
            if (g == null || !"0".equals(Store.str(g, "commodityType"))) throw Ctx.fail("该兑换不是流量充值");
            if (!"1".equals(Store.str(log, "exchangeStatus"))) throw Ctx.fail("该兑换已领取");
            log.addProperty("exchangeStatus", "2");
            log.addProperty("receiveTime", Store.now());
            log.addProperty("rechargePhone", phone);
            return null;
        });

        r.login("system/app/address/queryList", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("addresses", a -> Store.num(a, "userid") == c.myId()));
            rows.sort(Comparator.comparing((JsonObject a) -> !"1".equals(Store.str(a, "defaultAddress"))).thenComparing(Store.byNum("id")));
            return Ctx.array(rows);
        });
        r.login("system/app/address/add", c -> {
            JsonObject a = new JsonObject();
            a.addProperty("userid", c.myId());
            a.addProperty("createTime", Store.now());
            saveAddress(c, a);
            c.store.insert("addresses", a);
            return null;
        });
        r.login("system/app/address/edit", c -> {
            JsonObject a = myAddress(c, c.num("id", 0));
            if (a == null) throw Ctx.fail("地址不存在");
            saveAddress(c, a);
            a.addProperty("updateTime", Store.now());
            return null;
        });
        r.login("system/app/address/remove", c -> {
            List<Long> ids = c.nums("ids");
            if (!c.store.removeWhere("addresses", a -> Store.num(a, "userid") == c.myId() && ids.contains(Store.num(a, "id"))))
                throw Ctx.fail("地址不存在");
            return null;
        });

        r.login("system/app/record/prizeRecord", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : c.store.where("prizeRecords", p -> Store.num(p, "userId") == c.myId())) {
                JsonObject v = prize(c, p);
                if (!c.has("receive") || c.num("receive", 0) == Store.num(v, "receive")) out.add(v);
            }
            out.sort(Store.byText("createTime").reversed());
            return c.page(out);
        });
        r.login("system/app/record/prizeInfo", c -> {
            JsonObject p = myPrize(c, c.num("recordId", 0));
            if (!"2".equals(Store.str(prize(c, p), "prizeType"))) throw Ctx.fail("该奖品无需核销");
            // The pick-up code is issued the first time the winner asks for it.
            if (Store.str(p, "lssuerCode").isEmpty())
                p.addProperty("lssuerCode", String.format("%08d", ThreadLocalRandom.current().nextInt(100000000)));
            JsonObject out = new JsonObject();
            out.addProperty("lssuerCode", Store.str(p, "lssuerCode"));
            return out;
        });
        r.login("system/app/record/liumiRecharge", c -> {
            String phone = phone(c);
            JsonObject p = myPrize(c, c.num("winPrizeRecordId", 0));
            JsonObject v = prize(c, p);
            if (!"0".equals(Store.str(v, "prizeType"))) throw Ctx.fail("该奖品不是流量充值");
            if (!"1".equals(Store.str(v, "receive"))) throw Ctx.fail("该奖品已领取");
            p.addProperty("receive", "2");
            p.addProperty("issuerDate", Store.now());
            p.addProperty("rechargePhone", phone);
            return null;
        });

        r.login("system/app/redPacket/myRedPacketList", c -> {
            List<JsonObject> rows = StartApi.copies(c.store.where("redPackets", p -> Store.num(p, "userId") == c.myId()
                    && (!c.has("queryRedPacketType") || redPacketType(Store.str(p, "status")) == c.num("queryRedPacketType", -1))));
            rows.sort(Store.byText("createTime").reversed());
            return c.page(rows);
        });
        r.login("system/app/redPacket/myRedPacketInfo", c -> {
            JsonObject p = c.store.find("redPackets", c.num("id", 0));
            if (p == null || Store.num(p, "userId") != c.myId()) throw Ctx.fail("红包不存在");
            JsonObject out = p.deepCopy();
            List<JsonObject> logs = StartApi.copies(c.store.where("redPacketLogs", l -> Store.num(l, "redPacketId") == Store.num(p, "id")));
            logs.sort(Store.byText("createTime"));
            out.add("logs", Ctx.array(logs));
            return out;
        });
    }

    // ---- points

    private static String today() {
        return Store.format(new java.util.Date(), "yyyy-MM-dd");
    }

    /** The balance, each task's reward and daily limit from the setting "integralRewards", and what the caller did today. */
    private static Object dataCenter(Ctx c) {
        JsonObject out = c.store.setting("integralRewards").getAsJsonObject();
        String today = today();
        List<JsonObject> mine = c.store.where("integralRecords", i -> Store.num(i, "userId") == c.myId()
                && Store.str(i, "createTime").startsWith(today));
        for (String[] task : TASKS) {
            int done = 0, points = 0;
            for (JsonObject i : mine) {
                if (!task[1].equals(Store.str(i, "eventType"))) continue;
                done++;
                points += Store.num(i, "integral");
            }
            boolean hiking = task[0].equals("hikingReward");
            out.addProperty(hiking ? "hikingRewardDailyLimitComplete"
                    : task[0] + (task[0].startsWith("watch") ? "DailyComplete" : "DailyLimitComplete"), done);
            if (!hiking) out.addProperty(task[0] + "Daily", points);
        }
        out.addProperty("integral", Store.num(c.me(), "integral"));
        return out;
    }

    /** Every active user by points, most first, as pages of records/total. */
    private static Object personalRanking(Ctx c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : c.store.where("users", u -> "0".equals(Store.str(u, "status")))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.num(u, "id"));
            row.addProperty("realName", AccountApi.shownName(u));
            row.addProperty("nickName", Store.str(u, "nickName"));
            row.addProperty("deptName", AccountApi.deptName(c.store, Store.num(u, "secondDeptId")));
            row.addProperty("integral", Store.num(u, "integral"));
            rows.add(row);
        }
        rows.sort(Store.byNum("integral").reversed().thenComparing(Store.byNum("id")));
        return c.page(rows);
    }

    /** The units (the departments right under the root) by the points of their members, most first. */
    private static Object deptRanking(Ctx c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : c.store.where("depts", d -> {
            JsonObject parent = c.store.find("depts", Store.num(d, "parentId"));
            return parent != null && Store.num(parent, "parentId") == 0;
        })) {
            long id = Store.num(d, "id");
            long sum = 0;
            for (JsonObject u : c.store.where("users", u -> Store.num(u, "secondDeptId") == id && "0".equals(Store.str(u, "status"))))
                sum += Store.num(u, "integral");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("deptName", Store.str(d, "deptName"));
            row.addProperty("integral", sum);
            rows.add(row);
        }
        rows.sort(Store.byNum("integral").reversed().thenComparing(Store.byNum("id")));
        return Ctx.array(rows);
    }

    /** Adds a points record and moves the user's balance; a spend is stored as a positive amount with its eventType. */
    private static void addPoints(Store s, JsonObject user, String eventType, String desc, long amount, boolean spend,
                                  String businessNumber, String remarks) {
        long before = Store.num(user, "integral");
        long after = spend ? before - amount : before + amount;
        user.addProperty("integral", after);
        JsonObject i = new JsonObject();
        i.addProperty("userId", Store.num(user, "id"));
        i.addProperty("eventType", eventType);
        i.addProperty("eventTypeDesc", desc);
        i.addProperty("integral", amount);
        i.addProperty("yearCoin", 0);
        i.addProperty("beforeIntegral", before);
        i.addProperty("afterIntegral", after);
        i.addProperty("businessNumber", businessNumber);
        i.addProperty("remarks", remarks);
        i.addProperty("remind", "1");
        i.addProperty("createTime", Store.now());
        s.insert("integralRecords", i);
    }

    // ---- mall

    private static void putMerchant(Ctx c, JsonObject out, JsonObject goods) {
        JsonObject m = c.store.find("merchants", Store.num(goods, "merchantId"));
        if (m == null) return;
        for (String f : new String[]{"merchantName", "merchantAddress", "businessHours", "phoneNum", "latitude", "longitude"})
            out.add(f, m.get(f));
    }

    private static final String[] ADDRESS_FIELDS = {"receiveUser", "receivePhone", "province", "city", "area", "receiveAddress"};

    private static void putAddress(JsonObject out, JsonObject a) {
        out.addProperty("addressId", Store.num(a, "id"));
        for (String f : ADDRESS_FIELDS) out.addProperty(f, Store.str(a, f));
    }

    /** A commodity with its merchant and, for goods sent by post, the caller's default address. */
    private static Object commodityDetail(Ctx c) {
        JsonObject g = c.store.find("commodities", c.num("id", 0));
        if (g == null || !"0".equals(Store.str(g, "status"))) throw Ctx.fail("商品已下架");
        JsonObject out = g.deepCopy();
        putMerchant(c, out, g);
        if ("1".equals(Store.str(g, "verificationType"))) {
            for (JsonObject a : c.store.where("addresses", a -> Store.num(a, "userid") == c.myId() && "1".equals(Store.str(a, "defaultAddress"))))
                putAddress(out, a);
        }
        return out;
    }

    /** Redeems a commodity: checks stock, balance and (for post) the address, spends the points, keeps the order. */
    private static Object byCommodity(Ctx c) {
        JsonObject me = c.me();
        JsonObject g = c.store.find("commodities", c.num("commodityId", 0));
        if (g == null || !"0".equals(Store.str(g, "status"))) throw Ctx.fail("商品已下架");
        if (Store.num(g, "commodityStock") <= 0) throw Ctx.fail("商品已兑完");
        long cost = Store.num(g, "exchangeIntergral");
        if (Store.num(me, "integral") < cost) throw Ctx.fail("积分不足");
        boolean byPost = "1".equals(Store.str(g, "verificationType"));
        JsonObject address = byPost ? myAddress(c, c.num("addressId", 0)) : null;
        if (byPost && address == null) throw Ctx.fail("请选择收货地址");

        JsonObject log = new JsonObject();
        log.addProperty("userId", c.myId());
        log.addProperty("commodityId", Store.num(g, "id"));
        log.addProperty("exchangeStatus", "1");
        log.addProperty("exchangeTime", Store.now());
        log.addProperty("receiveTime", "");
        log.addProperty("issuerCode", byPost ? "" : String.format("%08d", ThreadLocalRandom.current().nextInt(100000000)));
        if (address != null) putAddress(log, address);
        int id = c.store.insert("commodityLogs", log);
        String orderNo = "DH" + Store.format(new java.util.Date(), "yyyyMMdd") + String.format("%04d", id);
        log.addProperty("orderNo", orderNo);
        g.addProperty("commodityStock", Store.num(g, "commodityStock") - 1);
        g.addProperty("convertedQuantity", Store.num(g, "convertedQuantity") + 1);
        addPoints(c.store, me, "9", "积分兑换", cost, true, orderNo, "兑换" + Store.str(g, "commodityName"));
        JsonObject out = new JsonObject();
        out.addProperty("commodityLogId", String.valueOf(id));
        return out;
    }

    private static JsonObject myOrder(Ctx c, long id) {
        JsonObject log = c.store.find("commodityLogs", id);
        if (log == null || Store.num(log, "userId") != c.myId()) throw Ctx.fail("兑换记录不存在");
        return log;
    }

    /** An order as IntegralGoods/MyGoods read it: the commodity, its merchant, the order (id = the order's id) and the buyer. */
    private static JsonObject order(Ctx c, JsonObject log) {
        JsonObject out = new JsonObject();
        JsonObject g = c.store.find("commodities", Store.num(log, "commodityId"));
        if (g != null) {
            for (String f : new String[]{"commodityName", "commodityType", "verificationType", "exchangeIntergral", "imageUrl",
                    "commodityDescribe", "merchantId"})
                out.add(f, g.get(f));
            putMerchant(c, out, g);
        }
        for (java.util.Map.Entry<String, JsonElement> e : log.entrySet()) out.add(e.getKey(), e.getValue().deepCopy());
        out.addProperty("commodityLogId", String.valueOf(Store.num(log, "id")));
        JsonObject u = c.store.find("users", Store.num(log, "userId"));
        out.addProperty("userNickName", u == null ? "" : Store.str(u, "nickName"));
        out.addProperty("userPhone", u == null ? "" : Store.str(u, "phonenumber"));
        out.addProperty("userRealName", u == null ? "" : Store.str(u, "realName"));
        return out;
    }

    // ---- addresses

    private static JsonObject myAddress(Ctx c, long id) {
        JsonObject a = c.store.find("addresses", id);
        return a == null || Store.num(a, "userid") != c.myId() ? null : a;
    }

    private static void saveAddress(Ctx c, JsonObject a) {
        String[] names = {"收货人", "手机号", "省份", "城市", "区县", "详细地址"};
        for (int i = 0; i < ADDRESS_FIELDS.length; i++) a.addProperty(ADDRESS_FIELDS[i], c.need(ADDRESS_FIELDS[i], names[i]));
        if (!Store.str(a, "receivePhone").matches("1\\d{10}")) throw Ctx.fail("手机号格式不正确");
        String def = "1".equals(c.str("defaultAddress")) ? "1" : "0";
        // One default address a user: a new default takes the mark from the old one.
        if (def.equals("1"))
            for (JsonObject o : c.store.where("addresses", o -> Store.num(o, "userid") == c.myId())) o.addProperty("defaultAddress", "0");
        a.addProperty("defaultAddress", def);
    }

    private static String phone(Ctx c) {
        String phone = c.need("phone", "手机号");
        if (!phone.matches("1\\d{10}")) throw Ctx.fail("手机号格式不正确");
        return phone;
    }

    // ---- prizes

    private static JsonObject myPrize(Ctx c, long id) {
        JsonObject p = c.store.find("prizeRecords", id);
        if (p == null || Store.num(p, "userId") != c.myId()) throw Ctx.fail("奖品记录不存在");
        return p;
    }

    /**
     * A win as the app's Prize reads it: the record with the prize's type and picture from the table "prizes" (by
     * prizeId, or by name for records that name no prize id). A win nobody has claimed yet is "1" (to collect).
     */
    private static JsonObject prize(Ctx c, JsonObject p) {
        JsonObject out = p.deepCopy();
        JsonObject prize = c.store.find("prizes", Store.num(p, "prizeId"));
        if (prize == null)
            for (JsonObject x : c.store.where("prizes", x -> Store.str(x, "prizeName").equals(Store.str(p, "prizeName")))) prize = x;
        if (prize != null) {
            out.addProperty("prizeId", Store.num(prize, "id"));
            if (!p.has("prizeType")) out.addProperty("prizeType", Store.str(prize, "prizeType"));
            if (!p.has("imgPath")) out.addProperty("imgPath", Store.str(prize, "imgPath"));
        }
        if (Store.str(p, "receive").isEmpty()) out.addProperty("receive", "1");
        return out;
    }

    // ---- red packets

    /** queryRedPacketType of a red packet's status: 0 to exchange (new, returned), 1 in review, 2 paid out. */
    private static int redPacketType(String status) {
        switch (status) {
            case "0":
            case "2":
            case "6":
                return 0;
            case "1":
            case "3":
            case "4":
                return 1;
            case "5":
                return 2;
            default:
                return -1;
        }
    }
}
