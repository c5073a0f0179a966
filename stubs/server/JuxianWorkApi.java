package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.JuxianApi.date;
import static server.JuxianApi.fail;
import static server.JuxianApi.ok;
import static server.JuxianApi.seconds;
import static server.JuxianApi.signed;
import static server.Store.*;

/** The SDK's work group, tasks, reported topics (选题) and positions. */
class JuxianWorkApi {
    static final String[] TASK_STATUS = {"未开始", "进行中", "已完成"};
    static final String[] TOPIC_STATUS = {"待审核", "已通过", "未通过", "已完成"};

    static void register() {
        // ------------------------------------------------------------ work group
        signed((r, me) -> {
            Map<String, Object> c = find("companies", "id", me.get("companyid"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : where("users", "companyid", me.get("companyid"))) {
                out.add(obj("userid", str(u.get("id")), "title", TideApi.name(u), "photo", abs(u.get("avatar")), "phone", str(u.get("phone")),
                        "number", where("tasks", "executor", u.get("id")).size(), "identity", num(u.get("identity"))));
            }
            String url = TIDE + "pages/share.html";
            return ok(obj("list", page(out, r.i("page", 1), 20), "share", obj("title", c == null ? "聚现" : "加入" + c.get("title"),
                    "summary", "邀请你加入工作组", "url", url, "logo", c == null ? "" : abs(c.get("photo")))));
        }, "user_group");

        // ------------------------------------------------------------ tasks
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : list("tasktypes")) {
                out.add(obj("code", t.get("code"), "id", t.get("code"), "type", t.get("type")));
            }
            return ok(out);
        }, "task_type");
        signed((r, me) -> {
            Map<String, Object> executor = find("users", "id", r.s("executor"));
            if (r.s("name").isEmpty() || executor == null || num(executor.get("companyid")) != num(me.get("companyid"))) {
                return fail(r.s("name").isEmpty() ? "请填写任务名称" : "请选择执行人");
            }
            Map<String, Object> t = insert("tasks", "companyid", me.get("companyid"), "publisher", me.get("id"), "executor", executor.get("id"),
                    "name", r.s("name"), "desc", r.s("desc"), "type", r.i("type", 0), "end", r.i("end", 0), "createtime", seconds(), "status", 0);
            return ok("发布成功", obj("id", t.get("id")));
        }, "publish_task");
        // type 1 我发起的任务（AssignTaskActivity），2 我处理的任务（MymakeTaskActivity）；数量 number1/number2 与之对应
        signed((r, me) -> ok(obj("number1", where("tasks", "publisher", me.get("id")).size(),
                "number2", where("tasks", "executor", me.get("id")).size())), "task_number");
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : newest(where("tasks", r.s("type").equals("1") ? "publisher" : "executor", me.get("id")))) {
                out.add(obj("id", t.get("id"), "name", t.get("name"), "status", num(t.get("status")), "createtime", date(t.get("createtime"))));
            }
            return ok(page(out, r.i("page", 1), 10));
        }, "my_task");
        signed((r, me) -> {
            Map<String, Object> t = task(r, me);
            return t == null ? fail("任务不存在") : ok(obj("id", t.get("id"), "name", t.get("name"), "desc", t.get("desc"),
                    "createtime", date(t.get("createtime")), "end", date(t.get("end")), "status", num(t.get("status")),
                    "status_desc", TASK_STATUS[(int) num(t.get("status"))],
                    "executor", TideApi.name(find("users", "id", t.get("executor"))), "publisher", TideApi.name(find("users", "id", t.get("publisher")))));
        }, "task_info");
        signed((r, me) -> {
            Map<String, Object> t = task(r, me);
            if (t == null || !str(t.get("executor")).equals(str(me.get("id")))) {
                return fail(t == null ? "任务不存在" : "只有执行人可以更新任务");
            }
            t.put("status", r.s("type").equals("2") ? 2 : 1);
            return ok(r.s("type").equals("2") ? "任务已完成" : "任务已开始", null);
        }, "update_task");
        signed((r, me) -> {
            Map<String, Object> t = task(r, me);
            if (t == null || !str(t.get("publisher")).equals(str(me.get("id")))) {
                return fail(t == null ? "任务不存在" : "只有发布人可以删除任务");
            }
            list("tasks").remove(t);
            return ok("删除成功", null);
        }, "del_task");

        // ------------------------------------------------------------ reported topics
        signed((r, me) -> {
            if (r.s("name").isEmpty()) {
                return fail("请填写选题名称");
            }
            Map<String, Object> t = insert("xuanti", "companyid", me.get("companyid"), "publisher", me.get("id"), "name", r.s("name"),
                    "summary", r.s("desc"), "bespeak", r.s("bespeak"), "column", r.i("task_type", 0), "start", r.i("start", 0),
                    "publish_date", seconds(), "status", 0);
            return ok("提交成功", obj("topic_id", str(t.get("id"))));
        }, "publish_topic");
        // type 1 我发起的选题（AssignXuanTiActivity），2 选题审核（XuanTiCheckActivity）；数量 number1/number2 与之对应
        signed((r, me) -> ok(obj("number1", where("xuanti", "publisher", me.get("id")).size(), "number2", reviewable(me).size())), "topic_number");
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : newest(r.s("type").equals("1") ? where("xuanti", "publisher", me.get("id")) : reviewable(me))) {
                out.add(topic(t));
            }
            return ok(page(out, r.i("page", 1), 10));
        }, "my_topic");
        signed((r, me) -> {
            Map<String, Object> t = find("xuanti", "id", r.s("id"));
            if (t == null || num(t.get("companyid")) != num(me.get("companyid"))) {
                return fail("选题不存在");
            }
            Map<String, Object> m = topic(t);
            m.put("bespeak", str(t.get("bespeak")));
            m.put("column", JuxianApi.column(t.get("column")));
            m.put("is_publisher", str(t.get("publisher")).equals(str(me.get("id"))) ? 1 : 0);
            m.put("jurisdiction", num(me.get("identity")) == 2 ? 1 : 0);
            return ok(m);
        }, "topic_info");
        signed((r, me) -> {
            Map<String, Object> t = find("xuanti", "id", r.s("id"));
            // type 3：报题人完成已通过的选题，完成时间记在 start（finish_date）
            if (t != null && r.s("type").equals("3")) {
                if (!str(t.get("publisher")).equals(str(me.get("id"))) || num(t.get("status")) != 1) {
                    return fail("只有报题人可以完成已通过的选题");
                }
                t.put("status", 3);
                t.put("start", seconds());
                return ok("选题已完成", null);
            }
            if (t == null || num(me.get("identity")) != 2 || num(t.get("companyid")) != num(me.get("companyid"))) {
                return fail(t == null ? "选题不存在" : "没有审核权限");
            }
            t.put("status", r.s("type").equals("1") ? 1 : 2);
            t.put("reviewer", me.get("id"));
            t.put("review_date", seconds());
            return ok("审核完成", null);
        }, "review");

        // ------------------------------------------------------------ positions
        signed((r, me) -> {
            Map<String, Object> p = find("positions", "userid", me.get("id"));
            if (p == null) {
                p = insert("positions", "userid", me.get("id"));
            }
            p.put("serial", r.s("serial"));
            p.put("model", r.s("model"));
            p.put("position", r.s("position").isEmpty() ? r.s("serial") : r.s("position"));
            p.put("date", now());
            return ok("位置已上报", null);
        }, "add_position.php");
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : list("positions")) {
                Map<String, Object> u = find("users", "id", p.get("userid"));
                if (u != null && num(u.get("companyid")) == num(me.get("companyid"))) {
                    out.add(obj("userid", str(u.get("id")), "nickname", TideApi.name(u), "position", p.get("position"), "date", p.get("date")));
                }
            }
            return ok(out);
        }, "list_position.php");
    }

    static Map<String, Object> task(StubServer.Req r, Map<String, Object> me) {
        Map<String, Object> t = find("tasks", "id", r.s("id"));
        return t != null && num(t.get("companyid")) == num(me.get("companyid")) ? t : null;
    }

    /** Topics waiting for review: an administrator (identity 2) reviews the company's. */
    static List<Map<String, Object>> reviewable(Map<String, Object> me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : where("xuanti", "companyid", me.get("companyid"))) {
            if (num(me.get("identity")) == 2 && num(t.get("status")) == 0) {
                out.add(t);
            }
        }
        return out;
    }

    static Map<String, Object> topic(Map<String, Object> t) {
        return obj("id", t.get("id"), "name", t.get("name"), "summary", t.get("summary"), "status", num(t.get("status")),
                "status_desc", TOPIC_STATUS[(int) num(t.get("status"))], "publisher", TideApi.name(find("users", "id", t.get("publisher"))),
                "publish_date", date(t.get("publish_date")), "reviewer", TideApi.name(find("users", "id", t.get("reviewer"))),
                "review_date", t.get("review_date") == null ? "" : date(t.get("review_date")),
                "finish_date", num(t.get("start")) == 0 ? "" : date(t.get("start")));
    }
}
