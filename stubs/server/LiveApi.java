package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.route;
import static server.Store.*;

/** The live-watching SDK's endpoints (com.live.tidemedia.juxian.bean.NetConstant): {status: 200 = ok, message, ...}. */
class LiveApi {
    static final String LIVE = "http://live.cloudhost.example/";

    static Map<String, Object> fail(String message) {
        return obj("status", 400, "message", message);
    }

    static String watchUrl(Map<String, Object> l) {
        return LIVE + "watch.php?live_id=" + l.get("id");
    }

    static void register() {
        route(r -> {
            Map<String, Object> l = find("lives", "id", r.s("live_id"));
            if (!arr(config.get("live_appids")).contains(r.s("token"))) {
                return fail("应用未授权");
            }
            return l == null ? fail("直播不存在") : obj("status", 200, "message", "成功", "result", obj("id", str(l.get("companyid"))));
        }, "/chat_user_token.php");
        route(r -> {
            Map<String, Object> l = find("lives", "id", r.s("live_id"));
            if (l == null) {
                return fail("直播不存在");
            }
            l.put("online", num(l.get("online")) + 1);
            int rewards = 0;
            for (Map<String, Object> c : where("chats", "liveid", l.get("id"))) {
                rewards += truthy(c.get("reward")) ? 1 : 0;
            }
            return obj("status", 200, "online", num(l.get("online")), "reward_number", rewards,
                    "message", where("chats", "liveid", l.get("id")).size(), "vote", 0, "live_state", str(num(l.get("state"))),
                    "state", num(l.get("state")), "isChat", num(l.get("isChat")));
        }, "/live_info.php");
        route(r -> {
            Map<String, Object> l = find("lives", "id", r.s("live_id"));
            if (l == null) {
                return fail("直播不存在");
            }
            List<Object> top = new ArrayList<>();
            List<Object> rest = new ArrayList<>();
            long min = 0;
            for (Map<String, Object> c : newest(where("chats", "liveid", l.get("id")))) {
                (truthy(c.get("top")) ? top : rest).add(chat(c));
                min = min == 0 ? num(c.get("id")) : Math.min(min, num(c.get("id")));
            }
            return obj("status", 200, "message", "成功", "list", obj("result", rest, "top", top),
                    "num", String.valueOf(top.size() + rest.size()), "min_id", min);
        }, "/chat_list.php");
        route(r -> {
            Map<String, Object> l = find("lives", "id", r.s("live_id"));
            Map<String, Object> me = user(r);
            if (l == null || me == null || r.s("msg_content").isEmpty() || num(l.get("isChat")) != 1) {
                return fail(l == null ? "直播不存在" : me == null ? "请先登录" : r.s("msg_content").isEmpty() ? "请输入内容" : "聊天已关闭");
            }
            Map<String, Object> reply = find("chats", "id", r.s("reply_id"));
            insert("chats", "liveid", l.get("id"), "userid", me.get("id"), "content", r.s("msg_content"),
                    "replyid", reply == null ? 0 : num(reply.get("id")), "date", now());
            return obj("status", 200, "message", "发送成功");
        }, "/chat_send.php");
        route(r -> {
            Map<String, Object> l = find("lives", "id", r.s("live_id"));
            if (l == null) {
                return fail("直播不存在");
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : newest(where("timeline", "liveid", l.get("id")))) {
                out.add(dynamic(t, l));
            }
            return obj("status", 200, "message", "成功", "list", obj("result", out));
        }, "/dynamic_list.php");
        route(r -> {
            Map<String, Object> l = find("lives", "id", r.s("live_id"));
            if (l == null) {
                return TideApi.notFound();
            }
            StringBuilder body = new StringBuilder("<p>" + str(l.get("summary")) + "</p>");
            for (Map<String, Object> t : newest(where("timeline", "liveid", l.get("id")))) {
                body.append("<p>").append(t.get("date")).append(" ").append(str(t.get("content"))).append("</p>");
            }
            return TideApi.html(str(l.get("title")), body.toString());
        }, "/watch.php");
    }

    /** A chat message (ChatBean). */
    static Map<String, Object> chat(Map<String, Object> c) {
        Map<String, Object> u = find("users", "id", c.get("userid"));
        Map<String, Object> reply = find("chats", "id", c.get("replyid"));
        Map<String, Object> live = find("lives", "id", c.get("liveid"));
        boolean host = live != null && str(live.get("userid")).equals(str(c.get("userid")));
        return obj("id", num(c.get("id")), "host", host ? 1 : 0, "host_name", host ? str(map(live.get("anchor")).get("nick")) : "",
                "user_logo", u == null ? "" : abs(u.get("avatar")), "user_name", TideApi.name(u), "date", c.get("date"), "time", c.get("date"),
                "msg_content", c.get("content"), "is_reward", truthy(c.get("reward")) ? 1 : 0, "is_luck", 0, "type", 0,
                "is_reply", reply != null, "reply_msg", reply == null ? "" : reply.get("content"),
                "reply_user_name", reply == null ? "" : TideApi.name(find("users", "id", reply.get("userid"))), "top", truthy(c.get("top")));
    }

    /** A timeline entry as the watching side reads it. */
    static Map<String, Object> dynamic(Map<String, Object> t, Map<String, Object> l) {
        Map<String, Object> a = map(l.get("anchor"));
        List<Object> photos = new ArrayList<>();
        for (Object o : arr(t.get("images"))) {
            photos.add(obj("big", abs(o), "small", abs(o)));
        }
        Map<String, Object> video = map(t.get("video"));
        return obj("id", num(t.get("id")), "user_logo", abs(a.get("avatar")), "user_name", str(a.get("nick")), "host_name", str(a.get("honor")),
                "date", t.get("date"), "msg_content", str(t.get("content")), "top", truthy(t.get("top")), "photos", photos,
                "video", num(video.get("state")) != 1 ? null : obj("pic", abs(video.get("pic")), "url", abs(video.get("url"))));
    }
}
