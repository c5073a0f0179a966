package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static server.StubServer.route;
import static server.Store.*;

/** The news app's endpoints (tide.juyun.com.http.NetApi): envelope {status: 1 = ok, message, result}. */
class TideApi {

    static Map<String, Object> ok(String message, Object result) {
        Map<String, Object> m = obj("status", 1, "message", message);
        if (result != null) {
            m.put("result", result);
        }
        return m;
    }

    static Map<String, Object> ok(Object result) {
        return ok("成功", result);
    }

    static Map<String, Object> fail(String message) {
        return obj("status", 0, "message", message);
    }

    static final Map<String, Object> NEED_LOGIN = fail("请先登录");

    static void register() {
        // ------------------------------------------------------------ channels, lists, articles
        route(r -> config.get("app_config"), "/app_config");
        route(r -> config.get("update") == null ? fail("无更新") : withAbs(map(config.get("update")), "linkurl"), "/update");
        route(r -> obj("status", 1, "photo", abs(config.get("icon"))), "/icon");
        route(TideApi::columnList, "/column_list");
        route(TideApi::articleInfo, "/artical_info");
        route(r -> {
            Map<String, Object> a = find("articles", "contentID", r.s("contentid"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : list("articles")) {
                if (a != null && b != a && str(b.get("channel")).equals(str(a.get("channel")))) {
                    out.add(news(b));
                }
            }
            return a == null ? fail("文章不存在") : ok(page(out, 1, 5));
        }, "/relative_news");
        route(TideApi::history, "/history");
        route(TideApi::search, "/search");
        route(r -> {
            List<Map<String, Object>> words = new ArrayList<>(list("keywords"));
            Collections.sort(words, (a, b) -> Long.compare(num(b.get("count")), num(a.get("count"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : page(words, 1, 10)) {
                out.add(obj("keywords", w.get("keywords")));
            }
            return out;
        }, "/hot_keywords");
        route(TideApi::epg, "/epg_list");
        route(TideApi::m3u8, "/m3u8");

        // ------------------------------------------------------------ comments and likes
        route(TideApi::commentList, "/comment_list", "/topic_comment_list");
        route(TideApi::comment, "/comment", "/topic_comment");
        route(r -> {
            boolean liked = likers(r.s("id")).contains(liker(r));
            return obj("status", liked ? 1 : 0, "message", liked ? "已点赞" : "未点赞", "zancount", likers(r.s("id")).size());
        }, "/artical_zan_status");
        route(TideApi::like, "/comment_zan");
        route(r -> {
            // an article's like toggles: the video pages take a message with "取消" as un-liked
            String id = r.s("id");
            if (content(id) == null) {
                return fail("内容不存在");
            }
            boolean undo = likers(id).remove(liker(r));
            if (!undo) {
                likers(id).add(liker(r));
            }
            return obj("status", 1, "message", undo ? "已取消点赞" : "点赞成功", "zancount", likers(id).size());
        }, "/artical_zan");
        route(TideApi::toggleLike, "/topic_zan");
        route(r -> {
            List<Object> out = new ArrayList<>();
            for (String k : likers(r.s("docid"))) {
                Map<String, Object> u = k.startsWith("u") ? find("users", "id", k.substring(1)) : null;
                if (u != null) {
                    out.add(person(u, r));
                }
            }
            return ok(page(out, r));
        }, "/topic_zan_list");

        // ------------------------------------------------------------ favourites, history, push
        route(r -> {
            Map<String, Object> u = user(r);
            return u != null && favor(u, r.s("GlobalID")) != null ? ok("已收藏", null) : fail("未收藏");
        }, "/favor_status");
        route(TideApi::favor, "/favor");
        route(r -> {
            Map<String, Object> u = user(r);
            if (u == null) {
                return NEED_LOGIN;
            }
            List<String> ids = ids(r.s("item_gid").isEmpty() ? r.s("gid") : r.s("item_gid"));
            int n = 0;
            for (String id : ids) {
                n += list("favors").remove(favor(u, id)) ? 1 : 0;
            }
            return n > 0 ? ok("删除成功", null) : fail("没有收藏");
        }, "/favor_del");
        route(r -> {
            Map<String, Object> u = user(r);
            return u == null ? NEED_LOGIN : collection(newest(where("favors", "userid", u.get("id"))), r);
        }, "/favor_list");
        route(r -> collection(historyOf(r), r), "/history_list");
        route(r -> {
            int n = 0;
            List<Map<String, Object>> mine = historyOf(r);
            for (String id : ids(r.s("item_gid"))) {
                Map<String, Object> h = find("history", "id", id);
                n += h != null && mine.contains(h) && list("history").remove(h) ? 1 : 0;
            }
            return n > 0 ? ok("删除成功", null) : fail("删除失败");
        }, "/history_del");
        route(r -> collection(pushesOf(r), r), "/push_list");
        route(r -> {
            Map<String, Object> u = user(r);
            if (u == null) {
                return NEED_LOGIN;
            }
            for (String id : ids(r.s("item_gid"))) {
                insert("pushdel", "userid", u.get("id"), "pushid", id);
            }
            return ok("删除成功", null);
        }, "/push_del");
        route(r -> {
            Map<String, Object> u = user(r);
            if (u == null) {
                return NEED_LOGIN;
            }
            Map<String, Object> m = obj("total_collect", where("favors", "userid", u.get("id")).size(),
                    "total_history", historyOf(r).size(), "total_push", pushesOf(r).size(),
                    "total_message", where("notices", "userid", u.get("id")).size());
            return ok(m);
        }, "/my_message");

        // ------------------------------------------------------------ users
        route(TideApi::sendCode, "/code");
        route(TideApi::userLogin, "/login");
        route(TideApi::register, "/register");
        route(r -> {
            String phone = r.s("phone");
            Map<String, Object> u = find("users", "phone", phone);
            String err = u == null ? "该手机号未注册" : r.s("password").length() < 6 ? "密码至少6位"
                    : !r.s("password").equals(r.s("re_password")) ? "两次密码不一致" : !checkCode(phone, r.s("yzm")) ? "验证码错误" : null;
            if (err != null) {
                return fail(err);
            }
            codes.remove(phone);
            u.put("pwd", md5(md5(r.s("password"))));
            return ok("密码修改成功", null);
        }, "/find_password");
        route(r -> sessions.remove(r.s("session")) != null ? ok("退出成功", null) : fail("未登录"), "/logout");
        route(r -> user(r) == null ? fail("登录已失效") : ok(userJson(user(r), r.s("session"))), "/user_info");
        route(TideApi::modifyUser, "/user_modify");
        route(TideApi::upload, "/upload");
        route(r -> {
            Map<String, Object> u = user(r);
            String phone = r.s("phone");
            Map<String, Object> other = find("users", "phone", phone);
            String err = u == null ? "请先登录" : !isPhone(phone) ? "手机号格式不正确" : other != null && other != u ? "该手机号已绑定其他账号"
                    : !checkCode(phone, r.s("code")) ? "验证码错误" : null;
            if (err != null) {
                return fail(err);
            }
            codes.remove(phone);
            u.put("phone", phone);
            return ok("绑定成功", userJson(u, r.s("session")));
        }, "/bind_phone");
        route(r -> {
            Map<String, Object> u = thirdUser(r.s("platform"), r.s("openid"));
            if (u == null) {
                return fail("请绑定");
            }
            return ok("登录成功", userJson(u, login(u)));
        }, "/third_login");
        route(r -> {
            String phone = r.s("phone");
            if (r.s("openid").isEmpty() || !isPhone(phone) || !checkCode(phone, r.s("code"))) {
                return fail(r.s("openid").isEmpty() ? "缺少第三方账号" : !isPhone(phone) ? "手机号格式不正确" : "验证码错误");
            }
            codes.remove(phone);
            Map<String, Object> u = find("users", "phone", phone);
            if (u == null) {
                u = newUser(phone, r.s("password"));
                u.put("nick", r.s("nick_name"));
                u.put("avatar", r.s("avatar"));
            }
            setThird(u, r.s("platform"), r.s("openid"));
            return ok("绑定成功", userJson(u, login(u)));
        }, "/third_bind_phone");
        route(r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> other = thirdUser(r.s("platform"), r.s("openid"));
            if (u == null || r.s("openid").isEmpty() || other != null && other != u) {
                return fail(u == null ? "请先登录" : r.s("openid").isEmpty() ? "缺少第三方账号" : "该账号已绑定其他用户");
            }
            setThird(u, r.s("platform"), r.s("openid"));
            return ok("绑定成功", userJson(u, r.s("session")));
        }, "/third_bind");
        route(r -> {
            Map<String, Object> u = user(r);
            if (u == null || !map(u.get("third")).containsKey(r.s("platform"))) {
                return fail(u == null ? "请先登录" : "未绑定该账号");
            }
            map(u.get("third")).remove(r.s("platform"));
            return ok("解绑成功", null);
        }, "/third_unbind");
        route(r -> {
            if (r.s("content").isEmpty()) {
                return fail("请填写反馈内容");
            }
            insert("feedback", "content", r.s("content"), "contact", r.s("contact"), "date", now());
            return ok("提交成功，感谢您的反馈", null);
        }, "/feedback");
        route(r -> ok("成功", null), "/tongji/app_statistics_tongji_login.php");

        // ------------------------------------------------------------ community
        CommunityApi.register();
    }

    // ================================================================ static-like paths

    static final Pattern NEWS = Pattern.compile("/news/([^/]+)/list(?:_(\\d+))?\\.(?:shtml|json)");
    static final Pattern COMPANY = Pattern.compile("/company/(\\d+)/(\\w+)/list(?:_(\\d+))?\\.shtml");
    static final Pattern CONTENT = Pattern.compile("/content/(\\d+)\\.(shtml|json)");
    static final Pattern POST_PAGE = Pattern.compile("/content/post_(\\d+)\\.shtml");
    static final Pattern SOURCE_PAGE = Pattern.compile("/content/source_(\\d+)\\.shtml");

    /** Paths that are files on the real server: channel lists, news lists, article pages, uploads, images, pages. */
    static Object paths(StubServer.Req r) throws Exception {
        String path = r.path;
        Matcher m;
        if (path.startsWith("/channel/") && path.endsWith(".json")) {
            List<Object> out = new ArrayList<>();
            for (Object c : arr(map(config.get("channels")).get(path.substring(9, path.length() - 5)))) {
                out.add(channel(map(c)));
            }
            return out;
        }
        if ((m = NEWS.matcher(path)).matches()) {
            int page = m.group(2) != null ? Integer.parseInt(m.group(2)) : r.i("page", 1);
            return newsList(where("articles", "channel", m.group(1)), page, chan(m.group(1)));
        }
        if ((m = COMPANY.matcher(path)).matches()) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : where("articles", "juxian_companyid", m.group(1))) {
                String doc = str(a.get("doc_type"));
                String kind = m.group(2);
                if (kind.equals("dynamic") || kind.equals("live") && doc.equals("4") || kind.equals("video") && doc.equals("1")
                        || kind.equals("textimage") && (doc.equals("0") || doc.equals("2"))) {
                    out.add(a);
                }
            }
            return newsList(out, m.group(3) != null ? Integer.parseInt(m.group(3)) : r.i("page", 1), null);
        }
        if ((m = CONTENT.matcher(path)).matches()) {
            Map<String, Object> a = find("articles", "contentID", m.group(1));
            if (a == null) {
                return notFound();
            }
            if (m.group(2).equals("shtml")) {
                return html(str(a.get("title")), "<p class=\"date\">" + a.get("date") + "</p>" + str(a.get("content")));
            }
            if (str(a.get("doc_type")).equals("2")) {
                List<Object> pics = new ArrayList<>();
                for (Object p : arr(a.get("pics"))) {
                    Map<String, Object> pic = map(p);
                    String url = abs(pic.get("photo"));
                    pics.add(obj("picstitle", a.get("title"), "picssummary", pic.get("summary"), "picssurl", url, "picmsurl", url, "picbsurl", url));
                }
                return obj("contentID", a.get("contentID"), "title", a.get("title"), "pics", pics);
            }
            Map<String, Object> n = news(a);
            n.put("autor", str(a.get("autor")));
            n.put("audio", str(a.get("audio")));
            n.put("time", str(a.get("date")));
            n.put("td_liveid", str(a.get("td_liveid")));
            return Arrays.asList(n);
        }
        if ((m = POST_PAGE.matcher(path)).matches()) {
            Map<String, Object> p = find("posts", "id", m.group(1));
            if (p == null) {
                return notFound();
            }
            StringBuilder body = new StringBuilder("<p>" + name(find("users", "id", p.get("userid"))) + " " + p.get("date") + "</p><p>"
                    + str(p.get("content")) + "</p>");
            for (Object photo : CommunityApi.photoList(p.get("photos"))) {
                body.append("<p><img src=\"").append(map(photo).get("photo")).append("\"/></p>");
            }
            return html(str(p.get("title")), body.toString());
        }
        if ((m = SOURCE_PAGE.matcher(path)).matches()) {
            return JuxianMaterialApi.sourcePage(m.group(1));
        }
        if (path.equals("/community/slide.json")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : list("articles")) {
                if (truthy(a.get("slide"))) {
                    Map<String, Object> n = news(a);
                    out.add(obj("title", n.get("title"), "contentID", n.get("contentID"), "contentUrl", n.get("contentUrl"),
                            "frame", n.get("frame"), "jumptype", n.get("jumptype"), "photo", n.get("photo"), "secondcategory", n.get("secondcategory")));
                }
            }
            return out;
        }
        if (path.startsWith("/upload/")) {
            StubServer.Part f = uploads.get(path.substring(8));
            return f == null ? notFound() : new StubServer.Raw(200, f.type, f.data);
        }
        if (path.startsWith("/php/live/")) {
            Map<String, Object> a = find("articles", "td_liveid", path.substring(10).split("/")[0]);
            return a == null ? notFound() : new StubServer.Raw(200, "application/vnd.apple.mpegurl",
                    ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + abs(a.get("videourl")) + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/" + str(map(config.get("update")).get("linkurl")))) { // the installer of the update check
            return new StubServer.Raw(200, "application/vnd.android.package-archive", "tide.apk".getBytes(StandardCharsets.UTF_8));
        }
        if (path.matches(".*\\.(png|jpg|jpeg)$")) {
            return new StubServer.Raw(200, "image/png", placeholder(path));
        }
        Map<String, Object> pg = map(map(config.get("pages")).get(path));
        if (!pg.isEmpty()) {
            return html(str(pg.get("title")), str(pg.get("body")));
        }
        return notFound();
    }

    static StubServer.Raw notFound() {
        return new StubServer.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** A plain coloured picture standing for an image of the site (the colour follows the name). */
    static byte[] placeholder(String name) throws Exception {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ================================================================ channels and news

    static Map<String, Object> channel(Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("listUrl", abs(c.get("listUrl")));
        for (String k : new String[]{"exlink", "community", "baoliao", "watch", "company"}) {
            out.put(k, truthy(c.get(k)));
        }
        return out;
    }

    static Map<String, Object> chan(String id) {
        for (Object group : map(config.get("channels")).values()) {
            for (Object c : arr(group)) {
                if (str(map(c).get("channelID")).equals(id)) {
                    return map(c);
                }
            }
        }
        return null;
    }

    static Object columnList(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        List<Object> home = arr(map(config.get("channels")).get("home"));
        for (String id : ids(r.s("channel"))) {
            for (Object c : home) {
                if (str(map(c).get("channelID")).equals(id)) {
                    out.add(channel(map(c)));
                }
            }
        }
        if (out.isEmpty()) {
            for (Object c : home) {
                out.add(channel(map(c)));
            }
        }
        return out;
    }

    /** A news list page (RecyclerViewMoreBean): list, list_slide (first page), pagecount, tip-off button. */
    static Map<String, Object> newsList(List<Map<String, Object>> articles, int page, Map<String, Object> chan) {
        List<Object> items = new ArrayList<>();
        List<Object> slides = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            (truthy(a.get("slide")) ? slides : items).add(news(a));
        }
        Map<String, Object> m = obj("status", 1, "message", "成功", "list", page(items, page, 10),
                "list_slide", page == 1 ? slides : new ArrayList<>(), "pagecount", String.valueOf(Math.max(1, (items.size() + 9) / 10)),
                "baoliao", chan != null && truthy(chan.get("baoliao")), "location", 0, "photo", abs(config.get("icon")),
                "serial", chan == null ? "" : str(chan.get("channelID")), "showcategory", 0, "doc_type", "0", "contentUrl", "",
                "list_name", chan == null ? "" : str(chan.get("channelName")), "baoliaotitle", "我要爆料", "mybaoliaotitle", "我的爆料");
        return m;
    }

    static final List<String> INTERNAL = Arrays.asList("content", "pics", "channel", "slide", "epg", "listUrl", "views");

    /** An article as the lists send it (NewsBean). */
    static Map<String, Object> news(Map<String, Object> a) {
        Map<String, Object> n = obj("item_type", "0", "doc_type", "0", "mediatype", 0, "jumptype", "0", "frame", "0", "type", "0",
                "secondcategory", "", "allowcomment", "0", "showread", "0", "showtime", "0", "showtype", "1", "showcompanyinfo", "1",
                "juxian_liveid", "", "juxian_companyid", "", "docfrom", "", "summary", "");
        n.putAll(a);
        n.keySet().removeAll(INTERNAL);
        String id = str(a.get("contentID"));
        String doc = str(a.get("doc_type"));
        String page = TIDE + "content/" + id + ".shtml";
        n.put("contentUrl", doc.equals("3") || doc.equals("9") ? abs(a.get("listUrl"))
                : doc.equals("1") || doc.equals("2") ? TIDE + "content/" + id + ".json" : page);
        n.put("url", page);
        n.put("wapurl", page);
        n.put("sharewapurl", page);
        n.put("shareurl", page);
        n.put("GlobalID", id);
        n.put("globalID", id); // NewsBean's property as jackson names it (the lists parsed with JsonUtils)
        n.put("globalid", id);
        n.put("parent", "0");
        n.put("photo", abs(a.get("photo")));
        n.put("sharepicurl", abs(a.get("photo")));
        n.put("videourl", abs(a.get("videourl")));
        n.put("readcount", (int) num(a.get("views")));
        n.put("commentcount", String.valueOf(where("comments", "target", id).size()));
        n.put("zancount", String.valueOf(likers(id).size()));
        return n;
    }

    static Object articleInfo(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (String id : ids(r.s("globalids"))) {
            Map<String, Object> a = content(id);
            Map<String, Object> c = a == null ? null : find("companies", "id", a.get("juxian_companyid"));
            Map<String, Object> live = a == null ? null : find("lives", "id", a.get("juxian_liveid"));
            out.add(obj("globalid", num(id), "commentnum", String.valueOf(where("comments", "target", id).size()),
                    "readcount", a == null ? "0" : str(num(a.get("views"))), "views", a == null ? 0 : num(a.get("views")),
                    "date", a == null ? "" : str(a.get("date")), "title", c == null ? "" : c.get("title"),
                    "photo", c == null ? "" : abs(c.get("photo")), "watchcount", c == null ? 0 : followers("c" + c.get("id")),
                    "livestatus", live == null ? 0 : num(live.get("state"))));
        }
        return ok(out);
    }

    /** Any commentable item: an article or a community post. */
    static Map<String, Object> content(String id) {
        Map<String, Object> a = find("articles", "contentID", id);
        return a != null ? a : find("posts", "id", id);
    }

    static Object history(StubServer.Req r) {
        Map<String, Object> a = content(r.s("globalid"));
        if (a == null) {
            return fail("文章不存在");
        }
        a.put("views", num(a.get("views")) + 1);
        Map<String, Object> u = user(r);
        List<Map<String, Object>> mine = historyOf(r);
        for (Map<String, Object> h : mine) {
            if (str(h.get("parent")).equals(r.s("globalid"))) {
                list("history").remove(h);
            }
        }
        insert("history", "userid", u == null ? "" : u.get("id"), "deviceid", r.s("deviceid"), "parent", r.s("globalid"),
                "url", r.s("url"), "date", now());
        return ok("成功", null);
    }

    static List<Map<String, Object>> historyOf(StubServer.Req r) {
        Map<String, Object> u = user(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : newest(list("history"))) {
            if (u != null ? str(h.get("userid")).equals(str(u.get("id"))) : !r.s("deviceid").isEmpty() && r.s("deviceid").equals(h.get("deviceid"))) {
                out.add(h);
            }
        }
        return out;
    }

    static boolean hiddenPush(StubServer.Req r, Map<String, Object> p) {
        Map<String, Object> u = user(r);
        for (Map<String, Object> d : list("pushdel")) {
            if (u != null && str(d.get("userid")).equals(str(u.get("id"))) && str(d.get("pushid")).equals(str(p.get("id")))) {
                return true;
            }
        }
        return false;
    }

    static List<Map<String, Object>> pushesOf(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : newest(list("pushes"))) {
            if (!hiddenPush(r, p)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Favourites, history and pushes as CollectionBean: result {list, total} and list; each row points at an article (parent). */
    static Map<String, Object> collection(List<Map<String, Object>> rows, StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> a = content(str(row.get("parent")));
            Map<String, Object> n = a == null ? null : a.containsKey("contentID") ? news(a) : null;
            out.add(obj("id", row.get("id"), "parent", row.get("parent"), "url", n != null ? n.get("contentUrl") : str(row.get("url")),
                    "title", n != null ? n.get("title") : str(row.get("title")), "photo", n != null ? n.get("photo") : "",
                    "date", row.get("date"), "doctype", n != null ? n.get("doc_type") : "0", "doc_type", n != null ? n.get("doc_type") : "0",
                    "item_type", n != null ? n.get("item_type") : "0", "juxian_companyid", n != null ? n.get("juxian_companyid") : "",
                    "juxian_liveid", n != null ? n.get("juxian_liveid") : "", "sharepicurl", n != null ? n.get("photo") : "",
                    "type", str(row.get("type"))));
        }
        // the favourites and push pages read result.list, the reading history page (ReadHistoryFragment) the outer list
        Map<String, Object> m = ok(obj("list", page(out, r), "total", out.size()));
        m.put("list", page(out, r));
        return m;
    }

    static Map<String, Object> favor(Map<String, Object> u, String gid) {
        for (Map<String, Object> f : where("favors", "userid", u.get("id"))) {
            if (str(f.get("parent")).equals(gid)) {
                return f;
            }
        }
        return null;
    }

    static Object favor(StubServer.Req r) {
        Map<String, Object> u = user(r);
        String gid = r.s("item_gid");
        if (u == null) {
            return NEED_LOGIN;
        }
        if (content(gid) == null) {
            return fail("文章不存在");
        }
        if (favor(u, gid) != null) {
            return fail("已经收藏过了");
        }
        insert("favors", "userid", u.get("id"), "parent", gid, "url", r.s("url"), "title", r.s("title"),
                "type", r.s("type"), "date", now());
        return ok("收藏成功", null);
    }

    static Object search(StubServer.Req r) {
        String kw = r.s("keyword");
        if (kw.isEmpty()) {
            return fail("请输入关键词");
        }
        Map<String, Object> w = find("keywords", "keywords", kw);
        if (w == null) {
            w = insert("keywords", "keywords", kw, "count", 0);
        }
        w.put("count", num(w.get("count")) + 1);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : list("articles")) {
            if (str(a.get("title")).contains(kw) || str(a.get("summary")).contains(kw)) {
                Map<String, Object> n = news(a);
                n.put("doctype", n.get("doc_type")); // SearchActivity routes a result by doctype
                out.add(n);
            }
        }
        return ok(obj("list", page(out, r), "total", out.size()));
    }

    /** Programme guide of a TV/radio live article: the last seven days, each with the daily programmes. */
    static Object epg(StubServer.Req r) {
        Map<String, Object> a = find("articles", "contentID", r.s("globalid"));
        if (a == null) {
            return fail("节目不存在");
        }
        List<Object> days = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat label = new SimpleDateFormat("MM-dd");
        for (int d = -6; d <= 0; d++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, d);
            String date = day.format(c.getTime());
            List<Object> epg = new ArrayList<>();
            for (Object o : arr(a.get("epg"))) {
                Map<String, Object> p = map(o);
                epg.add(obj("title", p.get("title"), "starttime", date + " " + p.get("start") + ":00", "endtime", date + " " + p.get("end") + ":00"));
            }
            days.add(obj("title", d == 0 ? "今天" : d == -1 ? "昨天" : label.format(c.getTime()), "date", date, "epg", epg));
        }
        return obj("status", 1, "message", "成功", "list", days);
    }

    /** Live stream address of a TV channel; the token is the one tide.juyun.com.utils.getLiveUrl makes. */
    static Object m3u8(StubServer.Req r) {
        String channel = Tokens.liveChannel(r.s("token"));
        Map<String, Object> a = channel == null ? null : find("articles", "td_liveid", channel);
        if (a == null) {
            return fail("token 无效");
        }
        String tss = "tss" + (System.currentTimeMillis() / 1000);
        return obj("status", 1, "message", "获取成功", "address", "live/" + channel + "/index.m3u8?tss=" + tss, "tss", tss);
    }

    // ================================================================ comments and likes

    static Map<String, Object> commentJson(Map<String, Object> c, StubServer.Req r, boolean withReplies) {
        Map<String, Object> u = find("users", "id", c.get("userid"));
        Map<String, Object> parent = find("comments", "id", c.get("replyto"));
        Map<String, Object> pu = parent == null ? null : find("users", "id", parent.get("userid"));
        String id = str(c.get("id"));
        Map<String, Object> m = obj("id", id, "GlobalID", id, "globalid", id, "gid", id, "userid", str(c.get("userid")),
                "username", name(u), "avatar", u == null ? "" : abs(u.get("avatar")), "content", c.get("content"), "date", c.get("date"),
                "parent", str(c.get("parent")), "targetusername", name(pu), "zancount", likers(id).size(),
                "zancount_desc", String.valueOf(likers(id).size()), "canzan", likers(id).contains(liker(r)) ? 1 : 0);
        if (withReplies) {
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> rc : where("comments", "parent", id)) {
                replies.add(commentJson(rc, r, false));
            }
            m.put("reply", replies);
        }
        return m;
    }

