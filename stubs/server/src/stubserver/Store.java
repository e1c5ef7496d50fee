// Stands in for the app's REST backend (no such server can be had): the in-memory data of the
// stand-in, loaded fresh from the seed files stubserver/seed*.json on the class path at each start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables are the seed's top-level arrays (rows are JSON objects); every other top-level value is a
 * setting, read with {@link #setting}. Rows handed out to callers are copies made by the handlers
 * ({@link JsonObject#deepCopy()}) before they add per-user fields. Image and file addresses in the
 * data begin with {@value #HOST}, which the server replaces with its own address in each answer.
 * In the seed, "{now}" and "{today}" stand for the time of loading, "{today+N}"/"{today-N}" for N days from it.
 */
final class Store {
    static final String HOST = "{host}";

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final JsonObject settings = new JsonObject();
    /** token -> user id */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** phone + "|" + smsType -> code */
    final Map<String, String> smsCodes = new HashMap<>();
    /** phone + "|" + smsType of codes that passed verificationCode */
    final Map<String, Boolean> verifiedPhones = new HashMap<>();
    /** user id -> failed password logins in a row */
    final Map<Integer, Integer> failedLogins = new HashMap<>();
    /** name -> uploaded file (content type, bytes) */
    final Map<String, Object[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * The seed files, one per area of the app; a missing one is skipped. Tables of the same name
     * are joined (rows appended); a setting may stand in one file only.
     */
    static final String[] SEEDS = {"seed.json", "seed-news.json", "seed-video.json", "seed-video-manage.json", "seed-circle.json",
            "seed-function.json", "seed-walk.json", "seed-points.json", "seed-mine.json", "seed-spring.json",
            "seed-sports.json", "seed-wechat.json"};

    Store() {
        String now = format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String today = format(new Date(), "yyyy-MM-dd");
        for (String name : SEEDS) {
            java.io.InputStream in = Store.class.getResourceAsStream(name);
            if (in == null) {
                if (name.equals("seed.json")) throw new IllegalStateException("stubserver/seed.json missing");
                continue;
            }
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                JsonElement value = fillDates(e.getValue(), now, today);
                if (value.isJsonArray()) {
                    for (JsonElement row : value.getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject());
                } else if (settings.has(e.getKey())) {
                    throw new IllegalStateException("setting " + e.getKey() + " stands in two seed files");
                } else {
                    settings.add(e.getKey(), value);
                }
            }
        }
    }

    private static final java.util.regex.Pattern TODAY_OFFSET = java.util.regex.Pattern.compile("\\{today([+-]\\d+)\\}");

    private static JsonElement fillDates(JsonElement e, String now, String today) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            // "{today+2}", "{today-1}": that many days from the day of loading (the sports meet's days)
            java.util.regex.Matcher m = TODAY_OFFSET.matcher(s);
            if (m.find()) {
                StringBuffer sb = new StringBuffer();
                do m.appendReplacement(sb, java.time.LocalDate.parse(today).plusDays(Long.parseLong(m.group(1).replace("+", ""))).toString());
                while (m.find());
                return fillDates(new JsonPrimitive(m.appendTail(sb).toString()), now, today);
            }
            if (s.contains("{now}") || s.contains("{today}"))
                return new JsonPrimitive(s.replace("{now}", now).replace("{today}", today));
        } else if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(fillDates(x, now, today));
            return out;
        } else if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                out.add(x.getKey(), fillDates(x.getValue(), now, today));
            return out;
        }
        return e;
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    JsonElement setting(String name) {
        JsonElement e = settings.get(name);
        return e == null ? null : e.deepCopy();
    }

    /** The live rows of a table (an empty table is created on first use). */
    synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    synchronized JsonObject find(String table, String idField, long id) {
        for (JsonObject row : table(table)) if (row.has(idField) && num(row, idField) == id) return row;
        return null;
    }

    synchronized JsonObject find(String table, long id) {
        return find(table, "id", id);
    }

    synchronized int count(String table, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject row : table(table)) if (test.test(row)) n++;
        return n;
    }

    /** Adds the row under the next free id (one more than the largest in the table) and returns the id. */
    synchronized int insert(String table, String idField, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) if (r.has(idField)) max = (int) Math.max(max, num(r, idField));
        row.addProperty(idField, max + 1);
        table(table).add(row);
        return max + 1;
    }

    synchronized int insert(String table, JsonObject row) {
        return insert(table, "id", row);
    }

    synchronized boolean removeWhere(String table, Predicate<JsonObject> test) {
        boolean removed = false;
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (test.test(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * A relation row {a: aId, b: bId} (likes, follows, collects): sets it on or off and tells
     * whether it is now on.
     */
    synchronized boolean relate(String table, String a, long aId, String b, long bId, boolean on) {
        boolean has = related(table, a, aId, b, bId);
        if (on && !has) {
            JsonObject row = new JsonObject();
            row.addProperty(a, aId);
            row.addProperty(b, bId);
            row.addProperty("createTime", now());
            insert(table, row);
        } else if (!on && has) {
            removeWhere(table, r -> num(r, a) == aId && num(r, b) == bId);
        }
        return on;
    }

    synchronized boolean related(String table, String a, long aId, String b, long bId) {
        for (JsonObject r : table(table)) if (num(r, a) == aId && num(r, b) == bId) return true;
        return false;
    }

    // ---- sessions

    synchronized String issueToken(int userId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        String token = sb.toString();
        tokens.put(token, userId);
        return token;
    }

    synchronized JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }

    synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    synchronized String newSmsCode(String phone, String smsType) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + smsType, code);
        return code;
    }

    // ---- field helpers

    static long num(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return (long) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean bool(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e != null && !e.isJsonNull() && ("true".equals(e.getAsString()) || "1".equals(e.getAsString()));
    }

    /** The numbers of an array field (e.g. themeIds). */
    static List<Long> nums(JsonObject row, String field) {
        List<Long> out = new ArrayList<>();
        JsonElement e = row.get(field);
        if (e != null && e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray()) out.add((long) Double.parseDouble(x.getAsString()));
        return out;
    }

    static Comparator<JsonObject> byText(String field) {
        return Comparator.comparing(r -> str(r, field));
    }

    static Comparator<JsonObject> byNum(String field) {
        return Comparator.comparingLong(r -> num(r, field));
    }
}
