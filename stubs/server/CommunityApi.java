/*
 * Serves the community part of a fake news-app server: register() hands one lambda per path to
 * StubServer.route, and each lambda reads request fields through r, reads and changes the shared
 * Store lists (posts, comments, topics, plates, companies, notices, baoliao) in place, and answers
 * through TideApi's ok/fail envelope, or NEED_LOGIN when user(r) finds nobody. Follows are strings
 * in Store's follows list, with a "u", "t" or "c" prefix on the followed id for user, topic or
 * organisation account, and the follower id stands before a '>'. A post's heat is its likers plus
 * its comments, and the hot lists sort on it. award() raises a user's score and adds a type-2
 * notice, and the message lists read notices of types 1 to 4 (fans, coins, likes, comments),
 * newest first, per user.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.route;
import static server.Store.*;
import static server.TideApi.NEED_LOGIN;
import static server.TideApi.fail;
import static server.TideApi.name;
import static server.TideApi.ok;

/** The news app's community, organisation accounts and tip-offs (tide NetApi), same envelope as TideApi. */
class CommunityApi {

    interface Filter {
        boolean keep(Map<String, Object> post, Map<String, Object> me);
    }

    static void register() {
        // ------------------------------------------------------------ post lists
        postList("/topic_list", false, (p, me) -> true);
        postList("/topic_friend_list", true, (p, me) -> follows(me, "u" + p.get("userid")));
        postList("/topic_list_watch", true, (p, me) -> follows(me, "t" + p.get("topiccategory")));
        postList("/topic_category_list", false, (p, me) -> true);
        postList("/post_mine", true, (p, me) -> str(p.get("userid")).equals(str(me.get("id"))));
        postList("/post_other", false, (p, me) -> true);
        route(r -> {
            List<Map<String, Object>> posts = new ArrayList<>(list("posts"));
            Collections.sort(posts, (a, b) -> Integer.compare(heat(b), heat(a)));
            return ok(json(page(posts, r), r));
        }, "/topic_hot_list");
        route(CommunityApi::publish, "/topic_publish");
        route(r -> {
            Map<String, Object> p = find("posts", "id", r.s("contentid"));
            return p == null ? obj("status", 500, "message", "帖子不存在或已被删除") : ok(post(p, r));
        }, "/topic_info");
        route(r -> {
            Map<String, Object> me = user(r);
            Map<String, Object> p = find("posts", "id", r.s("contentid"));
            if (me == null || p == null || !str(p.get("userid")).equals(str(me.get("id")))) {
                return fail(me == null ? "请先登录" : p == null ? "帖子不存在" : "只能删除自己的帖子");
            }
            list("posts").remove(p);
            list("comments").removeAll(where("comments", "target", p.get("id")));
            return ok("删除成功", null);
        }, "/topic_delete");
        route(r -> {
            Map<String, Object> p = find("posts", "id", r.s("contentid"));
            if (p == null) {
                return fail("帖子不存在");
            }
            p.put("shares", num(p.get("shares")) + 1);
            Map<String, Object> me = user(r);
            if (me != null) {
                award(me, 1, "分享帖子");
            }
            return ok("分享成功", null);
        }, "/topic_share");

        // ------------------------------------------------------------ topics and plates
        route(r -> ok(plates(r.s("plateid"), r)), "/topic_canwatch");
        route(r -> {
            List<Map<String, Object>> topics = new ArrayList<>(list("topics"));
            Collections.sort(topics, (a, b) -> Integer.compare(where("posts", "topiccategory", b.get("topiccategory")).size(),
                    where("posts", "topiccategory", a.get("topiccategory")).size()));
            return ok(topics(topics, r));
        }, "/topic_hot_category");
        route(r -> {
            Map<String, Object> me = user(r);
            if (me == null) {
                return NEED_LOGIN;
            }
            if (find("topics", "topiccategory", r.s("topiccategory")) == null) {
                return fail("话题不存在");
            }
            return ok(toggleFollow(me, "t" + r.s("topiccategory")) ? "关注成功" : "已取消关注", null);
        }, "/topic_watch");
        route(r -> {
            Map<String, Object> plate = find("plates", "plateid", r.s("plateid"));
            return plate == null ? fail("板块不存在") : ok(obj("relatetopic", topics(where("topics", "plateid", r.s("plateid")), r),
                    "topicphoto", abs(plate.get("photo"))));
        }, "/plate_home");
        route(r -> {
            List<Map<String, Object>> topics = new ArrayList<>(list("topics"));
            List<Map<String, Object>> posts = new ArrayList<>(list("posts"));
            Collections.sort(posts, (a, b) -> Integer.compare(heat(b), heat(a)));
            List<Object> anchors = new ArrayList<>();
            for (Map<String, Object> c : list("companies")) {
                anchors.add(company(c, r));
            }
            return ok(obj("slide", TIDE + "community/slide.json", "plate", plates("", r), "compere_recomment", anchors,
                    "hottopic", topics(page(topics, 1, 6), r), "hotpost", json(page(posts, 1, 6), r)));
        }, "/topic_home");

        // ------------------------------------------------------------ people
        route(r -> {
            Map<String, Object> me = user(r);
            Map<String, Object> u = find("users", "id", r.s("bewatchuserid"));
            if (me == null || u == null || u == me) {
                return fail(me == null ? "请先登录" : u == null ? "用户不存在" : "不能关注自己");
            }
            boolean on = toggleFollow(me, "u" + u.get("id"));
            if (on) {
                insert("notices", "userid", u.get("id"), "type", 1, "fromid", me.get("id"), "msg", name(me) + "关注了你", "date", now());
            }
            return ok(on ? "关注成功" : "已取消关注", null);
        }, "/friend_watch");
        route(r -> {
            Map<String, Object> me = user(r);
            if (me == null) {
                return NEED_LOGIN;
            }
            List<Object> out = new ArrayList<>();
            if (r.i("listtype", 0) == 0) {
                for (String id : followed(me, "u")) {
                    Map<String, Object> u = find("users", "id", id), p = TideApi.person(u, r);
                    p.put("watchflag", follows(u, "u" + me.get("id")) ? 1 : 0); // 1 = 对方也关注了我（相互关注）
                    out.add(p);
                }
                for (String id : followed(me, "c")) {
                    Map<String, Object> c = find("companies", "id", id);
                    out.add(obj("userid", str(c.get("userid")), "username", c.get("title"), "avatar", abs(c.get("photo")), "companyid", id,
                            "level", "", "gender", 0, "watchcount", followers("c" + id), "date", "",
                            "watchflag", follows(find("users", "id", str(c.get("userid"))), "u" + me.get("id")) ? 1 : 0));
                }
            } else {
                for (String f : follows) {
                    if (f.endsWith(">u" + me.get("id"))) {
                        out.add(TideApi.person(find("users", "id", f.substring(0, f.indexOf('>'))), r));
                    }
                }
            }
            return ok(obj("count", out.size(), "list", page(out, r)));
        }, "/watch_info");
        route(r -> profile(user(r), r), "/mine_msg");
        route(r -> profile(find("users", "id", r.s("userid")), r), "/other_msg");
        route(CommunityApi::photos, "/myphoto_list", "/otherphoto_list");

        // ------------------------------------------------------------ messages
        route(r -> {
            Map<String, Object> me = user(r);
            if (me == null) {
                return NEED_LOGIN;
            }
            String[] titles = {"", "粉丝", "金币", "点赞", "评论"};
            List<Object> out = new ArrayList<>();
            for (int type = 1; type <= 4; type++) {
                List<Map<String, Object>> n = notices(me, type);
                out.add(obj("type", type, "title", titles[type], "msg", n.isEmpty() ? "暂无新消息" : n.get(0).get("msg"),
                        "photo", "", "date", n.isEmpty() ? "" : n.get(0).get("date")));
            }
            return ok(out);
        }, "/msg_list");
        route(r -> {
            Map<String, Object> me = user(r);
            if (me == null) {
                return NEED_LOGIN;
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : notices(me, 2)) {
                out.add(obj("addscore", str(n.get("addscore")), "msg", n.get("msg"), "title", n.get("title"), "username", name(me),
                        "avatar", abs(me.get("avatar")), "userid", str(me.get("id")), "date", n.get("date"), "photo", ""));
            }
            return ok(obj("score", str(num(me.get("score"))), "list", page(out, r)));
        }, "/msg_money_list");
        route(r -> noticeList(r, 3), "/msg_zan_list");
        route(r -> noticeList(r, 4), "/msg_comment_list");

        // ------------------------------------------------------------ organisation accounts
        route(r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cat : list("companycategories")) {
                if (r.s("companycategory").isEmpty() || r.s("companycategory").equals("0") || r.s("companycategory").equals(str(cat.get("plateid")))) {
                    List<Object> child = new ArrayList<>();
                    for (Map<String, Object> c : where("companies", "category", cat.get("plateid"))) {
                        child.add(company(c, r));
                    }
                    out.add(obj("plateid", str(cat.get("plateid")), "title", cat.get("title"), "photo", abs(cat.get("photo")),
                            "companycategory", str(cat.get("plateid")), "child", child));
                }
            }
            return ok(out);
        }, "/company_canwatch");
        route(r -> {
            Map<String, Object> c = find("companies", "id", r.s("company"));
            if (c == null) {
                return fail("企业号不存在");
            }
            String base = "company/" + c.get("id") + "/";
            return ok(obj("title", c.get("title"), "photo", abs(c.get("photo")), "summary", c.get("summary"),
                    "shareurl", TIDE + base + "dynamic/list.shtml", "watchcount", String.valueOf(followers("c" + c.get("id"))),
                    "watchstatus", follows(user(r), "c" + c.get("id")) ? "1" : "0",
                    "personwatch", followed(find("users", "id", c.get("userid")), "").size(), "option", str(c.get("option")),
                    "userid", num(c.get("userid")), "topiccategory", num(c.get("topiccategory")), "topicplate", num(c.get("topicplate")),
                    "dynamic", TIDE + base + "dynamic/list.shtml", "live_list", TIDE + base + "live/list.shtml",
                    "video_list", TIDE + base + "video/list.shtml", "textimage_list", TIDE + base + "textimage/list.shtml"));
        }, "/company_home");
        route(r -> {
            Map<String, Object> me = user(r);
            if (me == null) {
                return NEED_LOGIN;
            }
            if (find("companies", "id", r.s("bewatchuserid")) == null) {
                return fail("企业号不存在");
            }
            return ok(toggleFollow(me, "c" + r.s("bewatchuserid")) ? "关注成功" : "已取消关注", null);
        }, "/company_watch");
        route(r -> {
            Map<String, Object> c = find("companies", "id", r.s("bewatchuserid"));
            return c == null ? fail("企业号不存在") : obj("status", 1, "message", "成功", "title", c.get("title"), "photo", abs(c.get("photo")),
                    "watchcount", followers("c" + c.get("id")), "watchstatus", follows(user(r), "c" + c.get("id")) ? 1 : 0);
        }, "/company_watch_status");
        route(r -> {
            List<String> mine = followed(user(r), "c");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : list("articles")) {
                if (mine.contains(str(a.get("juxian_companyid")))) {
                    out.add(a);
                }
            }
            return TideApi.newsList(out, r.i("page", 1), null);
        }, "/company_watch_list");

        // ------------------------------------------------------------ tip-offs
        route(CommunityApi::baoliao, "/baoliao_publish");
        route(r -> {
            Map<String, Object> me = user(r);
            if (me == null) {
                return NEED_LOGIN;
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : newest(where("baoliao", "userid", me.get("id")))) {
                String serial = r.s("categoryserial");
                if (serial.isEmpty() || serial.equals("0") || serial.equals(str(b.get("category")))) {
                    out.add(tip(b));
                }
            }
            return ok(page(out, r));
        }, "/baoliao_list");
        route(r -> {
            Map<String, Object> b = find("baoliao", "id", r.s("contentid"));
            return b == null ? fail("爆料不存在") : ok(java.util.Arrays.asList(tip(b)));
        }, "/baoliao_info");
        route(r -> {
            Map<String, Object> me = user(r);
            Map<String, Object> b = find("baoliao", "id", r.s("id"));
            if (me == null || b == null || !str(b.get("userid")).equals(str(me.get("id")))) {
                return fail(me == null ? "请先登录" : "爆料不存在");
            }
            list("baoliao").remove(b);
            return ok("删除成功", null);
        }, "/baoliao_delete");
    }

    static void postList(String path, boolean needLogin, Filter f) {
        route(r -> {
            Map<String, Object> me = user(r);
            if (needLogin && me == null) {
                return NEED_LOGIN;
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : newest(list("posts"))) {
                if (f.keep(p, me) && (r.s("plateid").isEmpty() || r.s("plateid").equals(str(p.get("plateid"))))
                        && (!path.equals("/topic_category_list") || r.s("topiccategory").equals(str(p.get("topiccategory"))))
                        && (!path.equals("/post_other") || str(p.get("userid")).equals(r.s("userid").isEmpty() && me != null
                        ? str(me.get("id")) : r.s("userid")))) {
                    out.add(p);
                }
            }
            return ok(json(page(out, r), r));
        }, path);
    }

    static int heat(Map<String, Object> p) {
        return likers(p.get("id")).size() + where("comments", "target", p.get("id")).size();
    }

    static List<Object> json(List<Map<String, Object>> posts, StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            out.add(post(p, r));
        }
        return out;
    }

    /** A community post as CommunityListItemBean. */
    static Map<String, Object> post(Map<String, Object> p, StubServer.Req r) {
        Map<String, Object> u = find("users", "id", p.get("userid"));
        Map<String, Object> me = user(r);
        String id = str(p.get("id"));
        List<Object> zan = new ArrayList<>();
        for (String k : likers(id)) {
            Map<String, Object> z = k.startsWith("u") ? find("users", "id", k.substring(1)) : null;
            if (z != null && zan.size() < 7) {
                zan.add(obj("avatar", abs(z.get("avatar")), "userid", str(z.get("id")), "username", name(z)));
            }
        }
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : page(newest(where("comments", "target", id)), 1, 3)) {
            Map<String, Object> cu = find("users", "id", c.get("userid"));
            Map<String, Object> parent = find("comments", "id", c.get("replyto"));
            comments.add(obj("content", c.get("content"), "username", name(cu),
                    "targetusername", parent == null ? "" : name(find("users", "id", parent.get("userid")))));
        }
        Map<String, Object> topic = find("topics", "topiccategory", p.get("topiccategory"));
        List<Object> pics = photoList(p.get("photos"));
        String page = TIDE + "content/post_" + id + ".shtml";
        Map<String, Object> m = obj("contentid", id, "id", id, "userid", str(p.get("userid")), "name", name(u),
                "avatar", u == null ? "" : abs(u.get("avatar")), "level", u == null ? "" : str(u.get("level")),
                "gender", u == null ? 0 : num(u.get("gender")), "title", str(p.get("title")), "content", str(p.get("content")),
                "date", p.get("date"), "videourl", abs(p.get("videourl")), "zancount", String.valueOf(likers(id).size()),
                "zancount_desc", String.valueOf(likers(id).size()), "canzan", me != null && likers(id).contains("u" + me.get("id")) ? 1 : 0,
                "commentcount", String.valueOf(where("comments", "target", id).size()), "topiccategory", str(p.get("topiccategory")),
                "topiclist", topic == null ? new ArrayList<>() : topics(java.util.Arrays.asList(topic), r),
                "haswatch", follows(me, "u" + p.get("userid")) ? 1 : 0, "shareurl", page, "contenturl", page,
                "sharepicurl", pics.isEmpty() ? "" : map(pics.get(0)).get("photo"), "photo", pics.isEmpty() ? "" : map(pics.get(0)).get("photo"),
                "doc_type", 0, "doctop", 0, "localtion", "", "participate", 0, "zanlist", zan, "commentlist", comments);
        if (!pics.isEmpty()) {
            m.put("photos", pics);
        }
        return m;
    }

    /** Stored photo URLs as PhotoBean {photo, width, height}; sizes from the upload when known. */
    static List<Object> photoList(Object photos) {
        List<Object> out = new ArrayList<>();
        for (Object o : arr(photos)) {
            Map<String, Object> up = find("uploads", "url", abs(o));
            out.add(obj("photo", abs(o), "width", up == null ? "400" : str(up.get("width")), "height", up == null ? "300" : str(up.get("height"))));
        }
        return out;
    }

    static Object publish(StubServer.Req r) {
        Map<String, Object> me = user(r);
        if (me == null) {
            return NEED_LOGIN;
        }
        List<String> photos = TideApi.ids(r.s("photos"));
        if (r.s("content").isEmpty() && photos.isEmpty()) {
            return fail("请输入内容或添加图片");
        }
        Map<String, Object> topic = find("topics", "topiccategory", r.s("topiccategory"));
        Map<String, Object> p = insert("posts", "userid", me.get("id"), "title", r.s("title"), "content", r.s("content"),
                "photos", photos, "videourl", r.s("videourl"), "topiccategory", topic == null ? "" : str(topic.get("topiccategory")),
                "plateid", topic != null ? str(topic.get("plateid")) : r.s("topicplate"), "date", now());
        award(me, 5, "发表帖子");
        Map<String, Object> m = ok("发布成功", obj("contentid", str(p.get("id"))));
        m.put("contentid", str(p.get("id")));
        return m;
    }

    static void award(Map<String, Object> u, int score, String why) {
        u.put("score", num(u.get("score")) + score);
        insert("notices", "userid", u.get("id"), "type", 2, "addscore", "+" + score, "title", why, "msg", why + "，获得" + score + "金币", "date", now());
    }

    static List<Map<String, Object>> notices(Map<String, Object> me, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : newest(where("notices", "userid", me.get("id")))) {
            if (num(n.get("type")) == type) {
                out.add(n);
            }
        }
        return out;
    }

    static Object noticeList(StubServer.Req r, int type) {
        Map<String, Object> me = user(r);
        if (me == null) {
            return NEED_LOGIN;
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : notices(me, type)) {
            Map<String, Object> from = find("users", "id", n.get("fromid"));
            out.add(obj("username", name(from), "avatar", from == null ? "" : abs(from.get("avatar")), "userid", str(n.get("fromid")),
                    "level", from == null ? "" : str(from.get("level")), "gender", from == null ? 0 : num(from.get("gender")),
                    "msg", n.get("msg"), "date", n.get("date"), "contentid", str(n.get("contentid")), "commentid", str(n.get("commentid")),
                    "replaymsg", str(n.get("replaymsg"))));
        }
        return ok(page(out, r));
    }

    /** A home page header: the profile fields at the top (PersonInfoBean) and as result (LoginResponse). */
    static Object profile(Map<String, Object> u, StubServer.Req r) {
        if (u == null) {
            return fail(user(r) == null ? "请先登录" : "用户不存在");
        }
        Map<String, Object> info = TideApi.userJson(u, "");
        info.remove("sessionid");
        info.remove("token");
        info.put("haswatch", follows(user(r), "u" + u.get("id")) ? 1 : 0);
        Map<String, Object> m = ok(info);
        for (String k : new String[]{"name", "level", "avatar", "score", "watch", "friends", "levelnum", "gender"}) {
            m.put(k, info.get(k));
        }
        return m;
    }

    /** A user's album: the photos of the posts, one group per day. */
    static Object photos(StubServer.Req r) {
        Map<String, Object> u = r.s("userid").isEmpty() ? user(r) : find("users", "id", r.s("userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, Object> p : newest(where("posts", "userid", u.get("id")))) {
            String day = str(p.get("date")).split(" ")[0];
            List<Object> l = days.get(day);
            if (l == null) {
                l = new ArrayList<>();
                days.put(day, l);
            }
            l.addAll(photoList(p.get("photos")));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) {
            if (!e.getValue().isEmpty()) {
                out.add(obj("date", e.getKey(), "photos", e.getValue()));
            }
        }
        return ok(page(out, r));
    }

    static List<Object> topics(List<Map<String, Object>> topics, StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : topics) {
            String id = str(t.get("topiccategory"));
            out.add(obj("topiccategory", id, "title", t.get("title"), "topictitle", t.get("title"), "name", t.get("title"),
                    "photo", abs(t.get("photo")), "watchstatus", follows(user(r), "t" + id) ? 1 : 0,
                    "participate", where("posts", "topiccategory", id).size(), "watchcount", followers("t" + id),
                    "companyid", str(t.get("companyid"))));
        }
        return out;
    }

    static List<Object> plates(String plateid, StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : list("plates")) {
            if (plateid.isEmpty() || plateid.equals("0") || plateid.equals(str(p.get("plateid")))) {
                out.add(obj("plateid", str(p.get("plateid")), "title", p.get("title"), "photo", abs(p.get("photo")),
                        "child", topics(where("topics", "plateid", p.get("plateid")), r)));
            }
        }
        return out;
    }

    /** An organisation account in a list of accounts (TopicCategoryBean child). */
    static Map<String, Object> company(Map<String, Object> c, StubServer.Req r) {
        String id = str(c.get("id"));
        return obj("companyid", id, "title", c.get("title"), "name", c.get("title"), "photo", abs(c.get("photo")),
                "watchstatus", follows(user(r), "c" + id) ? 1 : 0, "watchcount", followers("c" + id),
                "topiccategory", str(c.get("topiccategory")), "participate", 0);
    }

    static Object baoliao(StubServer.Req r) {
        Map<String, Object> me = user(r);
        if (me == null) {
            return NEED_LOGIN;
        }
        if (r.s("title").isEmpty() || r.s("content").isEmpty()) {
            return fail(r.s("title").isEmpty() ? "请填写标题" : "请填写爆料内容");
        }
        Map<String, Object> b = insert("baoliao", "userid", me.get("id"), "title", r.s("title"), "content", r.s("content"),
                "category", r.s("category"), "photos", TideApi.ids(r.s("photos")), "videourl", r.s("videourl"), "status", 0, "date", now());
        Map<String, Object> m = ok("提交成功，等待审核", obj("contentID", str(b.get("id"))));
        m.put("contentID", str(b.get("id")));
        return m;
    }

    /** A tip-off as NewthingsBeanx. */
    static Map<String, Object> tip(Map<String, Object> b) {
        List<Object> pics = photoList(b.get("photos"));
        String content = str(b.get("content"));
        for (Object p : pics) {
            content += "<p><img src=\"" + map(p).get("photo") + "\"/></p>";
        }
        return obj("contentID", str(b.get("id")), "id", str(b.get("id")), "title", b.get("title"), "content", content,
                "summary", b.get("content"), "photo", pics.isEmpty() ? "" : map(pics.get(0)).get("photo"), "photos", pics,
                "video", abs(b.get("videourl")), "videourl", abs(b.get("videourl")), "time", b.get("date"), "date", b.get("date"),
                "category", str(b.get("category")), "status", str(num(b.get("status"))), "baoliaostatus", num(b.get("status")));
    }
}
