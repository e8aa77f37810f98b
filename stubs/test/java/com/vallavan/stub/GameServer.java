/*
 * Stand-in for the game server (it can't be had; for tests and the example only). A small HTTP
 * server on 127.0.0.1, any free port; start(...) points SdkConstant.BASE_URL (and SdkApi's cached
 * URL) at it. Each request is answered, by endpoint (the path less SdkConstant.BASE_SUFFIX_URL,
 * e.g. "game/gameInfo"), from, in this order:
 *  1. an answer set by the test with on(endpoint, answer);
 *  2. the data file (a test resource, JSON object keyed by endpoint), where an entry is
 *     {"data": X} -> {"code":200,"msg":"ok","data":X} (a POST endpoint's envelope; "code" and
 *     "msg" in the entry replace 200 and "ok"), {"raw": X} -> X as it is (a JSON string X is sent
 *     as its text), or {"file": "resource"} -> that resource's bytes. "${server}" in the file
 *     becomes the server's URL, so game entries can name package URLs on it;
 *  3. HANDLERS, answers computed from the request (login, SMS code, ...), shared by all tests;
 *  4. a file under the directory given to serveDir(dir), by the request path;
 * else 404. Every request is recorded (requests(), await(endpoint)). As a test's @Rule it stops
 * after the test.
 */
