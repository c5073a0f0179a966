package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.StubServer.route;
import static server.Store.*;

/** The live-production SDK's endpoints (com.calberia.juxian.net.Constants): envelope {status/code: 200 = ok, message, result}. */
class JuxianApi {
    static final String BASE = "/api/v2.3/";

    static Map<String, Object> ok(String message, Object result) {
        return obj("status", 200, "code", 200, "message", message, "result", result == null ? obj() : result);
    }

    static Map<String, Object> ok(Object result) {
        return ok("成功", result);
    }

    static Map<String, Object> fail(int status, String message) {
        return obj("status", status, "code", status, "message", message);
    }

    static Map<String, Object> fail(String message) {
        return fail(400, message);
    }

    static final Map<String, Object> NEED_LOGIN = fail(401, "登录已失效，请重新登录");

    static void on(StubServer.Handler h, String... names) {
        for (String n : names) {
            route(h, BASE + n);
        }
    }

    /** A handler that needs a signed-in user (sessionid). */
    interface Signed {
        Object handle(StubServer.Req r, Map<String, Object> me) throws Exception;
    }

    static void signed(Signed h, String... names) {
        on(r -> user(r) == null ? NEED_LOGIN : h.handle(r, user(r)), names);
    }

    static void register() {
        // ------------------------------------------------------------ accounts
        on(r -> {
            if (!isPhone(r.s("phone"))) {
                return fail("请输入正确的手机号");
            }
            if (!r.s("token").isEmpty() && find("companies", "code", r.s("token")) == null && find("companies", "id", r.s("token")) == null) {
                return fail("企业码错误");
            }
            sendCode(r.s("phone"));
            return ok("验证码已发送", null);
        }, "code");
        on(JuxianApi::entry, "auto_login.php");
        on(r -> {
            Map<String, Object> u = find("users", "phone", r.s("phone"));
            Map<String, Object> c = find("companies", "code", r.s("token"));
            if (u == null || !r.s("password").equalsIgnoreCase(str(u.get("pwd")))) {
                return fail(u == null ? "账号不存在" : "密码错误");
            }
            if (!r.s("token").isEmpty() && (c == null || num(u.get("companyid")) != 0 && num(u.get("companyid")) != num(c.get("id")))) {
                return fail("该账号不属于此企业");
            }
            if (c != null) {
                u.put("companyid", c.get("id"));
            }
            return ok("登录成功", userBean(u, login(u)));
        }, "login.php");
        on(r -> {
            Map<String, Object> u = user(r);
            if (u == null || !str(u.get("phone")).equals(r.s("phone"))) {
                return fail(300, "用户不存在");
            }
            return ok(userBean(u, r.s("sessionid")));
        }, "login_verify.php");
        on(r -> {
            String phone = r.s("username");
            String err = !isPhone(phone) ? "请输入正确的手机号" : find("users", "phone", phone) != null ? "该手机号已注册"
                    : r.s("password").length() < 6 ? "密码至少6位" : !checkCode(phone, r.s("code")) ? "验证码错误" : null;
            if (err != null) {
                return fail(err);
            }
            Map<String, Object> c = find("companies", "code", r.s("token"));
            if (r.s("type").equals("1") && c == null) {
                return fail("企业码错误");
            }
            codes.remove(phone);
            Map<String, Object> u = newUser(phone, r.s("password"));
            if (c != null) {
                u.put("companyid", c.get("id"));
            }
            return ok("注册成功", userBean(u, login(u)));
        }, "register.php");
        on(r -> {
            Map<String, Object> u = find("users", "phone", r.s("phone"));
            String err = u == null ? "该手机号未注册" : r.s("new").isEmpty() || !r.s("new").equals(r.s("confirm")) ? "两次密码不一致"
                    : !checkCode(r.s("phone"), r.s("code")) ? "验证码错误" : null;
            if (err != null) {
                return fail(err);
            }
            codes.remove(r.s("phone"));
            u.put("pwd", r.s("new").toLowerCase());
            return ok("密码已重置", null);
        }, "find_passwd.php");
        signed((r, me) -> ok(userBean(me, r.s("sessionid"))), "user_info.php");
        signed((r, me) -> {
            if (r.p.containsKey("nickname") && r.s("nickname").isEmpty()) {
                return fail("昵称不能为空");
            }
            if (r.p.containsKey("nickname")) {
                me.put("nick", r.s("nickname"));
            }
            if (!r.s("avatar").isEmpty()) {
                me.put("avatar", r.s("avatar"));
            }
            return ok("修改成功", userBean(me, r.s("sessionid")));
        }, "userinfo_modify.php");
        signed((r, me) -> {
            if (!r.s("old").equalsIgnoreCase(str(me.get("pwd")))) {
                return fail("原密码错误");
            }
            if (r.s("new").isEmpty() || !r.s("new").equals(r.s("confirm"))) {
                return fail("两次密码不一致");
            }
            me.put("pwd", r.s("new").toLowerCase());
            return ok("密码修改成功", null);
        }, "user_password_modify.php");
        on(r -> {
            Map<String, Object> u = TideApi.thirdUser(platform(r), r.s("openid"));
            return u == null ? fail(500, "请先绑定手机号") : ok("登录成功", userBean(u, login(u)));
        }, "wx_login.php");
        on(r -> {
            String phone = r.s("phone");
            Map<String, Object> c = find("companies", "code", r.s("token"));
            if (r.s("openid").isEmpty() || !checkCode(phone, r.s("code")) || !r.s("token").isEmpty() && c == null) {
                return fail(r.s("openid").isEmpty() ? "缺少微信账号" : !checkCode(phone, r.s("code")) ? "验证码错误" : "企业码错误");
            }
            codes.remove(phone);
            Map<String, Object> u = find("users", "phone", phone);
            if (u == null) {
                u = newUser(phone, "");
                u.put("nick", r.s("nick_name"));
                u.put("avatar", r.s("photo"));
            }
            if (c != null) {
                u.put("companyid", c.get("id"));
            }
            TideApi.setThird(u, platform(r), r.s("openid"));
            return ok("注册成功", userBean(u, login(u)));
        }, "wx_register.php");
        signed((r, me) -> {
            Map<String, Object> other = TideApi.thirdUser(platform(r), r.s("openid"));
            if (r.s("openid").isEmpty() || other != null && other != me) {
                return fail(r.s("openid").isEmpty() ? "缺少微信账号" : "该微信已绑定其他账号");
            }
            TideApi.setThird(me, platform(r), r.s("openid"));
            return ok("绑定成功", userBean(me, r.s("sessionid")));
        }, "wx_bind.php");
        signed((r, me) -> map(me.get("third")).remove(platform(r)) == null ? fail("未绑定微信") : ok("解绑成功", null), "wx_unbind.php");
        signed((r, me) -> ok(obj("token", md5("chat" + me.get("id") + r.s("sessionid")), "userid", str(me.get("id")))), "get_token");
        on(r -> {
            StubServer.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (f == null || f.data.length == 0) {
                return fail("没有上传文件");
            }
            return ok("上传成功", obj("url", TideApi.keep(f)));
        }, "file_upload.php");
        on(r -> {
            String phone = r.s("phone");
            String name = r.s("name").isEmpty() ? r.s("company") : r.s("name");
            if (name.isEmpty() || !checkCode(phone, r.s("code"))) {
                return fail(name.isEmpty() ? "请填写企业名称" : "验证码错误");
            }
            codes.remove(phone);
            Map<String, Object> u = find("users", "phone", phone);
            if (u == null) {
                u = newUser(phone, r.s("password"));
            }
            Map<String, Object> c = insert("companies", "title", name, "category", 1, "option", "13", "photo", "", "summary", "");
            c.put("code", "c" + c.get("id") + md5(name).substring(0, 6));
            c.put("userid", u.get("id"));
            u.put("companyid", c.get("id"));
            u.put("identity", 2);
            return ok("入驻成功", obj("code", c.get("code"), "token", c.get("code"), "companyid", c.get("id")));
        }, "signup");

        // ------------------------------------------------------------ columns
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : where("columns", "companyid", companyOf(r, me))) {
                if (r.s("type").isEmpty() || r.s("type").equals(str(c.get("type")))) {
                    out.add(obj("id", c.get("id"), "name", c.get("name"), "type", c.get("type")));
                }
            }
            return ok(out);
        }, "column_list.php");
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : where("columns", "companyid", companyOf(r, me))) {
                out.add(obj("id", c.get("id"), "name", c.get("name"), "type", c.get("type")));
            }
            return ok(out);
        }, "column_list_all.php");

        JuxianMaterialApi.register();
        JuxianWorkApi.register();
    }

    static String platform(StubServer.Req r) {
        String p = r.s("platform");
        return p.isEmpty() || p.equals("weixin") ? "wechat" : p;
    }

    /** The company an "id" parameter names, else the user's own. */
    static long companyOf(StubServer.Req r, Map<String, Object> me) {
        return r.i("id", 0) > 0 ? r.i("id", 0) : num(me.get("companyid"));
    }

    /** The workspace sign-in from the host app: the sign as JxEntryManager computes it, the company by its code. */
    static Object entry(StubServer.Req r) {
        String uname = r.s("uname");
        String token = r.s("token");
        if (!r.s("sign").equals(Tokens.entrySign(uname, token, r.s("timestamp")))) {
            return fail("签名错误");
        }
        if (!Tokens.fresh(r.s("timestamp"))) {
            return fail("请求已过期");
        }
        Map<String, Object> c = find("companies", "code", token);
        if (c == null) {
            return fail("企业码错误");
        }
        if (!isPhone(uname)) {
            return fail("请提供正确的用户手机号码");
        }
        Map<String, Object> u = find("users", "phone", uname);
        if (u == null) {
            u = newUser(uname, "");
        }
        if (num(u.get("companyid")) != 0 && num(u.get("companyid")) != num(c.get("id"))) {
            return fail("该手机号已属于其他企业");
        }
        u.put("companyid", c.get("id"));
        return ok("登录成功", userBean(u, login(u)));
    }

    /** The user as UserBean. */
    static Map<String, Object> userBean(Map<String, Object> u, String session) {
        Map<String, Object> c = find("companies", "id", u.get("companyid"));
        String id = str(u.get("id"));
        return obj("userid", id, "id", id, "username", TideApi.name(u), "nickname", TideApi.name(u), "sessionid", session,
                "phone", str(u.get("phone")), "token", c == null ? "" : c.get("code"), "avatar", abs(u.get("avatar")),
                "company", c == null ? "" : c.get("title"), "companyid", c == null ? 0 : num(c.get("id")), "email", str(u.get("email")),
                "isWeixinBind", map(u.get("third")).containsKey("wechat") ? 1 : 0, "identity", num(u.get("identity")));
    }

    static String date(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(seconds) * 1000));
    }

    static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    static String column(Object id) {
        Map<String, Object> c = find("columns", "id", id);
        return c == null ? "" : str(c.get("name"));
    }
}