    static Object commentList(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : newest(where("comments", "target", r.s("globalid")))) {
            if (num(c.get("parent")) == 0) {
                out.add(commentJson(c, r, true));
            }
        }
        return ok(obj("list", page(out, r), "total", out.size(), "page", r.i("page", 1)));
    }

    static Object comment(StubServer.Req r) {
        Map<String, Object> u = user(r);
        if (u == null && !r.p.containsKey("session")) {
            u = find("users", "id", r.s("userid"));
        }
        String target = r.s("item_gid").isEmpty() ? r.s("itemid").isEmpty() ? r.s("id") : r.s("itemid") : r.s("item_gid");
        String text = r.s("content").isEmpty() ? r.s("message") : r.s("content");
        Map<String, Object> item = content(target);
        Map<String, Object> parent = find("comments", "id", r.s("parent"));
        if (u == null) {
            return NEED_LOGIN;
        }
        if (item == null || text.isEmpty()) {
            return fail(item == null ? "评论的内容不存在" : "评论内容不能为空");
        }
        Map<String, Object> top = parent;
        while (top != null && num(top.get("parent")) != 0) {
            top = find("comments", "id", top.get("parent"));
        }
        Map<String, Object> c = insert("comments", "target", target, "parent", top == null ? 0 : num(top.get("id")),
                "replyto", parent == null ? 0 : num(parent.get("id")), "userid", u.get("id"), "content", text, "date", now());
        Object author = parent != null ? parent.get("userid") : item.get("userid");
        if (author != null && !str(author).equals(str(u.get("id")))) {
            insert("notices", "userid", author, "type", 4, "fromid", u.get("id"), "contentid", target, "commentid", c.get("id"),
                    "msg", text, "replaymsg", parent != null ? parent.get("content") : item.get("title"), "date", now());
        }
        return ok("评论成功", commentJson(c, r, true));
    }

    /** A like that stays (comments): a second one is refused. */
    static Object like(StubServer.Req r) {
        String id = r.s("id");
        if (content(id) == null && find("comments", "id", id) == null) {
            return fail("内容不存在");
        }
        if (!likers(id).add(liker(r))) {
            return obj("status", 0, "message", "您已经赞过了", "zancount", likers(id).size());
        }
        return obj("status", 1, "message", "点赞成功", "zancount", likers(id).size());
    }

    /** A like that toggles (community posts); the author is told. */
    static Object toggleLike(StubServer.Req r) {
        Map<String, Object> u = user(r);
        Map<String, Object> post = content(r.s("id"));
        if (u == null) {
            return NEED_LOGIN;
        }
        if (post == null) {
            return fail("帖子不存在");
        }
        String key = "u" + u.get("id");
        if (likers(r.s("id")).remove(key)) {
            return obj("status", 1, "message", "已取消点赞", "zancount", likers(r.s("id")).size());
        }
        likers(r.s("id")).add(key);
        if (post.get("userid") != null && !str(post.get("userid")).equals(str(u.get("id")))) {
            insert("notices", "userid", post.get("userid"), "type", 3, "fromid", u.get("id"), "contentid", r.s("id"),
                    "msg", "赞了你的帖子：" + str(post.get("title")), "date", now());
        }
        return obj("status", 1, "message", "点赞成功", "zancount", likers(r.s("id")).size());
    }

    // ================================================================ users

    static String name(Map<String, Object> u) {
        return u == null ? "" : str(u.get("nick")).isEmpty() ? str(u.get("phone")) : str(u.get("nick"));
    }

    /** A user as the app reads it (LoginEntity / PersonInfoBean). */
    static Map<String, Object> userJson(Map<String, Object> u, String session) {
        String id = str(u.get("id"));
        Map<String, Object> third = map(u.get("third"));
        Map<String, Object> m = obj("id", id, "userid", id, "username", name(u), "nick", name(u), "name", name(u),
                "sessionid", session, "avatar", abs(u.get("avatar")), "photo", abs(u.get("avatar")), "mobile", str(u.get("phone")),
                "moblie", str(u.get("phone")), "sex", num(u.get("gender")), "gender", num(u.get("gender")), "level", str(u.get("level")),
                "levelnum", str(u.get("level")), "score", str(num(u.get("score"))), "watch", String.valueOf(followed(u, "").size()),
                "friends", String.valueOf(followers("u" + id)), "currentday", 0, "hassign", 0, "haswatch", 0, "token", session,
                "companyid", str(u.get("companyid")), "is_baoliao", baoliaoOn());
        for (String p : new String[]{"qq", "weixin", "weibo"}) {
            String key = p.equals("weixin") ? "wechat" : p;
            m.put(p, str(third.get(key)));
            m.put(p + "sign", third.containsKey(key) ? "1" : "0");
        }
        return m;
    }

    /** 1 when some channel takes tip-offs ("my tip-offs" is shown in the personal centre). */
    static int baoliaoOn() {
        for (Object group : map(config.get("channels")).values()) {
            for (Object c : arr(group)) {
                if (truthy(map(c).get("baoliao"))) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /** Someone in a list of people (likers, follows, fans). */
    static Map<String, Object> person(Map<String, Object> u, StubServer.Req r) {
        String id = str(u.get("id"));
        Map<String, Object> c = find("companies", "userid", id);
        return obj("userid", id, "username", name(u), "name", name(u), "avatar", abs(u.get("avatar")), "level", str(u.get("level")),
                "gender", num(u.get("gender")), "companyid", c == null ? "" : str(c.get("id")), "date", str(u.get("date")),
                "watchcount", followers("u" + id), "watchflag", follows(user(r), "u" + id) ? 1 : 0);
    }

    static Object sendCode(StubServer.Req r) {
        String phone = r.s("phone");
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号");
        }
        if (r.p.containsKey("token") && !Tokens.smsTokenOk(phone, r.s("token"))) {
            return fail("非法请求");
        }
        Store.sendCode(phone);
        return ok("验证码已发送", null);
    }

    static Object userLogin(StubServer.Req r) {
        String phone = r.s("username");
        Map<String, Object> u = find("users", "phone", phone);
        if (r.p.containsKey("password")) {
            if (u == null) {
                return fail("用户不存在");
            }
            if (!md5(md5(r.s("password"))).equals(u.get("pwd"))) {
                return fail("密码错误");
            }
            return ok("登录成功", userJson(u, login(u)));
        }
        if (r.p.containsKey("code")) {
            if (!checkCode(phone, r.s("code"))) {
                return fail("验证码错误");
            }
            codes.remove(phone);
            boolean fresh = u == null;
            if (fresh) {
                u = newUser(phone, "");
            }
            return ok(fresh ? "注册成功" : "登录成功", userJson(u, login(u)));
        }
        u = user(r);
        return u == null ? fail("登录已失效，请重新登录") : ok("登录成功", userJson(u, r.s("session")));
    }

    static Object register(StubServer.Req r) {
        String phone = r.s("phone");
        String err = !isPhone(phone) ? "请输入正确的手机号" : find("users", "phone", phone) != null ? "该手机号已注册"
                : r.s("password").length() < 6 ? "密码至少6位" : !r.s("password").equals(r.s("re_password")) ? "两次密码不一致"
                : !checkCode(phone, r.s("yzm")) ? "验证码错误" : null;
        if (err != null) {
            return fail(err);
        }
        codes.remove(phone);
        Map<String, Object> u = newUser(phone, r.s("password"));
        return ok("注册成功", userJson(u, login(u)));
    }

    static Object modifyUser(StubServer.Req r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return NEED_LOGIN;
        }
        if (r.p.containsKey("nick")) {
            if (r.s("nick").isEmpty()) {
                return fail("昵称不能为空");
            }
            u.put("nick", r.s("nick"));
        }
        if (r.p.containsKey("sex")) {
            u.put("gender", num(r.s("sex")));
        }
        if (r.p.containsKey("avatar")) {
            u.put("avatar", r.s("avatar"));
        }
        return ok("修改成功", userJson(u, r.s("session")));
    }

    static Map<String, Object> thirdUser(String platform, String openid) {
        for (Map<String, Object> u : list("users")) {
            if (!openid.isEmpty() && openid.equals(map(u.get("third")).get(platform))) {
                return u;
            }
        }
        return null;
    }

    static void setThird(Map<String, Object> u, String platform, String openid) {
        Map<String, Object> third = map(u.get("third"));
        third.put(platform, openid);
        u.put("third", third);
    }

    /** Keeps a multipart upload; it is served back at the URL returned. */
    static Object upload(StubServer.Req r) throws Exception {
        StubServer.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (f == null || f.data.length == 0) {
            return fail("没有上传文件");
        }
        String url = keep(f);
        int w = 0;
        int h = 0;
        BufferedImage img = f.type.startsWith("video") ? null : ImageIO.read(new ByteArrayInputStream(f.data));
        if (img != null) {
            w = img.getWidth();
            h = img.getHeight();
        }
        insert("uploads", "url", url, "width", w, "height", h, "date", now());
        return ok("上传成功", obj("path", url, "url", url, "width", String.valueOf(w), "height", String.valueOf(h)));
    }

    static String keep(StubServer.Part f) {
        String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : "";
        String name = newId() + ext.replaceAll("[^.A-Za-z0-9]", "");
        uploads.put(name, f);
        return TIDE + "upload/" + name;
    }

    // ================================================================ small helpers

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static Map<String, Object> withAbs(Map<String, Object> m, String key) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put(key, abs(m.get(key)));
        return out;
    }
}
