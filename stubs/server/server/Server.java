// Stand-in for the app's backend: a small local HTTP server for tests and the start, answering both API stacks.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {

    public static final int OK = 1000, ERROR = 1001, NOT_LOGGED_IN = 1002, NOT_BOUND = 1003;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public interface Handler {
        Object handle(Req r);
    }

    public static class Fail extends RuntimeException {
        final int code;
        final Object data;

        public Fail(int code, String msg) {
            this(code, msg, null);
        }

        public Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    public static class Upload {
        public final String name, type;
        public final byte[] data;

        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    final Store store;
    final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public Server(Store store) {
        this.store = store;
        AccountApi.register(this);
        AutoKrApi.register(this);
        MarketApi.register(this);
        OlderApi.register(this);
        MineApi.register(this);
        PowerApi.register(this);
        DiscoverApi.register(this);
    }

    public static Server start() throws IOException {
        return start(0, null);
    }

    public static Server start(int port, Path seed) throws IOException {
        Server s = new Server(Store.load(seed));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println(s.getPort());
    }

    public Handler on(String path, Handler h) {
        return routes.put(path, h);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String smsCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    static void log(String s) {
        System.out.println("[server] " + s);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                byte[] b;
                synchronized (store) {
                    b = store.file(path.substring(7));
                }
                if (b == null) {
                    send(ex, 404, null, null);
                } else {
                    send(ex, 200, Store.type(path), b);
                }
                return;
            }
            Handler h = routes.get(path.substring(1));
            if (h == null || !"POST".equals(ex.getRequestMethod())) {
                log(ex.getRequestMethod() + " " + path + " -> " + (h == null ? 404 : 405));
                send(ex, h == null ? 404 : 405, null, null);
                return;
            }
            Req r = new Req(this, ex);
            int code = OK;
            String msg = "ok";
            Object data;
            try {
                synchronized (store) {
                    data = h.handle(r);
                }
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
                data = f.data;
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("msg", msg);
            env.add("data", absolute(GSON.toJsonTree(data), r.host()));
            log(path + " " + r.fields.keySet() + " -> " + code + " " + msg);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    // Stored paths such as /files/u1.jpg become URLs on the host the request came to.
    private static JsonElement absolute(JsonElement e, String host) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue(), host));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), host));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive("http://" + host + e.getAsString());
        }
        return e;
    }

    // data of the List<BaseDataBean> endpoints
    public static JsonArray ack() {
        return new JsonArray();
    }

    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) o.add(k, src.get(k).deepCopy());
        }
        return o;
    }

    // ---- helpers of the endpoint classes: state arrays, fields, objects, times, pages

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate date(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    // A state array kept in the seed object (created on first use), so all parts read the same state.
    static JsonArray arr(Store st, String key) {
        if (!st.seed.has(key)) st.seed.add(key, new JsonArray());
        return st.seed.getAsJsonArray(key);
    }

    static List<JsonObject> all(Store st, String key, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.list(key)) if (p.test(o)) out.add(o);
        return out;
    }

    static JsonObject find(Store st, String key, String idKey, int id) {
        for (JsonObject o : st.list(key)) if (i(o, idKey) == id) return o;
        return null;
    }

    static JsonObject byId(Store st, String key, int id) {
        return find(st, key, "id", id);
    }

    static int nextId(Store st, String key, String idKey) {
        int max = 0;
        for (JsonObject o : st.list(key)) max = Math.max(max, i(o, idKey));
        return max + 1;
    }

    static int nextId(Store st, String key) {
        return nextId(st, key, "id");
    }

    static int uid(JsonObject u) {
        return u.get("uid").getAsInt();
    }

    static int i(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // An object from key, value pairs; elements are copied.
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? ((JsonElement) v).deepCopy()
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v));
            o.add((String) kv[k], e);
        }
        return o;
    }

    // Page page (from 1) of num items.
    static <T> List<T> page(List<T> l, int page, int num) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * num);
        return from >= l.size() || num <= 0 ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + num));
    }

    public static class Req {
        private static final Pattern PARAM = Pattern.compile(";\\s*([^=;\\s]+)\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");
        final Server server;
        final HttpExchange ex;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();

        Req(Server server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = header("Content-Type");
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(ct);
            if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && m.find()) {
                multipart(body, m.group(1));
            } else if (ct.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                form(new String(body, UTF_8));
            }
        }

        public Store store() {
            return server.store;
        }

        public String str(String k) {
            String v = fields.get(k);
            return v == null ? "" : v.trim();
        }

        public long lng(String k) {
            try {
                return Long.parseLong(str(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public int num(String k) {
            return (int) lng(k);
        }

        public String header(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null ? "" : v.trim();
        }

        public String host() {
            String h = header("Host");
            return h.isEmpty() ? "127.0.0.1:" + server.getPort() : h;
        }

        // The O stack sends a "from" header, the C stack does not.
        public boolean isO() {
            return !header("from").isEmpty();
        }

        public String token() {
            for (String t : new String[]{header("Authorization"), header("token"), str("token")}) {
                if (!t.isEmpty()) return t;
            }
            return "";
        }

        // A call made with the user's token opens the app for them: the first one of a day is that day's sign-in.
        public JsonObject userOrNull() {
            Integer uid = store().tokens.get(token());
            JsonObject u = uid == null ? null : store().user(uid);
            if (u != null && all(store(), "sign_ins", s -> i(s, "uid") == uid && date(s.get("time").getAsLong()).equals(LocalDate.now())).isEmpty()) {
                arr(store(), "sign_ins").add(o("uid", uid, "time", now()));
            }
            return u;
        }

        public JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
            return u;
        }

        // File parts whose name starts with prefix, ordered by the index in "name[i]".
        public List<Upload> files(String prefix) {
            List<String> names = new ArrayList<>();
            for (String n : files.keySet()) if (n.startsWith(prefix)) names.add(n);
            names.sort((a, b) -> Integer.compare(index(a), index(b)));
            List<Upload> out = new ArrayList<>();
            for (String n : names) out.add(files.get(n));
            return out;
        }

        public String save(Upload u) {
            int dot = u.name.lastIndexOf('.');
            return store().saveFile(dot < 0 ? "bin" : u.name.substring(dot + 1).toLowerCase(Locale.ROOT), u.data);
        }

        private static int index(String name) {
            Matcher m = Pattern.compile("\\[(\\d+)]").matcher(name);
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        }

        private void form(String s) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                fields.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                part(new String(body, start, headEnd - start, UTF_8), java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
                pos = next;
            }
        }

        private void part(String head, byte[] content) {
            Map<String, String> params = new HashMap<>();
            String type = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String key = line.substring(0, c).trim().toLowerCase(Locale.ROOT), value = line.substring(c + 1).trim();
                if (key.equals("content-type")) type = value;
                if (key.equals("content-disposition")) {
                    Matcher m = PARAM.matcher(value);
                    while (m.find()) params.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2) != null ? m.group(2) : m.group(3).trim());
                }
            }
            String name = params.get("name");
            if (name == null) return;
            if (params.containsKey("filename")) {
                files.put(name, new Upload(params.get("filename"), type, content));
            } else {
                fields.put(name, new String(content, UTF_8));
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
