// Stands in for the app's REST backend (no such server can be had): accounts and sessions (job
// area A: log in by password, SMS code, fingerprint or WeChat; register; reset and change the
// password; avatar upload; the user's profile; log out). The SMS gateway's part is played here too:
// codes are made, kept and printed.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AccountApi {
    private AccountApi() {
    }

    /** The app's own AES key and IV (utils/tools/AESUtils.kt): fingerprint logins and userKey values. */
    private static final String AES_KEY = "REPLACE_WITH_KEY";
    private static final String AES_IV = "0102030405060708";

    static void register(Router r) {
        r.open("system/anonymous/securityAppQuery", AccountApi::securityQuery);
        r.open("auth/login/app/password", AccountApi::loginPassword);
        r.open("message/anonymous/send", AccountApi::sendSms);
        r.open("message/anonymous/verificationCode", AccountApi::verifySms);
        r.open("auth/login/phone/code", AccountApi::loginCode);
        r.open("auth/login/phone/fingerprint", AccountApi::loginFingerprint);
        r.open("auth/login/thirdParty", AccountApi::loginThirdParty);
        r.login("system/app/wechatBinding", AccountApi::wechatBinding);
        r.open("system/anonymous/register", AccountApi::registerUser);
        r.open("system/anonymous/modifyPasswordByCode", AccountApi::modifyPasswordByCode);
        // Under system/anonymous, but it names no account: the token says whose password it is.
        r.login("system/anonymous/modifyPassword", AccountApi::modifyPassword);
        r.open("system/anonymous/avatar", AccountApi::uploadAvatar);
        r.login("system/app/userInfo", c -> profile(c.store, c.me()));
        r.open("auth/logout", AccountApi::logout);
        // The psychology-test account (the short-video module's RequestManager.getData): a bare
        // {code, msg, account} answer, without the data envelope.
        r.login("system/app/psychologyAccount", AccountApi::psychologyAccount);
    }

    // ---- users

    static JsonObject userByPhone(Store s, String phone) {
        List<JsonObject> found = s.where("users", u -> Store.str(u, "phonenumber").equals(phone));
        return found.isEmpty() ? null : found.get(0);
    }

    static boolean realNamed(JsonObject u) {
        return "yishiming".equals(Store.str(u, "realStatus"));
    }

    /** The name shown for a user: the real name once verified, else the nickname. */
    static String shownName(JsonObject u) {
        if (u == null) return "";
        return realNamed(u) && !Store.str(u, "realName").isEmpty() ? Store.str(u, "realName") : Store.str(u, "nickName");
    }

    static String deptName(Store s, long deptId) {
        JsonObject d = s.find("depts", deptId);
        return d == null ? "" : Store.str(d, "deptName");
    }

    /** Department names from below the root down to this one, joined by "/". */
    static String deptFullName(Store s, long deptId) {
        StringBuilder sb = new StringBuilder();
        JsonObject d = s.find("depts", deptId);
        while (d != null && Store.num(d, "parentId") != 0) {
            sb.insert(0, sb.length() == 0 ? Store.str(d, "deptName") : Store.str(d, "deptName") + "/");
            d = s.find("depts", Store.num(d, "parentId"));
        }
        return sb.toString();
    }

    static String postName(Store s, long postId) {
        JsonObject p = s.find("jobPosts", "postId", postId);
        return p == null ? "" : Store.str(p, "postName");
    }

    /** The user as the app's MyInfo reads it (no password or other secrets). */
    static JsonObject profile(Store s, JsonObject u) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"userName", "nickName", "phonenumber", "email", "sex", "avatar",
                "birthdayTime", "createTime", "status", "realName", "realStatus", "jobNumber", "wechatOpenId"})
            p.addProperty(f, Store.str(u, f));
        for (String f : new String[]{"id", "integral", "deptId", "secondDeptId", "postId"})
            p.addProperty(f, Store.num(u, f));
        for (String f : new String[]{"manageStatus", "accusationStatus", "approvalStatus"})
            p.addProperty(f, Store.bool(u, f));
        p.addProperty("deptName", deptName(s, Store.num(u, "deptId")));
        p.addProperty("secondDeptName", deptName(s, Store.num(u, "secondDeptId")));
        p.addProperty("deptFullName", deptFullName(s, Store.num(u, "deptId")));
        p.addProperty("postName", postName(s, Store.num(u, "postId")));
        return p;
    }

    // ---- logins

    /** A new session: the token and the staff fields that LoginAct keeps. */
    private static JsonObject session(Store s, JsonObject u) {
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", s.issueToken((int) Store.num(u, "id")));
        out.addProperty("expiresIn", 720);
        if (realNamed(u)) {
            out.addProperty("staffNo", Store.str(u, "jobNumber"));
            out.addProperty("staffName", Store.str(u, "realName"));
            out.addProperty("postName", postName(s, Store.num(u, "postId")));
            out.addProperty("group", deptName(s, Store.num(u, "secondDeptId")));
        }
        return out;
    }

    private static JsonObject security(Store s) {
        return s.setting("security").getAsJsonObject();
    }

    private static Object securityQuery(Ctx c) {
        JsonObject out = new JsonObject();
        out.addProperty("securitySize", Store.num(security(c.store), "securitySize"));
        JsonObject u = c.has("username") ? findLogin(c.store, c.str("username")) : null;
        if (u != null && realNamed(u)) {
            out.addProperty("staffName", Store.str(u, "realName"));
            out.addProperty("deptName", deptName(c.store, Store.num(u, "deptId")));
        }
        return out;
    }

    /** The account a login name names: its phone number, user name or job number. */
    private static JsonObject findLogin(Store s, String name) {
        List<JsonObject> found = s.where("users", u -> name.equals(Store.str(u, "phonenumber"))
                || name.equals(Store.str(u, "userName")) || name.equals(Store.str(u, "jobNumber")));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * After securitySize wrong passwords in a row the account is locked for lockMinutes; a right
     * password resets the count.
     */
    private static Object loginPassword(Ctx c) {
        String name = c.need("username", "账号");
        String password = c.need("password", "密码");
        JsonObject u = findLogin(c.store, name);
        if (u == null) throw Ctx.fail("账号或密码错误");
        JsonObject sec = security(c.store);
        synchronized (c.store) {
            int id = (int) Store.num(u, "id");
            long lockedUntil = Store.num(u, "lockedUntil");
            if (lockedUntil > System.currentTimeMillis())
                throw Ctx.fail("密码错误次数过多，账号已锁定，请" + Store.num(sec, "lockMinutes") + "分钟后再试");
            if (!password.equals(Store.str(u, "password"))) {
                int failed = c.store.failedLogins.getOrDefault(id, 0) + 1;
                long size = Store.num(sec, "securitySize");
                if (failed >= size) {
                    c.store.failedLogins.remove(id);
                    u.addProperty("lockedUntil", System.currentTimeMillis() + Store.num(sec, "lockMinutes") * 60000);
                    throw Ctx.fail("密码错误次数过多，账号已锁定，请" + Store.num(sec, "lockMinutes") + "分钟后再试");
                }
                c.store.failedLogins.put(id, failed);
                throw Ctx.fail("账号或密码错误，还可尝试" + (size - failed) + "次");
            }
            c.store.failedLogins.remove(id);
        }
        return session(c.store, u);
    }

    private static String phone(Ctx c, String key) {
        String phone = c.need(key, "手机号");
        if (!phone.matches("1\\d{10}")) throw Ctx.fail("手机号格式不正确");
        return phone;
    }

    /**
     * smsType "0" (log in) and "1" (reset the password) need a registered number; the others
     * ("2": register, real-name check, new number) take any number.
     */
    private static Object sendSms(Ctx c) {
        String phone = phone(c, "phoneNumber");
        String type = c.has("smsType") ? c.str("smsType") : "0";
        if (("0".equals(type) || "1".equals(type)) && userByPhone(c.store, phone) == null)
            throw Ctx.fail("该手机号未注册");
        String code = c.store.newSmsCode(phone, type);
        System.out.println("[stub-sms] phone " + phone + " smsType " + type + " code " + code);
        return null;
    }

    private static void checkCode(Ctx c, String phone, String type, String code, boolean consume) {
        synchronized (c.store) {
            String kept = c.store.smsCodes.get(phone + "|" + type);
            if (kept == null || !kept.equals(code)) throw Ctx.fail("验证码错误");
            if (consume) c.store.smsCodes.remove(phone + "|" + type);
        }
    }

    private static Object verifySms(Ctx c) {
        String phone = phone(c, "phoneNumber");
        String type = c.has("smsType") ? c.str("smsType") : "0";
        checkCode(c, phone, type, c.need("code", "验证码"), false);
        c.store.verifiedPhones.put(phone + "|" + type, true);
        return null;
    }

    private static Object loginCode(Ctx c) {
        String phone = phone(c, "phone");
        JsonObject u = userByPhone(c.store, phone);
        if (u == null) throw Ctx.fail("该手机号未注册");
        checkCode(c, phone, "0", c.need("code", "验证码"), true);
        return session(c.store, u);
    }

    /**
     * The password is AES(fingerprint value + "_" + yyyyMMdd) as LoginAct makes it: the fingerprint
     * value the app stores is the phone number of the account that enabled fingerprint login, and
     * the date must be today's.
     */
    private static Object loginFingerprint(Ctx c) {
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(c.need("password", "密码"))),
                    StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw Ctx.fail("指纹登录信息无效");
        }
        int sep = plain.lastIndexOf('_');
        if (sep < 0) throw Ctx.fail("指纹登录信息无效");
        String value = plain.substring(0, sep);
        if (!plain.substring(sep + 1).equals(Store.format(new Date(), "yyyyMMdd")))
            throw Ctx.fail("指纹登录信息已过期");
        JsonObject u = userByPhone(c.store, value);
        if (u == null) throw Ctx.fail("该账号未开启指纹登录");
        return session(c.store, u);
    }

    /** Code "402" tells WXEntryActivity that no account is bound to this WeChat id yet. */
    private static Object loginThirdParty(Ctx c) {
        String openId = c.need("wechatOpenId", "微信标识");
        List<JsonObject> found = c.store.where("users", u -> openId.equals(Store.str(u, "wechatOpenId")));
        if (found.isEmpty()) throw new Ctx.Fail("402", "该微信未绑定账号");
        return session(c.store, found.get(0));
    }

    private static Object wechatBinding(Ctx c) {
        String openId = c.need("wechatOpenId", "微信标识");
        JsonObject me = c.me();
        if (c.store.count("users", u -> openId.equals(Store.str(u, "wechatOpenId")) && u != me) > 0)
            throw Ctx.fail("该微信已绑定其他账号");
        me.addProperty("wechatOpenId", openId);
        if (Store.str(me, "avatar").isEmpty() && c.has("avatar")) me.addProperty("avatar", c.str("avatar"));
        return null;
    }

    /** Needs the number to have passed verificationCode with smsType "2". */
    private static Object registerUser(Ctx c) {
        String phone = phone(c, "phonenumber");
        String password = c.need("password", "密码");
        synchronized (c.store) {
            if (userByPhone(c.store, phone) != null) throw Ctx.fail("该手机号已注册");
            if (c.store.verifiedPhones.remove(phone + "|2") == null) throw Ctx.fail("请先验证手机号");
            c.store.smsCodes.remove(phone + "|2");
            JsonObject u = new JsonObject();
            u.addProperty("userName", phone);
            u.addProperty("phonenumber", phone);
            u.addProperty("password", password);
            u.addProperty("nickName", c.str("nickName"));
            u.addProperty("avatar", c.str("avatar"));
            u.addProperty("wechatOpenId", c.str("wechatOpenId"));
            u.addProperty("realStatus", "weishiming");
            u.addProperty("status", "0");
            u.addProperty("integral", 0);
            u.addProperty("createTime", Store.now());
            c.store.insert("users", u);
        }
        return null;
    }

    private static Object modifyPasswordByCode(Ctx c) {
        String phone = phone(c, "phoneNum");
        String password = c.need("password", "新密码");
        JsonObject u = userByPhone(c.store, phone);
        if (u == null) throw Ctx.fail("该手机号未注册");
        checkCode(c, phone, "1", c.need("code", "验证码"), true);
        u.addProperty("password", password);
        return null;
    }

    private static Object modifyPassword(Ctx c) {
        JsonObject me = c.me();
        String old = c.need("oldPassword", "原密码");
        String password = c.need("password", "新密码");
        if (!old.equals(Store.str(me, "password"))) throw Ctx.fail("原密码错误");
        me.addProperty("password", password);
        return null;
    }

    /** Keeps the multipart part "avatarfile" and answers with the address it is served at. */
    static Object uploadAvatar(Ctx c) {
        Object[] part = c.parts.get("avatarfile");
        if (part == null) throw Ctx.fail("请选择文件");
        return keepFile(c.store, (String) part[0], (String) part[1], (byte[]) part[2]);
    }

    static String keepFile(Store s, String fileName, String contentType, byte[] bytes) {
        synchronized (s) {
            int dot = fileName.lastIndexOf('.');
            String ext = dot >= 0 ? fileName.substring(dot) : "";
            String name = "upload-" + (s.files.size() + 1) + ext;
            s.files.put(name, new Object[]{contentType, bytes});
            return Store.HOST + "/files/" + name;
        }
    }

    private static Object logout(Ctx c) {
        if (c.token != null) c.store.dropToken(c.token);
        return null;
    }

    private static Object psychologyAccount(Ctx c) {
        JsonObject me = c.me();
        JsonObject out = new JsonObject();
        String account = Store.str(me, "psychologyAccount");
        if (account.isEmpty()) {
            out.addProperty("code", "500");
            out.addProperty("msg", "未开通心理测评账号");
        } else {
            out.addProperty("code", "200");
            out.addProperty("msg", "操作成功");
            out.addProperty("account", account);
        }
        return new Ctx.Raw(out);
    }

    /** The user named by an AES userKey (the app sends AES(user id), e.g. in videoUserInfo). */
    static JsonObject userByKey(Store s, String userKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            String id = new String(cipher.doFinal(Base64.getMimeDecoder().decode(userKey)), StandardCharsets.UTF_8).trim();
            return s.find("users", Long.parseLong(id));
        } catch (Exception e) {
            return null;
        }
    }
}
