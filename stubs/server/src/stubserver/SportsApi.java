// Stands in for the app's REST backend (no such server can be had): the sports meet (home, flashes, guesses, schedule and results, medal tables, stories, highlights, booklet).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SportsApi {
    private SportsApi() {
    }

    static void register(Router r) {
        registerHome(r);
        registerTables(r);
    }

    /** The home page, flashes, guesses, the schedule and results. */
    private static void registerHome(Router r) {
        // Seed tables (seed-sports.json):
        // sportSchedules: {id, competitionDate "yyyy-MM-dd", projectClassifyId, projectName, contentName, competitionName,
        //   smStadiumId, stadiumName, startTime "HH:mm", endTime "HH:mm", resultStatus "1" finished / "0", resultPictureUrl}
        // sportResults (one row per placing of a finished schedule row): {id, scheduleId (-> sportSchedules.id),
        //   competitionName, ranking (1, 2, 3, ...), deptName, athleteName, score (text)}
        String base = "system/app/sportsMeet/content/";
        // Each opening of the sports home is counted by platform.
        r.login(base + "numberOfPlatforms", c -> {
            JsonObject visit = new JsonObject();
            visit.addProperty("platform", c.str("platform"));
            visit.addProperty("userId", c.myId());
            visit.addProperty("createTime", Store.now());
            c.store.insert("sportVisits", visit);
            String platform = c.str("platform");
            return c.store.count("sportVisits", v -> platform.equals(Store.str(v, "platform")));
        });
        // The published popup notices this user has not yet marked read, newest first.
        r.login(base + "homePage/sportPopupNotice", c -> {
            int me = c.myId();
            List<JsonObject> rows = StartApi.copies(c.store.where("sportPopupNotices", n -> "0".equals(Store.str(n, "status"))
                    && !c.store.related("sportPopupNoticeReads", "noticeId", Store.num(n, "id"), "userId", me)));
            rows.sort(Store.byText("createTime").reversed());
            return Ctx.array(rows);
        });
        r.login(base + "homePage/sportPopupNoticeRead", c -> {
            long id = c.num("id", 0);
            if (c.store.find("sportPopupNotices", id) == null) throw Ctx.fail("弹窗不存在");
            c.store.relate("sportPopupNoticeReads", "noticeId", id, "userId", c.myId(), true);
            return null;
        });
        // The home page's highlights banner: the published ones, newest first (at most 5).
        r.login(base + "homePage/splendidDynamic", c -> {
            List<JsonObject> rows = published(c, "sportDynamics");
            return Ctx.array(rows.subList(0, Math.min(5, rows.size())));
        });
        // Flashes: the home page's newest, and the paged list.
        r.login(base + "homePage/competitionFlash", c -> Ctx.array(published(c, "sportFlashes")));
        r.login(base + "competitionFlash", c -> c.page(published(c, "sportFlashes")));
        // The guess running now (its title and prizes) and the last guess whose winners are out (the notice).
        r.login(base + "competitionGuessing", c -> {
            String now = Store.now();
            JsonObject out = new JsonObject();
            JsonObject current = null, notice = null;
            for (JsonObject g : guesses(c)) {
                if (current == null && open(g, now)) current = g;
                if (notice == null && Store.bool(g, "winnersPublished")) notice = g;
            }
            out.addProperty("guessId", current == null ? 0 : Store.num(current, "id"));
            out.addProperty("guessTitle", current == null ? "" : Store.str(current, "guessTitle"));
            out.add("prizes", current == null ? new com.google.gson.JsonArray() : current.get("prizes"));
            out.addProperty("noticeId", notice == null ? 0 : Store.num(notice, "id"));
            out.addProperty("noticeJumGuessId", notice == null ? 0 : Store.num(notice, "id"));
            StringBuilder sb = new StringBuilder();
            if (notice != null) {
                sb.append(Store.str(notice, "guessTitle")).append("获奖名单已公布：");
                for (JsonObject w : winners(c.store, notice)) sb.append(Store.str(w, "name")).append("获得").append(Store.str(w, "prizeName")).append("  ");
            }
            out.addProperty("noticeContent", sb.toString().trim());
            return out;
        });
        // Every guess for this user: open ("1") while its window holds; prize 1 pending, 3 won, 2 not won.
        r.login(base + "competitionGuessingDetail", c -> {
            String now = Store.now();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : guesses(c)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.num(g, "id"));
                row.addProperty("guessTitle", Store.str(g, "guessTitle"));
                row.addProperty("starttime", Store.str(g, "starttime"));
                row.addProperty("endtime", Store.str(g, "endtime"));
                row.addProperty("guessStatus", open(g, now) ? "1" : "2");
                boolean won = false;
                for (JsonObject w : winners(c.store, g)) won |= Store.num(w, "id") == c.myId();
                row.addProperty("prizeStatus", !Store.bool(g, "winnersPublished") ? 1 : won ? 3 : 2);
                out.add(row);
            }
            return Ctx.array(out);
        });
        r.login(base + "competitionPrizeList", c -> {
            JsonObject g = c.store.find("sportGuesses", c.num("guessId", 0));
            if (g == null || !Store.bool(g, "winnersPublished")) throw Ctx.fail("暂未公布活动获奖名单");
            JsonObject out = new JsonObject();
            out.addProperty("guessTitle", Store.str(g, "guessTitle"));
            out.addProperty("content", Store.str(g, "content"));
            out.add("prizeNameList", Ctx.array(winners(c.store, g)));
            return out;
        });
        // The live running now (liveStatus "1"), else the last one that ran ("2", its playback), else the next ("0").
        r.login(base + "homePage/liveCentre", c -> {
            String now = Store.now();
            JsonObject running = null, past = null, next = null;
            for (JsonObject l : c.store.table("sportLives")) {
                String start = Store.str(l, "liveStartTime"), end = Store.str(l, "liveEndTime");
                if (start.compareTo(now) <= 0 && end.compareTo(now) >= 0) running = l;
                else if (end.compareTo(now) < 0 && (past == null || end.compareTo(Store.str(past, "liveEndTime")) > 0)) past = l;
                else if (start.compareTo(now) > 0 && (next == null || start.compareTo(Store.str(next, "liveStartTime")) < 0)) next = l;
            }
            JsonObject live = running != null ? running : past != null ? past : next;
            if (live == null) return null;
            live = live.deepCopy();
            live.addProperty("liveStatus", running != null ? "1" : past != null ? "2" : "0");
            return live;
        });
        r.login(base + "homePage/burnInstant", c -> Ctx.array(published(c, "sportBurnPictures")));
        r.login(base + "homePage/relatedProduct", c -> Ctx.array(inOrder(c, "sportProducts", p -> "0".equals(Store.str(p, "status")))));
        // The projects, each with its state from the schedule: "2" all finished, "1" under way (a result out or its
        // day come), "0" not started.
        r.login(base + "projectOption", c -> {
            String today = Store.format(new java.util.Date(), "yyyy-MM-dd");
            List<JsonObject> rows = inOrder(c, "sportProjects", p -> true);
            for (JsonObject p : rows) {
                List<JsonObject> plays = c.store.where("sportSchedules", s -> Store.num(s, "projectClassifyId") == Store.num(p, "id"));
                boolean all = !plays.isEmpty(), begun = false;
                for (JsonObject s : plays) {
                    boolean done = "1".equals(Store.str(s, "resultStatus"));
                    all &= done;
                    begun |= done || Store.str(s, "competitionDate").compareTo(today) <= 0;
                }
                p.addProperty("projectStatus", all ? "2" : begun ? "1" : "0");
            }
            return Ctx.array(rows);
        });
        r.login(base + "stadiumOption", c -> Ctx.array(inOrder(c, "sportStadiums", s -> true)));
        // Every day of the meet, and the day the home page shows: today while the meet runs, else its first or last day.
        r.login(base + "getCompetitionDate", c -> {
            JsonObject days = c.store.setting("sportMeetDays").getAsJsonObject();
            java.time.LocalDate start = java.time.LocalDate.parse(Store.str(days, "startDate"));
            java.time.LocalDate end = java.time.LocalDate.parse(Store.str(days, "endDate"));
            java.time.LocalDate today = java.time.LocalDate.now();
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (java.time.LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) list.add(d.toString());
            JsonObject out = new JsonObject();
            out.addProperty("competitionDate", (today.isBefore(start) ? start : today.isAfter(end) ? end : today).toString());
            out.add("competitionDateList", list);
            return out;
        });
        // The schedule filtered by whichever of day, project and stadium the request names, by day and start.
        r.login(base + "queryCompetitionScheduleList", c -> {
            String date = c.str("competitionDate");
            long project = c.num("projectClassifyId", 0), stadium = c.num("smStadiumId", 0);
            List<JsonObject> rows = StartApi.copies(c.store.where("sportSchedules", s -> (date.isEmpty() || date.equals(Store.str(s, "competitionDate")))
                    && (project == 0 || Store.num(s, "projectClassifyId") == project) && (stadium == 0 || Store.num(s, "smStadiumId") == stadium)));
            rows.sort(Store.byText("competitionDate").thenComparing(Store.byText("startTime")));
            for (JsonObject s : rows) s.addProperty("weekDay", java.time.LocalDate.parse(Store.str(s, "competitionDate")).getDayOfWeek()
                    .getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.CHINA));
            return Ctx.array(rows);
        });
        // A finished competition's result: its placings from sportResults, one line each, and its pictures.
        r.login(base + "getResult", c -> {
            JsonObject s = c.store.find("sportSchedules", c.num("id", 0));
            List<JsonObject> places = c.store.where("sportResults", p -> s != null && Store.num(p, "scheduleId") == Store.num(s, "id"));
            if (s == null || !"1".equals(Store.str(s, "resultStatus")) || places.isEmpty()) throw Ctx.fail("比赛成绩暂未公布");
            places.sort(Store.byNum("ranking"));
            StringBuilder sb = new StringBuilder();
            for (JsonObject p : places) sb.append(sb.length() == 0 ? "" : "\n").append("第").append(Store.num(p, "ranking")).append("名  ")
                    .append(Store.str(p, "deptName")).append("  ").append(Store.str(p, "athleteName")).append("  ").append(Store.str(p, "score"));
            JsonObject out = new JsonObject();
            out.addProperty("id", Store.num(s, "id"));
            out.addProperty("competitionName", Store.str(s, "competitionName"));
            out.addProperty("pictureUrl", Store.str(s, "resultPictureUrl"));
            out.addProperty("competitionResultDetail", sb.toString());
            return out;
        });
    }

    /** Whether the guess's window (starttime to endtime) holds at the time given. */
    private static boolean open(JsonObject guess, String now) {
        return Store.str(guess, "starttime").compareTo(now) <= 0 && Store.str(guess, "endtime").compareTo(now) >= 0;
    }

    /** The published guesses, latest start first. */
    private static List<JsonObject> guesses(Ctx c) {
        List<JsonObject> rows = c.store.where("sportGuesses", g -> "0".equals(Store.str(g, "status")));
        rows.sort(Store.byText("starttime").reversed());
        return rows;
    }

    /** A guess's winners as the prize list shows them (the user's id, name, phone and unit, and the prize). */
    private static List<JsonObject> winners(Store s, JsonObject guess) {
        List<JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : guess.getAsJsonArray("winners")) {
            JsonObject u = s.find("users", Store.num(e.getAsJsonObject(), "userId"));
            if (u == null) continue;
            JsonObject w = new JsonObject();
            w.addProperty("id", Store.num(u, "id"));
            w.addProperty("name", AccountApi.shownName(u));
            w.addProperty("phonenumber", Store.str(u, "phonenumber"));
            w.addProperty("deptName", AccountApi.deptName(s, Store.num(u, "deptId")));
            w.addProperty("prizeName", Store.str(e.getAsJsonObject(), "prizeName"));
            out.add(w);
        }
        return out;
    }

    /** Medal and points tables, stories, highlights, the booklet and cloud events. */
    private static void registerTables(Router r) {
        String base = "system/app/sportsMeet/content/";
        // The medal table, computed from the placings stored in sportResults: a unit's golds, silvers and bronzes are
        // its 1st, 2nd and 3rd places; units with a medal, by gold, then silver, then bronze (then name).
        r.login(base + "queryGoldMedalRank", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : units(c.store).values()) if (Store.num(u, "medalTotal") > 0) rows.add(u);
            rows.sort(Store.byNum("goldMedalNum").reversed().thenComparing(Store.byNum("silverMedalNum").reversed())
                    .thenComparing(Store.byNum("bronzeMedalNum").reversed()).thenComparing(Store.byText("deptName")));
            return ranked(rows);
        });
        // The points table: every placed unit by its points (POINTS per place), most first.
        r.login(base + "queryIntegralRank", c -> {
            List<JsonObject> rows = new ArrayList<>(units(c.store).values());
            rows.sort(Store.byNum("integral").reversed().thenComparing(Store.byText("deptName")));
            return ranked(rows);
        });
        // Athlete stories: the list page asks for the published ones (status "0"), newest first; the home page shows
        // the recommended among them.
        r.login(base + "sportsStory", c -> c.page(published(c, "sportStories")));
        r.login(base + "homePage/sportsStory", c -> {
            List<JsonObject> rows = published(c, "sportStories");
            rows.removeIf(s -> !"1".equals(Store.str(s, "recommendStatus")));
            return Ctx.array(rows);
        });
        // Highlights (type "1" a video at videoUrl, otherwise the union news article laborUnionCloudId).
        r.login(base + "splendidDynamic", c -> c.page(published(c, "sportDynamics")));
        // The programme booklets; their fileUrl is a PDF the server makes from the row (Media.document).
        r.login(base + "sportProgram", c -> c.page(published(c, "sportPrograms")));
        // Cloud-sport events in their order; jumpType "0" ones name the online activity (signUpId) to enrol in.
        r.login(base + "homePage/cloudSport", c -> Ctx.array(inOrder(c, "sportCloudEvents", e -> "0".equals(Store.str(e, "status")))));
    }

    /** Points for the 1st to 8th place. */
    private static final int[] POINTS = {9, 7, 6, 5, 4, 3, 2, 1};

    /** The units placed in sportResults, by name, with their medals and points. */
    private static Map<String, JsonObject> units(Store s) {
        Map<String, JsonObject> units = new LinkedHashMap<>();
        for (JsonObject p : s.table("sportResults")) {
            String dept = Store.str(p, "deptName");
            int place = (int) Store.num(p, "ranking");
            JsonObject u = units.get(dept);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("deptName", dept);
                for (String f : new String[]{"goldMedalNum", "silverMedalNum", "bronzeMedalNum", "medalTotal", "integral"}) u.addProperty(f, 0);
                units.put(dept, u);
            }
            if (place >= 1 && place <= 3) {
                String medal = place == 1 ? "goldMedalNum" : place == 2 ? "silverMedalNum" : "bronzeMedalNum";
                u.addProperty(medal, Store.num(u, medal) + 1);
                u.addProperty("medalTotal", Store.num(u, "medalTotal") + 1);
            }
            if (place >= 1 && place <= POINTS.length) u.addProperty("integral", Store.num(u, "integral") + POINTS[place - 1]);
        }
        return units;
    }

    /** The rows as the app reads them, numbered 1, 2, ... in their order (id and orderNum). */
    private static Object ranked(List<JsonObject> rows) {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("id", i + 1);
            rows.get(i).addProperty("orderNum", i + 1);
        }
        return Ctx.array(rows);
    }

    /** Copies of the table's rows that pass the test, in their order (orderNum). */
    private static List<JsonObject> inOrder(Ctx c, String table, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> rows = StartApi.copies(c.store.where(table, test));
        rows.sort(Store.byNum("orderNum"));
        return rows;
    }

    /** Copies of the rows whose status is the one asked for ("0", published, when none is), newest first. */
    private static List<JsonObject> published(Ctx c, String table) {
        String status = c.has("status") ? c.str("status") : "0";
        List<JsonObject> rows = StartApi.copies(c.store.where(table, x -> status.equals(Store.str(x, "status"))));
        rows.sort(Store.byText("createTime").reversed());
        return rows;
    }
}
