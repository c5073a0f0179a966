package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.JuxianApi.column;
import static server.JuxianApi.date;
import static server.JuxianApi.fail;
import static server.JuxianApi.ok;
import static server.JuxianApi.seconds;
import static server.JuxianApi.signed;
import static server.Store.*;

/** The SDK's materials (image-text, video), the feed, and live events with seats, timeline and anchor. */
class JuxianMaterialApi {
    /** The interaction flags the clients send (a sum of 1, 2, 4): comments (chat for a live), timeline, rewards. */
    static final String[] INTERACTION = {"评论", "动态", "打赏"};

    static void register() {
        // ------------------------------------------------------------ image-text
        signed((r, me) -> saveImageText(r, me, null), "image_text_add");
        signed((r, me) -> {
            Map<String, Object> it = mine("imagetexts", r.s("id"), me);
            return it == null ? fail("图文不存在") : saveImageText(r, me, it);
        }, "image_text_edit");
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> it : newest(where("imagetexts", "column_id", r.s("id")))) {
                List<Object> photos = arr(it.get("photos"));
                out.add(obj("id", it.get("id"), "title", it.get("title"), "desc", it.get("summary"),
                        "photo", photos.isEmpty() ? "" : abs(map(photos.get(0)).get("source")), "date", date(it.get("date")),
                        "state", it.get("state"), "number", photos.size()));
            }
            return ok(page(out, r.i("page", 1), 20));
        }, "image_text_list");
        signed((r, me) -> {
            Map<String, Object> it = mine("imagetexts", r.s("id"), me);
            return it == null || !list("imagetexts").remove(it) ? fail("图文不存在") : ok("删除成功", null);
        }, "image_text_del");
        signed((r, me) -> {
            Map<String, Object> it = find("imagetexts", "id", r.s("id"));
            return it == null ? fail("图文不存在") : ok(imageText(it, r));
        }, "image_text_info");
        signed((r, me) -> attach(r, "imagetexts"), "upload_text_image.php");

        // ------------------------------------------------------------ video
        signed((r, me) -> {
            if (r.s("title").isEmpty()) {
                return fail("请填写标题");
            }
            Map<String, Object> v = insert("videos", "companyid", me.get("companyid"), "userid", me.get("id"), "column_id", r.i("column_id", 0),
                    "title", r.s("title"), "summary", r.s("summary"), "photo", "", "url", "", "path", r.s("path"), "duration", r.s("duration"),
                    "size", String.format("%.1fMB", num(r.s("size")) / 1048576.0), "date", r.i("date", (int) seconds()), "state", 0,
                    "type", r.i("type", 0), "money", r.i("money", 0), "password", r.s("password"), "position", r.s("position"),
                    "tag", r.s("tag"), "is_publish", r.i("is_publish", 1), "interaction", r.s("interaction"));
            v.put("trunks", new ArrayList<>(Collections.nCopies((int) Math.max(1, (num(r.s("size")) + BLOCK - 1) / BLOCK), 0L)));
            return ok("添加成功", obj("id", v.get("id"), "sourceid", v.get("id")));
        }, "video_add");
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : newest(where("videos", "column_id", r.s("id")))) {
                out.add(obj("id", v.get("id"), "title", v.get("title"), "desc", v.get("summary"), "photo", abs(v.get("photo")),
                        "date", date(v.get("date")), "duration", v.get("duration"), "size", v.get("size"), "path", str(v.get("path")),
                        "url", abs(v.get("url")), "state", num(v.get("state")), "trunk", trunk(v)));
            }
            return ok(page(out, r.i("page", 1), 20));
        }, "column_video_list");
        signed((r, me) -> {
            Map<String, Object> v = mine("videos", r.s("id"), me);
            return v == null || !list("videos").remove(v) ? fail("视频不存在") : ok("删除成功", null);
        }, "videoactivity_del");
        signed((r, me) -> {
            Map<String, Object> v = find("videos", "id", r.s("id"));
            if (v == null) {
                return fail("视频不存在");
            }
            Map<String, Object> m = common(v);
            m.put("coverpicture", abs(v.get("photo")));
            m.put("photo", abs(v.get("photo")));
            m.put("duration", v.get("duration"));
            m.put("size", v.get("size"));
            m.put("urls", m.get("url"));
            m.put("url", abs(v.get("url")));
            m.put("type", num(v.get("type")));
            m.put("type_desc", typeDesc(v.get("type")));
            m.put("money", num(v.get("money")));
            m.put("password", str(v.get("password")));
            return ok(m);
        }, "video_info");
        signed((r, me) -> {
            Map<String, Object> v = find("videos", "id", r.s("id"));
            return v == null ? fail("素材不存在") : video(r, v, "videos" + v.get("id"));
        }, "upload_source_video.php");

        // ------------------------------------------------------------ my materials, feed, likes
        signed((r, me) -> sources(me, "imagetexts", r), "my_photo_list.php");
        signed((r, me) -> sources(me, "videos", r), "video_list.php");
        signed((r, me) -> sources(me, "lives", r), "my_live_list.php");
        signed((r, me) -> {
            String table = r.s("type").equals("2") ? "videos" : r.s("type").equals("3") ? "lives" : "imagetexts";
            int n = 0;
            for (String id : TideApi.ids(r.s("sourceid"))) {
                n += list(table).remove(mine(table, id, me)) ? 1 : 0;
            }
            return n == 0 ? fail("没有可删除的素材") : ok("删除成功", null);
        }, "delete_source.php");
        signed((r, me) -> {
            Map<String, Object> v = mine("videos", r.s("sourceid"), me);
            if (v == null) {
                return fail("视频不存在");
            }
            v.put("title", r.s("title"));
            v.put("money", r.i("price", 0));
            v.put("summary", r.s("content"));
            return ok("修改成功", source(v, "videos"));
        }, "modify_video_detail.php");
        signed((r, me) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (String t : new String[]{"imagetexts", "videos", "lives"}) {
                all.addAll(where(t, "companyid", me.get("companyid")));
            }
            Collections.sort(all, (a, b) -> Long.compare(stamp(b), stamp(a)));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : page(all, r.i("page", 1), 10)) {
                out.add(circle(s, r));
            }
            return ok(out);
        }, "home.php");
        signed((r, me) -> {
            String key = "jx" + r.s("type") + ":" + r.s("id");
            if (r.s("action").equals("1")) {
                likers(key).add("u" + me.get("id"));
            } else {
                likers(key).remove("u" + me.get("id"));
            }
            return ok(r.s("action").equals("1") ? "点赞成功" : "已取消", obj("number", likers(key).size()));
        }, "enjoy");

        // ------------------------------------------------------------ live events
        signed((r, me) -> saveLive(r, me, null), "add_live.php");
        signed((r, me) -> {
            Map<String, Object> l = mine("lives", r.s("id"), me);
            return l == null ? fail("直播不存在") : saveLive(r, me, l);
        }, "activity_edit.php");
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : newest(list("lives"))) {
                if (num(l.get("companyid")) == num(me.get("companyid")) && (r.i("id", 0) == 0 || r.s("id").equals(str(l.get("lid"))))) {
                    out.add(obj("id", l.get("id"), "name", l.get("title"), "title", l.get("title"), "desc", l.get("summary"),
                            "summary", l.get("summary"), "coverpicture", abs(l.get("photo")), "date", date(l.get("start")),
                            "state", num(l.get("state")), "state_desc", stateDesc(l.get("state"))));
                }
            }
            return ok(page(out, r.i("page", 1), 10));
        }, "activity_list.php");
        signed((r, me) -> {
            Map<String, Object> l = find("lives", "id", r.s("id"));
            return l == null ? fail("直播不存在") : ok(live(l));
        }, "activity_info.php");
        signed((r, me) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : newest(where("lives", "companyid", me.get("companyid")))) {
                List<Object> seats = new ArrayList<>();
                for (Object seat : arr(live(l).get("seat"))) {
                    seats.add(obj("name", map(seat).get("name"), "detail_name", l.get("title"), "stream_url", map(seat).get("seat_url")));
                }
                out.add(obj("id", l.get("id"), "name", l.get("title"), "state", num(l.get("state")), "share_photo", abs(l.get("photo")),
                        "share_url", LiveApi.watchUrl(l), "share_summary", str(l.get("summary")),
                        "stream_url", seats.isEmpty() ? "" : map(seats.get(0)).get("stream_url"), "list", seats));
            }
            return ok(out);
        }, "live_channel.php");

        signed((r, me) -> {
            Map<String, Object> l = mine("lives", r.s("id"), me);
            if (l == null) {
                return fail("直播不存在");
            }
            // type 0 只是询问（客户端随后弹出确认框），1 才真正结束
            if (r.s("type").equals("1")) {
                l.put("state", 2);
            }
            return ok(r.s("type").equals("1") ? "直播已结束" : "确定结束直播吗？", null);
        }, "activity_stop.php");
        signed((r, me) -> {
            Map<String, Object> l = mine("lives", r.s("id"), me);
            if (l == null || !list("lives").remove(l)) {
                return fail("直播不存在");
            }
            list("timeline").removeAll(where("timeline", "liveid", l.get("id")));
            list("chats").removeAll(where("chats", "liveid", l.get("id")));
            return ok("删除成功", null);
        }, "activity_del.php");
        signed((r, me) -> {
            Map<String, Object> l = mine("lives", r.s("id"), me);
            if (l == null) {
                return fail("直播不存在");
            }
            l.put("state", 1);
            l.put("position", r.s("position"));
            return ok("直播状态已更新", obj("id", l.get("id"), "state", 1));
        }, "update_live_status.php");
        JuxianApi.on(r -> {
            Map<String, Object> l = find("lives", "id", r.s("id"));
            return l == null ? fail("直播不存在") : ok(obj("id", l.get("id"), "title", l.get("title"), "summary", l.get("summary"),
                    "photo", abs(l.get("photo")), "url", LiveApi.watchUrl(l), "share_url", LiveApi.watchUrl(l)));
        }, "juxian_share.php");

        // ------------------------------------------------------------ timeline and anchor
        signed((r, me) -> {
            List<Object> top = new ArrayList<>();
            List<Object> msgs = new ArrayList<>();
            for (Map<String, Object> t : newest(where("timeline", "liveid", r.s("id")))) {
                (truthy(t.get("top")) ? top : msgs).add(message(t));
            }
            int page = r.i("page", 1);
            return ok(obj("message", page(msgs, page, 20), "top", page == 1 ? top : new ArrayList<>(), "page", page + 1));
        }, "dynamic_list_v.php");
        signed((r, me) -> {
            Map<String, Object> t = find("timeline", "id", r.s("id"));
            Map<String, Object> l = t == null ? null : mine("lives", str(t.get("liveid")), me);
            if (l == null) {
                return fail("动态不存在");
            }
            if (r.s("action").equals("3")) {
                list("timeline").remove(t);
                return ok("删除成功", null);
            }
            t.put("top", r.s("action").equals("1"));
            return ok(r.s("action").equals("1") ? "置顶成功" : "已取消置顶", null);
        }, "action.php");
        signed((r, me) -> {
            Map<String, Object> l = find("lives", "id", r.s("id"));
            return l == null ? fail("直播不存在") : ok(anchor(l));
        }, "anchor_info.php");
        signed((r, me) -> {
            Map<String, Object> l = mine("lives", r.s("id"), me);
            if (l == null || r.s("nick").isEmpty()) {
                return fail(l == null ? "直播不存在" : "请填写主播昵称");
            }
            l.put("anchor", obj("nick", r.s("nick"), "honor", r.s("honor"), "avatar", r.s("avatar")));
            return ok("修改成功", anchor(l));
        }, "modify_anchor.php");
        signed((r, me) -> {
            Map<String, Object> l = mine("lives", r.s("id"), me);
            if (l == null) {
                return fail("直播不存在");
            }
            Map<String, Object> t = insert("timeline", "liveid", l.get("id"), "userid", me.get("id"), "content", r.s("content"),
                    "type", r.i("type", 1), "images", new ArrayList<>(), "date", now(), "top", false);
            if (r.i("type", 1) == 3) {
                t.put("video", obj("url", "", "pic", "", "state", 0));
            }
            return ok("发布成功", obj("id", t.get("id")));
        }, "publish_v.php");
        signed((r, me) -> {
            Map<String, Object> t = find("timeline", "id", r.s("id"));
            StubServer.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (t == null || f == null || f.data.length == 0) {
                return fail(t == null ? "动态不存在" : "没有上传文件");
            }
            String url = TideApi.keep(f);
            List<Object> images = arr(t.get("images"));
            images.add(url);
            t.put("images", images);
            return ok("上传成功", obj("url", url));
        }, "upload_dynamic_image.php");
        signed((r, me) -> {
            Map<String, Object> t = find("timeline", "id", r.s("id"));
            if (t == null) {
                return fail("动态不存在");
            }
            t.put("video", map(t.get("video")));
            return video(r, map(t.get("video")), "timeline" + t.get("id"));
        }, "upload_dynamic_video_v.php");
    }

    /** The part size of the clients' chunked uploads (service.UploadService). */
    static final long BLOCK = 151L * 1024 * 16;

    /** A video's parts as the clients read them: [{state}], 0 not sent, 2 sent, 3 failed. */
    static List<Object> trunk(Map<String, Object> row) {
        List<Object> states = arr(row.get("trunks"));
        List<Object> out = new ArrayList<>();
        for (Object st : states.isEmpty() ? Collections.<Object>singletonList(num(row.get("state")) == 1 ? 2 : 0) : states) {
            out.add(obj("state", num(st)));
        }
        return out;
    }

    /**
     * The video file of row (a video material or a timeline entry's video), sent whole or in parts (trunk 1..total):
     * each part is kept and marked in row's "trunks"; once every part is in they are appended in trunk order into one file.
     */
    static Object video(StubServer.Req r, Map<String, Object> row, String key) {
        StubServer.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (r.p.containsKey("total")) {
            int total = Math.max(1, r.i("total", 1));
            int n = r.i("trunk", 0);
            List<Object> states = arr(row.get("trunks"));
            row.put("trunks", states);
            while (states.size() != total) {
                if (states.size() < total) {
                    states.add(0L);
                } else {
                    states.remove(total);
                }
            }
            if (n < 1 || n > total) {
                return fail("分段序号错误");
            }
            Map<Integer, byte[]> got = chunks.get(key);
            if (got == null) {
                got = new java.util.HashMap<>();
                chunks.put(key, got);
            }
            if (f == null) {
                got.remove(n);
            } else {
                got.put(n, f.data);
            }
            for (int i = 0; i < total; i++) {
                states.set(i, got.containsKey(i + 1) ? 2L : i + 1 == n || num(states.get(i)) == 3 ? 3L : 0L);
            }
            if (f == null) {
                return fail("第" + n + "段没有文件");
            }
            if (states.contains(0L) || states.contains(3L)) {
                return ok("分段已接收", obj("trunk", n, "total", total));
            }
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (int i = 1; i <= total; i++) {
                all.write(got.get(i), 0, got.get(i).length);
            }
            chunks.remove(key);
            f.data = all.toByteArray();
        }
        if (f == null || f.data.length == 0) {
            return fail("没有上传文件");
        }
        String url = TideApi.keep(f);
        row.put("url", url);
        row.put("state", 1);
        return ok("上传成功", obj("url", url));
    }

    static Map<String, Object> mine(String table, String id, Map<String, Object> me) {
        Map<String, Object> row = find(table, "id", id);
        return row != null && num(row.get("companyid")) == num(me.get("companyid")) ? row : null;
    }

    static long stamp(Map<String, Object> s) {
        return num(s.containsKey("start") ? s.get("start") : s.get("date"));
    }

    static String typeDesc(Object type) {
        return num(type) == 1 ? "付费" : num(type) == 2 ? "口令" : "公开";
    }

    static String stateDesc(Object state) {
        return num(state) == 1 ? "直播中" : num(state) == 2 ? "已结束" : "未开始";
    }

    /** Fields shared by the detail answers of image-text and video. */
    static Map<String, Object> common(Map<String, Object> s) {
        long flags = 0;
        for (String i : TideApi.ids(str(s.get("interaction")))) {
            flags += num(i);
        }
        List<String> names = new ArrayList<>();
        List<String> bits = new ArrayList<>();
        for (int b = 0; b < INTERACTION.length; b++) {
            if ((flags >> b & 1) != 0) {
                bits.add(String.valueOf(1 << b));
                names.add(b == 0 && s.containsKey("start") ? "聊天" : INTERACTION[b]);
            }
        }
        String url = TIDE + "content/source_" + s.get("id") + ".shtml";
        return obj("id", s.get("id"), "sourceid", s.get("id"), "title", s.get("title"), "summary", s.get("summary"),
                "state", num(s.get("state")), "date", num(s.get("date")), "position", str(s.get("position")), "tag", str(s.get("tag")),
                "column_id", num(s.get("column_id")), "column_name", column(s.get("column_id")), "url", url,
                "is_publish", num(s.get("is_publish")), "interaction", String.join(",", bits),
                "interaction_desc1", String.join("、", names), "interaction_desc2", names.isEmpty() ? "无互动" : "已开启" + names.size() + "项互动");
    }

    static Map<String, Object> imageText(Map<String, Object> it, StubServer.Req r) {
        Map<String, Object> m = common(it);
        List<Object> photos = new ArrayList<>();
        for (Object o : arr(it.get("photos"))) {
            Map<String, Object> p = map(o);
            photos.add(obj("id", p.get("id"), "source", abs(p.get("source")), "photo", abs(p.get("source")), "url", abs(p.get("source")),
                    "content", str(p.get("content")), "summary", str(p.get("content")), "title", str(it.get("title")),
                    "width", num(p.get("width")), "height", num(p.get("height"))));
        }
        m.put("photos", photos);
        m.put("photo", photos.isEmpty() ? "" : map(photos.get(0)).get("source"));
        m.put("urls", m.get("url"));
        return m;
    }

    /** Adds or edits an image-text from the JSON body; answers its id and the ids of the photo slots to upload into. */
    static Object saveImageText(StubServer.Req r, Map<String, Object> me, Map<String, Object> it) {
        if (r.s("title").isEmpty()) {
            return fail("请填写标题");
        }
        if (it == null) {
            it = insert("imagetexts", "companyid", me.get("companyid"), "userid", me.get("id"), "state", 0, "photos", new ArrayList<>());
        }
        for (String k : new String[]{"title", "summary", "position", "tag", "interaction"}) {
            it.put(k, r.s(k.equals("interaction") ? "type" : k));
        }
        it.put("date", r.i("date", (int) seconds()));
        it.put("is_publish", r.i("is_publish", 1));
        it.put("column_id", r.i("column_id", 0));
        List<Object> photos = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        for (Object o : arr(r.json.get("photos"))) {
            Map<String, Object> p = map(o);
            Map<String, Object> old = null;
            for (Object q : arr(it.get("photos"))) {
                if (num(map(q).get("id")) != 0 && num(map(q).get("id")) == num(p.get("id"))) {
                    old = map(q);
                }
            }
            if (old == null) {
                old = obj("id", newId(), "source", "", "width", 0, "height", 0);
                pics.add(str(old.get("id")));
            }
            old.put("content", str(p.get("summary")));
            photos.add(old);
        }
        it.put("photos", photos);
        it.put("state", pics.isEmpty() && !photos.isEmpty() ? 1 : 0);
        return ok("保存成功", obj("sourceid", it.get("id"), "id", it.get("id"), "pics", String.join(",", pics)));
    }

    /** A photo for a slot (pic) of an image-text. */
    static Object attach(StubServer.Req r, String table) throws Exception {
        Map<String, Object> s = find(table, "id", r.s("id"));
        StubServer.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (s == null || f == null) {
            return fail(s == null ? "素材不存在" : "没有上传文件");
        }
        String url = TideApi.keep(f);
        String placed = null;
        boolean done = true;
        for (Object o : arr(s.get("photos"))) {
            Map<String, Object> p = map(o);
            if (placed == null && str(p.get("source")).isEmpty() && (r.s("pic").isEmpty() || r.s("pic").equals(str(p.get("id"))))) {
                java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(f.data));
                p.put("source", url);
                p.put("width", img == null ? 0 : img.getWidth());
                p.put("height", img == null ? 0 : img.getHeight());
                placed = url;
            }
            done &= !str(p.get("source")).isEmpty();
        }
        if (placed == null) {
            return fail("没有待上传的图片");
        }
        s.put("state", done ? 1 : 0);
        return ok("上传成功", obj("url", url, "pic", r.s("pic")));
    }

    /** My materials (older screens): result {list, total}. */
    static Object sources(Map<String, Object> me, String table, StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : newest(where(table, "userid", me.get("id")))) {
            out.add(source(s, table));
        }
        return ok(obj("list", page(out, r.i("page", 1), 10), "total", out.size()));
    }

    static Map<String, Object> source(Map<String, Object> s, String table) {
        List<Object> photos = arr(s.get("photos"));
        String photo = !photos.isEmpty() ? abs(map(photos.get(0)).get("source")) : abs(s.get("photo"));
        String url = table.equals("lives") ? LiveApi.watchUrl(s) : TIDE + "content/source_" + s.get("id") + ".shtml";
        return obj("id", s.get("id"), "sourceid", s.get("id"), "title", s.get("title"), "photo", photo, "state", num(s.get("state")),
                "path", str(s.get("path")), "url", table.equals("videos") ? abs(s.get("url")) : url, "share_url", url, "share_photo", photo,
                "price", num(s.get("money")), "income", 0,
                "views", likers("jx" + (table.equals("videos") ? 2 : table.equals("lives") ? 3 : 1) + ":" + s.get("id")).size(),
                "content", str(s.get("summary")), "trunk", trunk(s), "date", date(stamp(s)));
    }

    /** A feed item (CircleBean): type 1 image-text, 2 video, 3 live. */
    static Map<String, Object> circle(Map<String, Object> s, StubServer.Req r) {
        int type = s.containsKey("start") ? 3 : s.containsKey("photos") ? 1 : 2;
        Map<String, Object> u = find("users", "id", s.get("userid"));
        String key = "jx" + type + ":" + s.get("id");
        Map<String, Object> src = source(s, type == 1 ? "imagetexts" : type == 2 ? "videos" : "lives");
        List<Object> photos = new ArrayList<>();
        for (Object o : arr(s.get("photos"))) {
            photos.add(abs(map(o).get("source")));
        }
        if (type != 1) {
            photos.add(src.get("photo"));
        }
        return obj("sourceid", s.get("id"), "type", type, "title", s.get("title"), "content", str(s.get("summary")),
                "avatar", u == null ? "" : abs(u.get("avatar")), "nickname", TideApi.name(u), "date", date(stamp(s)),
                "photo", photos, "url", src.get("url"), "video_url", src.get("share_url"),
                "number", likers(key).size(), "enjoy", likers(key).contains("u" + user(r).get("id")) ? 1 : 0,
                "is_publish", num(s.get("is_publish")) == 1 ? "发布" : "未发布", "is_public", typeDesc(s.get("type")),
                "position", str(s.get("position")),
                "seat", num(s.get("seat")), "interaction_desc2", common(s).get("interaction_desc2"));
    }

    /** The page of an image-text or video (its url): the text with the pictures or the video. */
    static Object sourcePage(String id) {
        Map<String, Object> s = find("imagetexts", "id", id);
        s = s != null ? s : find("videos", "id", id);
        if (s == null) {
            return TideApi.notFound();
        }
        StringBuilder body = new StringBuilder("<p>" + str(s.get("summary")) + "</p>");
        for (Object o : arr(s.get("photos"))) {
            body.append("<p><img src=\"").append(abs(map(o).get("source"))).append("\"/></p><p>").append(str(map(o).get("content"))).append("</p>");
        }
        if (!str(s.get("url")).isEmpty()) {
            body.append("<video controls src=\"").append(abs(s.get("url"))).append("\"></video>");
        }
        return TideApi.html(str(s.get("title")), body.toString());
    }

    static Map<String, Object> anchor(Map<String, Object> l) {
        Map<String, Object> a = map(l.get("anchor"));
        return obj("id", l.get("id"), "nick", str(a.get("nick")), "honor", str(a.get("honor")), "avatar", abs(a.get("avatar")));
    }

    /** A timeline entry (MessageBean): images null for text, video null unless it has one; state 3 = text. */
    static Map<String, Object> message(Map<String, Object> t) {
        Map<String, Object> a = anchor(find("lives", "id", t.get("liveid")));
        List<Object> images = new ArrayList<>();
        for (Object o : arr(t.get("images"))) {
            images.add(obj("small", abs(o), "big", abs(o)));
        }
        Map<String, Object> video = map(t.get("video"));
        return obj("id", t.get("id"), "avatar", a.get("avatar"), "nick", a.get("nick"), "honor", a.get("honor"),
                "content", str(t.get("content")), "images", images.isEmpty() ? null : images,
                "video", video.isEmpty() ? null : obj("pic", abs(video.get("pic")), "url", abs(video.get("url")), "trunk", trunk(video)),
                "path", "", "state", !images.isEmpty() || num(video.get("state")) == 1 ? 1 : video.isEmpty() ? 3 : 0, "isSetTop", truthy(t.get("top")),
                "setTop", truthy(t.get("top")), "date", t.get("date"));
    }

    static Object saveLive(StubServer.Req r, Map<String, Object> me, Map<String, Object> l) {
        if (r.s("title").isEmpty()) {
            return fail("请填写直播标题");
        }
        if (l == null) {
            l = insert("lives", "companyid", me.get("companyid"), "userid", me.get("id"), "state", 0, "online", 0, "isChat", 1,
                    "anchor", obj("nick", TideApi.name(me), "honor", "", "avatar", str(me.get("avatar"))));
        }
        l.put("title", r.s("title"));
        l.put("summary", r.s("summary"));
        l.put("start", r.i("start", (int) seconds()));
        if (!r.s("photo").isEmpty()) {
            l.put("photo", r.s("photo"));
        }
        for (String k : new String[]{"quality", "money", "seat", "type", "display", "subscribe", "lid"}) {
            l.put(k, r.i(k, 0));
        }
        l.put("password", r.s("password"));
        l.put("interaction", r.s("interaction"));
        l.put("seat", Math.max(1, Math.min(8, num(l.get("seat")))));
        return ok("保存成功", obj("id", l.get("id")));
    }

    /** A live event with its seats (push addresses), as ActdescBean. */
    static Map<String, Object> live(Map<String, Object> l) {
        List<Object> seats = new ArrayList<>();
        for (int i = 1; i <= num(l.get("seat")); i++) {
            seats.add(obj("seat_id", i, "seat_url", "rtmp://live.cloudhost.example/push/" + l.get("id") + "_" + i, "name", "机位" + i));
        }
        Map<String, Object> m = common(l);
        m.put("date", num(l.get("start")));
        m.put("url", LiveApi.watchUrl(l));
        m.put("coverpicture", abs(l.get("photo")));
        m.put("state", stateDesc(l.get("state")));
        m.put("state_desc", stateDesc(l.get("state")));
        m.put("type", num(l.get("type")));
        m.put("type_desc", typeDesc(l.get("type")));
        m.put("money", num(l.get("money")));
        m.put("password", str(l.get("password")));
        m.put("quality", num(l.get("quality")));
        m.put("display", num(l.get("display")));
        m.put("subscribe", num(l.get("subscribe")));
        m.put("lid", num(l.get("lid")));
        m.put("lid_desc", column(l.get("lid")));
        m.put("seat", seats);
        return m;
    }
}
