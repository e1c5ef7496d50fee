// Stands in for the app's REST backend (no such server can be had): one request as a handler sees
// it (the JSON body or the query, the caller's user) plus the helpers handlers share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Ctx {
    /** A refusal: the answer becomes {code, msg, data: null}. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the {code, msg, data} envelope. */
    static final class Raw {
        final JsonObject body;

        Raw(JsonObject body) {
            this.body = body;
        }
    }

    final Store store;
    final String path;
    /** The JSON body, or for a GET the query parameters (as strings); {} when there is none. */
    final JsonObject req;
    /** The body as sent (an array for onHeadPostArray), JsonNull when there is none. */
    final JsonElement body;
    final String token;
    /** The logged-in caller, or null. */
    final JsonObject user;
    /** Multipart parts by name: {fileName, contentType, bytes} (uploads only). */
    final java.util.Map<String, Object[]> parts;

    Ctx(Store store, String path, JsonObject req, JsonElement body, String token, JsonObject user,
        java.util.Map<String, Object[]> parts) {
        this.store = store;
        this.path = path;
        this.req = req;
        this.body = body;
        this.token = token;
        this.user = user;
        this.parts = parts;
    }

    static Fail fail(String msg) {
        return new Fail("500", msg);
    }

    /** The caller, or a 401 answer. */
    JsonObject me() {
        if (user == null) throw new Fail("401", "登录失效，请重新登录");
        return user;
    }

    int myId() {
        return user == null ? 0 : (int) Store.num(user, "id");
    }

    boolean has(String key) {
        JsonElement e = req.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    String str(String key) {
        return Store.str(req, key);
    }

    /** A required text field. */
    String need(String key, String what) {
        String s = str(key).trim();
        if (s.isEmpty()) throw fail("请输入" + what);
        return s;
    }

    long num(String key, long def) {
        return has(key) ? Store.num(req, key) : def;
    }

    boolean bool(String key) {
        return Store.bool(req, key);
    }

    /** The numbers of an array field; empty when absent. */
    List<Long> nums(String key) {
        return Store.nums(req, key);
    }

    JsonArray arr(String key) {
        JsonElement e = req.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /**
     * One page of rows by pageNum/pageSize (defaults 1 and 10), in the shape the app reads:
     * records, total, pages, current, size.
     */
    JsonObject page(List<JsonObject> rows) {
        int pageNum = (int) Math.max(1, num("pageNum", 1));
        int pageSize = (int) Math.max(1, num("pageSize", 10));
        int total = rows.size();
        JsonArray records = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(total, pageNum * pageSize); i++) records.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", total);
        out.addProperty("pages", (total + pageSize - 1) / pageSize);
        out.addProperty("current", pageNum);
        out.addProperty("size", pageSize);
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(r);
        return out;
    }
}
