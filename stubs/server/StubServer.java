/*
 * Runs one HTTP server for the tests: start loads Store, registers routes from TideApi, JuxianApi
 * and LiveApi, binds port 80 on the configured host name and serves requests on eight daemon
 * threads. serve turns each request into a Req, which merges query, form, multipart and JSON
 * fields into one parameter map and records the raw query per path for lastQuery. It runs the
 * matching handler, or TideApi.paths when none matches, while holding the Store class lock.
 * Results become JSON, HTML or a Raw reply, and any exception becomes a 500 text reply.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backends (news app, live-production SDK, live-watching SDK): one HTTP server on
 * 127.0.0.1:80, reached through the host names in stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
 * State lives in memory ({@link Store}), seeded from stubs/server/seed.json.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().serializeNulls().create();

    /** One endpoint: returns a Map/List (sent as JSON), a String (sent as HTML) or a {@link Raw}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    /** The query string each path was last called with (what travels in the URL). */
    static final Map<String, String> QUERIES = new java.util.concurrent.ConcurrentHashMap<>();
    private static HttpServer http;
    private static java.util.concurrent.ExecutorService pool;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server listening on " + http.getAddress());
    }

    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        Store.load();
        ROUTES.clear();
        TideApi.register();
        JuxianApi.register();
        LiveApi.register();
        HttpServer s;
        try {
            // 监听在 stubs/hosts 给这些主机名的地址上（127.0.0.1）
            s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("tide.cloudhost.example"), 80), 0);
        } catch (BindException e) {
            throw new IOException("port 80 is in use", e);
        }
        s.createContext("/", StubServer::serve);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        s.start();
        http = s;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The query string this path was last called with, "" when it had none. */
    public static String lastQuery(String path) {
        return QUERIES.get(path);
    }

    /** The SMS code last sent to this phone (what the user would read on the phone). */
    public static String smsCode(String phone) {
        return Store.codes.get(phone);
    }

    static void route(Handler h, String... paths) {
        for (String p : paths) {
            ROUTES.put(p, h);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(ex);
            Handler h = ROUTES.get(r.path);
            synchronized (Store.class) {
                out = h != null ? h.handle(r) : TideApi.paths(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw;
        if (out instanceof Raw) {
            raw = (Raw) out;
        } else if (out instanceof String) {
            raw = new Raw(200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        } else {
            raw = new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(raw.body);
        os.close();
    }

    /** A reply that is not JSON. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A file sent in a multipart request. */
    static class Part {
        String name;
        String type;
        byte[] data;
    }

    /** The request: query, form, multipart and JSON body parameters merged into one map. */
    static class Req {
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        Map<String, Object> json = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            QUERIES.put(path, ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0 && (type.contains("json") || body[0] == '{')) {
                json = Store.map(GSON.fromJson(new String(body, StandardCharsets.UTF_8), Object.class));
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    if (!(e.getValue() instanceof List) && !(e.getValue() instanceof Map)) {
                        p.put(e.getKey(), Store.str(e.getValue()));
                    }
                }
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void form(String q) throws IOException {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int sep = chunk.indexOf("\r\n\r\n");
                if (sep < 0) {
                    continue;
                }
                String head = chunk.substring(0, sep);
                String content = chunk.substring(sep + 4, Math.max(sep + 4, chunk.length() - 2));
                String name = attr(head, "name");
                String file = attr(head, "filename");
                if (name == null) {
                    continue;
                }
                if (file == null) {
                    p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    Part part = new Part();
                    part.name = new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    int ct = head.toLowerCase().indexOf("content-type:");
                    part.type = ct < 0 ? "application/octet-stream" : head.substring(ct + 13).split("\r\n")[0].trim();
                    part.data = content.getBytes(StandardCharsets.ISO_8859_1);
                    files.put(name, part);
                }
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