package com.vallavan.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.http.SdkConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameServer extends ExternalResource {

    /** Computes the whole reply body of an endpoint from its request (see ok/error). */
    public interface Answer {
        String reply(Req req) throws Exception;
    }

    /** Request-derived answers for every test: endpoint -> answer. Add yours here. */
    public static final Map<String, Answer> HANDLERS = new HashMap<>();

    static {
        // Login and account: answers computed from the posted request bean. A sent SMS code always
        // succeeds; a login (by mobile and code, or quick login by username) answers the account
        // of that mobile.
        HANDLERS.put("sms/sendcode", req -> ok(new JsonObject()));
        Answer login = req -> {
            JsonObject in = req.data();
            String mobile = in.get(in.has("username") ? "username" : "mobile").getAsString();
            JsonObject bean = new JsonObject();
            bean.addProperty("mobile", mobile);
            bean.addProperty("user_token", "token_" + mobile);
            bean.addProperty("mem_id", "mem_" + mobile);
            return ok(bean);
        };
        HANDLERS.put("user/loginMgcByMobile", login);
        HANDLERS.put("user/loginMgc", login);
        HANDLERS.put("wxlogin/sendcode", req -> {
            JsonObject code = new JsonObject();
            code.addProperty("code", "code_" + req.data().get("app_id").getAsString() + "_"
                    + req.data().get("mobile").getAsString());
            return ok(code);
        });
        HANDLERS.put("mgc/property", req -> {
            JsonObject property = new JsonObject();
            property.addProperty("ttProperty", 100);
            return ok(property);
        });
        // a game's user, session and reward calls (UserApi, RewardApi)
        HANDLERS.put("wxuser/userinfo", req -> {
            JsonObject d = req.data();
            if (d == null || !d.has("code")) {
                return error(400, "code missing");
            }
            JsonObject user = new JsonObject();
            user.add("code", d.get("code"));
            user.add("mobile", d.get("mgc_mobile"));
            return ok(user);
        });
        HANDLERS.put("api/sns/jscode2session", req -> {
            JsonObject d = req.data();
            if (d == null || !d.has("js_code")) {
                return error(400, "js_code missing");
            }
            JsonObject session = new JsonObject();
            session.addProperty("session_key", "session-" + d.get("appid").getAsString() + "-" + d.get("js_code").getAsString());
            return ok(session);
        });
        HANDLERS.put("wxlogin/checkSession", req -> {
            JsonObject d = req.data();
            if (d == null) {
                return error(400, "data missing");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("msg", "ok");
            reply.addProperty("status", d.has("user_token") ? 1 : 0);
            return reply.toString();
        });
        HANDLERS.put("mgc/award_candy", req -> {
            JsonObject d = req.data();
            if (d == null || !d.has("user_token")) {
                return error(401, "not logged in");
            }
            return ok(d.get("amount"));
        });
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Answer> answers = new HashMap<>();
    private final List<Req> requests = new ArrayList<>();
    private File dir;
    private volatile boolean chunked;

    private GameServer(String dataResource) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        String text = dataResource == null ? "{}"
                : new String(resource(dataResource), StandardCharsets.UTF_8).replace("${server}", url());
        data = JsonParser.parseString(text).getAsJsonObject();
    }

    /** Starts a server answering from the data file (a test resource, or null) and points the SDK at it. */
    public static GameServer start(String dataResource) {
        GameServer server;
        try {
            server = new GameServer(dataResource);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.http.start();
        SdkConstant.BASE_URL = server.url();
        SdkApi.requestUrl = null;
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    protected void after() {
        stop();
    }

    /** The data file's entry for endpoint, "${server}" replaced. */
    public JsonObject entry(String endpoint) {
        return data.getAsJsonObject(endpoint);
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Answers endpoint with answer in this server, before the data file and HANDLERS. */
    public GameServer on(String endpoint, Answer answer) {
        answers.put(endpoint, answer);
        return this;
    }

    /** Serves the files under dir by their path relative to it. */
    public GameServer serveDir(File dir) {
        this.dir = dir;
        return this;
    }

    /** Sends every answer from now on without a content length (chunked). */
    public GameServer chunked() {
        chunked = true;
        return this;
    }

    /** {"code":200,"msg":"ok","data":data} */
    public static String ok(Object data) {
        return envelope(200, "ok", new Gson().toJsonTree(data));
    }

    /** {"code":code,"msg":msg} */
    public static String error(int code, String msg) {
        return envelope(code, msg, null);
    }

    /** Every request received so far, oldest first. */
    public List<Req> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to endpoint, waiting up to 5 s for one; AssertionError when none came. */
    public Req await(String endpoint) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (requests) {
            while (true) {
                for (int i = requests.size() - 1; i >= 0; i--) {
                    if (requests.get(i).endpoint.equals(endpoint)) {
                        return requests.get(i);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no request to " + endpoint + " in " + requests);
                }
                requests.wait(left);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req(ex);
        synchronized (requests) {
            requests.add(req);
            requests.notifyAll();
        }
        int status = 200;
        byte[] out;
        try {
            out = answer(req);
            if (out == null) {
                status = 404;
                out = ("no answer for " + req.path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, chunked ? 0 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] answer(Req req) throws Exception {
        Answer answer = answers.get(req.endpoint);
        JsonElement entry = data.get(req.endpoint);
        if (answer == null && entry != null) {
            JsonObject e = entry.getAsJsonObject();
            if (e.has("file")) {
                return resource(e.get("file").getAsString());
            }
            JsonElement raw = e.get("raw");
            String text = raw == null ? envelope(e.has("code") ? e.get("code").getAsInt() : 200,
                    e.has("msg") ? e.get("msg").getAsString() : "ok", e.get("data"))
                    : raw.isJsonPrimitive() ? raw.getAsString() : raw.toString();
            return text.getBytes(StandardCharsets.UTF_8);
        }
        if (answer == null) {
            answer = HANDLERS.get(req.endpoint);
        }
        if (answer != null) {
            return answer.reply(req).getBytes(StandardCharsets.UTF_8);
        }
        File file = dir == null ? null : new File(dir, req.path);
        return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static String envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = GameServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no test resource " + name);
        }
        return readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** One recorded request. */
    public static final class Req {
        public final String method;
        /** Path without the leading "/", e.g. "api/v7/game/gameInfo". */
        public final String path;
        /** The path less SdkConstant.BASE_SUFFIX_URL, e.g. "game/gameInfo". */
        public final String endpoint;
        /** Query and form fields, decoded. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The raw body. */
        public final String body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            String suffix = SdkConstant.BASE_SUFFIX_URL;
            endpoint = suffix != null && !suffix.isEmpty() && p.startsWith(suffix)
                    ? p.substring(suffix.length()) : p.substring(1);
            path = p.substring(1);
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            decode(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decode(body);
            }
        }

        private void decode(String fields) throws IOException {
            if (fields == null || fields.isEmpty()) {
                return;
            }
            for (String field : fields.split("&")) {
                int eq = field.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? field : field.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The request bean: the JSON of the "data" field (form or query), or null. */
        public JsonObject data() {
            String json = params.get("data");
            return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }
}
