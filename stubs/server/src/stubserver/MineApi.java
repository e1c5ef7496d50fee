// Stands in for the app's REST backend (no such server can be had): the profile and settings of the MINE tab (profile edits, real-name check, departments, collections, activities, feedback).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class MineApi {
    private MineApi() {
    }

    static void register(Router r) {
        r.login("system/app/updateUserInfo", MineApi::updateUserInfo);
        r.login("system/app/deptTree", c -> deptNode(c.store, root(c.store)));
        r.open("system/anonymous/post", MineApi::posts);
        r.login("system/app/realNameAuthentication", MineApi::realName);
        r.login("system/app/userDeptChangeApplyLog", MineApi::deptChangeLog);
        r.login("system/app/userDeptChangeApply", MineApi::deptChangeApply);
        r.login("system/app/changePhoneNumber", MineApi::changePhone);
        r.login("union/app/news/collectList", MineApi::collectedNews);
        r.login("system/app/channelNews/channelNewsCollectList", MineApi::collectedPolicies);
        r.login("system/app/counterEspionage/listPropagandaEducationCollect", c -> c.page(published(mine(c, "educations", "id", "educationCollects", "educationId"))));
        r.login("system/app/onlineActivity/onlineActivityMyList",
                c -> c.page(FunctionApi.activityViews(c, published(mine(c, "onlineActivities", "activityId", "activityEnrolls", "activityId")))));
        r.login("system/app/onlineQuestionnaire/onlineQuestionnaireMyList", c -> {
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject q : published(mine(c, "questionnaires", "questionnaireId", "questionnaireAnswers", "questionnaireId")))
                out.add(FunctionApi.questionnaireView(c, q));
            return c.page(out);
        });
        r.login("system/app/onlineAnswerSheet/onlineAnswerSheetMyList", c -> c.page(FunctionApi.sheetViews(c,
                published(mine(c, "answerSheets", "answerSheetId", "answerRecords", "answerSheetId")), "answerSheetId", "answerRecords")));
        r.login("system/app/onlineVoteSheet/onlineVoteSheetMyList", c -> c.page(FunctionApi.sheetViews(c,
                published(mine(c, "voteSheets", "voteSheetId", "voteRecords", "voteSheetId")), "voteSheetId", "voteRecords")));
        r.login("system/app/feedback", c -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", c.myId());
            f.addProperty("content", c.need("content", "反馈内容"));
            f.addProperty("createTime", Store.now());
            c.store.insert("feedbacks", f);
            return null;
        });
    }

    /** The published news the caller collected, the latest collected first. */
    private static Object collectedNews(Ctx c) {
        List<JsonObject> marks = c.store.where("newsCollects", m -> Store.num(m, "userId") == c.myId());
        marks.sort(Store.byText("createTime").reversed());
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject m : marks) {
            JsonObject n = c.store.find("news", Store.num(m, "newsId"));
            if (n != null && "0".equals(Store.str(n, "status"))) rows.add(n);
        }
        return NewsApi.views(c, rows);
    }

    /**
     * The rows of the table the caller has a record of in the records table (a collect, an enrolment, an answer, a vote),
     * each once, the latest recorded first.
     */
    private static List<JsonObject> mine(Ctx c, String table, String key, String records, String recordKey) {
        List<JsonObject> marks = c.store.where(records, m -> Store.num(m, "userId") == c.myId());
        marks.sort(Store.byText("createTime").reversed());
        List<JsonObject> rows = new java.util.ArrayList<>();
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (JsonObject m : marks) {
            JsonObject x = c.store.find(table, key, Store.num(m, recordKey));
            if (x != null && seen.add(Store.num(m, recordKey))) rows.add(x);
        }
        return rows;
    }

    private static List<JsonObject> published(List<JsonObject> rows) {
        rows.removeIf(x -> !"0".equals(Store.str(x, "status")));
        return rows;
    }

    /** The published policy news of the requested channel the caller collected, the latest collected first; newsId names the item. */
    private static Object collectedPolicies(Ctx c) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject n : published(mine(c, "channelNews", "id", "channelNewsCollects", "newsId"))) {
            if (c.has("channelName") && !c.str("channelName").equals(Store.str(n, "channelName"))) continue;
            JsonObject v = NewsApi.policyView(c, n);
            v.addProperty("newsId", Store.num(n, "id"));
            out.add(v);
        }
        return c.page(out);
    }

    /** Sets what is posted of sex ("0"/"1"/"2"), birthdayTime, nickName, email, avatar; id, when sent, must be the caller's. */
    private static Object updateUserInfo(Ctx c) {
        JsonObject me = c.me();
        if (c.has("id") && c.num("id", 0) != c.myId()) throw Ctx.fail("无权修改该用户");
        if (c.has("sex") && !c.str("sex").matches("[012]")) throw Ctx.fail("性别不正确");
        if (c.has("birthdayTime") && !c.str("birthdayTime").matches("\\d{4}-\\d{2}-\\d{2}")) throw Ctx.fail("生日格式不正确");
        if (c.has("email") && !c.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Ctx.fail("邮箱格式不正确");
        if (c.req.has("nickName")) c.need("nickName", "昵称");
        for (String f : new String[]{"sex", "birthdayTime", "nickName", "email", "avatar"})
            if (c.has(f)) me.addProperty(f, c.str(f).trim());
        return null;
    }

    // ---- units and job types

    private static JsonObject root(Store s) {
        List<JsonObject> roots = s.where("depts", d -> Store.num(d, "parentId") == 0);
        if (roots.isEmpty()) throw Ctx.fail("未设置组织机构");
        return roots.get(0);
    }

    /** A unit with its sub-units under "nodes", as DepartmentPost reads them. */
    private static JsonObject deptNode(Store s, JsonObject d) {
        JsonObject n = new JsonObject();
        long id = Store.num(d, "id");
        n.addProperty("id", id);
        n.addProperty("deptName", Store.str(d, "deptName"));
        n.addProperty("parentId", Store.num(d, "parentId"));
        JsonArray nodes = new JsonArray();
        for (JsonObject child : s.where("depts", x -> Store.num(x, "parentId") == id)) nodes.add(deptNode(s, child));
        n.add("nodes", nodes);
        return n;
    }

    /** The second-level unit (a child of the root) above the unit, or the unit itself when it is one. */
    static long secondDept(Store s, long deptId) {
        JsonObject d = s.find("depts", deptId);
        while (d != null) {
            JsonObject parent = s.find("depts", Store.num(d, "parentId"));
            if (parent == null || Store.num(parent, "parentId") == 0) return Store.num(d, "id");
            d = parent;
        }
        return 0;
    }

    /** Job types whose name holds the title (the video search sends one); id is the postId. */
    private static Object posts(Ctx c) {
        List<JsonObject> rows = StartApi.copies(c.store.where("jobPosts", p -> Store.str(p, "postName").contains(c.str("title"))));
        rows.sort(Store.byNum("postId"));
        for (JsonObject p : rows) p.addProperty("id", Store.num(p, "postId"));
        return c.page(rows);
    }

    /**
     * The SMS code (smsType "2") sent to the caller's phone, then the staff register: an unknown
     * staffNo is code "601"; the name must be the register's and the number not taken by another account.
     */
    private static Object realName(Ctx c) {
        JsonObject me = c.me();
        if (AccountApi.realNamed(me)) throw Ctx.fail("已实名认证");
        String name = c.need("staffName", "姓名");
        String staffNo = c.need("staffNo", "工号");
        String phone = Store.str(me, "phonenumber");
        String code = c.need("code", "验证码");
        String kept = c.store.smsCodes.get(phone + "|2");
        if (kept == null || !kept.equals(code)) throw Ctx.fail("验证码错误");
        JsonObject dept = c.store.find("depts", c.num("deptId", 0));
        if (dept == null) throw Ctx.fail("请选择单位");
        if (c.store.find("jobPosts", "postId", c.num("postId", 0)) == null) throw Ctx.fail("请选择工种");
        List<JsonObject> staff = c.store.where("staff", x -> staffNo.equals(Store.str(x, "staffNo")));
        if (staff.isEmpty()) throw new Ctx.Fail("601", "员工编号不存在");
        if (!name.equals(Store.str(staff.get(0), "staffName"))) throw Ctx.fail("姓名与工号不符");
        if (c.store.count("users", u -> u != me && staffNo.equals(Store.str(u, "jobNumber"))) > 0)
            throw Ctx.fail("该工号已被其他账号认证");
        c.store.smsCodes.remove(phone + "|2");
        me.addProperty("realName", name);
        me.addProperty("jobNumber", staffNo);
        me.addProperty("deptId", Store.num(dept, "id"));
        me.addProperty("secondDeptId", secondDept(c.store, Store.num(dept, "id")));
        me.addProperty("postId", c.num("postId", 0));
        me.addProperty("realStatus", "yishiming");
        return null;
    }

    // ---- department changes

    /** The caller's requests, newest first, with the unit paths before and after. */
    private static Object deptChangeLog(Ctx c) {
        List<JsonObject> rows = StartApi.copies(c.store.where("deptChanges", x -> Store.num(x, "userId") == c.myId()));
        rows.sort(Store.byText("createTime").reversed().thenComparing(Store.byNum("id").reversed()));
        for (JsonObject x : rows) {
            x.addProperty("deptNameList", AccountApi.deptFullName(c.store, Store.num(x, "beforeDeptId")));
            x.addProperty("afterDeptNameList", AccountApi.deptFullName(c.store, Store.num(x, "afterDeptId")));
        }
        return Ctx.array(rows);
    }

    /** A request to move to afterDeptId, waiting (status "0") for review; not for managers, nor while one waits. */
    private static Object deptChangeApply(Ctx c) {
        JsonObject me = c.me();
        if (!AccountApi.realNamed(me)) throw Ctx.fail("请先实名认证");
        if (Store.bool(me, "manageStatus")) throw Ctx.fail("单位管理员不可申请修改部门");
        JsonObject after = c.store.find("depts", c.num("afterDeptId", 0));
        if (after == null) throw Ctx.fail("请选择新单位");
        if (Store.num(after, "id") == Store.num(me, "deptId")) throw Ctx.fail("新单位与当前单位相同");
        if (c.store.count("deptChanges", x -> Store.num(x, "userId") == c.myId() && "0".equals(Store.str(x, "status"))) > 0)
            throw Ctx.fail("当前账号存在待审核的申请记录，不可重复申请");
        JsonObject x = new JsonObject();
        x.addProperty("userId", c.myId());
        x.addProperty("beforeDeptId", Store.num(me, "deptId"));
        x.addProperty("afterDeptId", Store.num(after, "id"));
        x.addProperty("status", "0");
        x.addProperty("remark", "");
        x.addProperty("removed", "0");
        x.addProperty("createBy", Store.str(me, "userName"));
        x.addProperty("createTime", Store.now());
        c.store.insert("deptChanges", x);
        return null;
    }

    // ---- phone number

    /**
     * Moves the account to newPhoneNumber: the old number and the password must be the account's,
     * the new number free, and smsCode the one sent to it (smsType "2"). The session ends.
     */
    private static Object changePhone(Ctx c) {
        JsonObject me = c.me();
        String old = c.need("oldPhoneNumber", "原手机号");
        String phone = c.need("newPhoneNumber", "新手机号");
        if (!phone.matches("1\\d{10}")) throw Ctx.fail("手机号格式不正确");
        if (!old.equals(Store.str(me, "phonenumber"))) throw Ctx.fail("原手机号不正确");
        if (!c.need("password", "登录密码").equals(Store.str(me, "password"))) throw Ctx.fail("登录密码错误");
        if (AccountApi.userByPhone(c.store, phone) != null) throw Ctx.fail("该手机号已注册");
        String kept = c.store.smsCodes.get(phone + "|2");
        if (kept == null || !kept.equals(c.need("smsCode", "验证码"))) throw Ctx.fail("验证码错误");
        c.store.smsCodes.remove(phone + "|2");
        me.addProperty("phonenumber", phone);
        if (old.equals(Store.str(me, "userName"))) me.addProperty("userName", phone);
        c.store.dropToken(c.token);
        return null;
    }
}
