/*
 * Stand-in for the app's backend server, behind RequestHelper.URL and RequestHelperNew.URL_NEW
 * (settings "newapi.url" and "backend.url"). A small HTTP server on 127.0.0.1 that serves only the
 * paths the app's jobs call, keeps its state in memory from seed data (the JSON files beside it),
 * and answers {errcode, errmsg, data} as com.net.JsonResult reads it. See README, "stubs/".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new Gson();
    private static BackendServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** Users by user_id; each is the JSON the app receives for it. */
    final Map<Long, JsonObject> users = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private long nextUserId = 10001;

    /** Answers one path: returns the answer's data, or throws Fail. */
    public interface Route {
        Object answer(Call call) throws IOException;
    }

    /** An answer with an errcode other than 0. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file. */
    public static class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: its fields, its files and the signed-in user it names, if any. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Upload> files = new HashMap<>();
        JsonObject user;

        Call(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in user; errcode 516 when the request names none or a wrong token. */
        public JsonObject me() {
            if (user == null) {
                throw new Fail(516, "请先登录");
            }
            return user;
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        RiddleRoutes.register(this);
        CameraRoutes.register(this);
        DatingRoutes.register(this);
        DatingMyRoutes.register(this);
        DatingChatRoutes.register(this);
        DatingHomeRoutes.register(this);
        http.start();
    }

    /** Starts the server on the port, once per process; later calls return the running one. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port);
        }
        return running;
    }

    /** Serves the path with the route; returns the route it served before, if any. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    /** The page (counted from 1; none before 1) of the items, as {key: the page's items, totalPage}. */
    static JsonObject page(List<? extends JsonElement> items, int page, int size, String key) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; page > 0 && i < Math.min(page * size, items.size()); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        data.addProperty("totalPage", (items.size() + size - 1) / size);
        return data;
    }

    /** Reads seed data file backend/<name>.json. */
    static JsonObject seed(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes a user with a new id and login token, from the given fields. */
    synchronized JsonObject newUser(JsonObject fields) {
        long id = nextUserId++;
        JsonObject user = fields.deepCopy();
        user.addProperty("user_id", id);
        user.addProperty("token", UUID.randomUUID().toString());
        if (!user.has("nick")) {
            user.addProperty("nick", "用户" + id);
        }
        if (!user.has("head_image")) {
            user.addProperty("head_image", "");
        }
        users.put(id, user);
        tokens.put(user.get("token").getAsString(), id);
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Call call = new Call(path);
        parse(exchange, call);
        JsonObject answer = new JsonObject();
        Route route = routes.get(path);
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try {
            Object data;
            synchronized (this) {
                Long id = tokens.get(call.get("logintoken"));
                if (id != null && id.toString().equals(call.get("user_id"))) {
                    call.user = users.get(id);
                }
                data = route.answer(call);
            }
            answer.addProperty("errcode", 0);
            answer.addProperty("errmsg", "");
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Fail fail) {
            answer.addProperty("errcode", fail.code);
            answer.addProperty("errmsg", fail.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads the query, and a form or multipart body, into the call. */
    private static void parse(HttpExchange exchange, Call call) throws IOException {
        readForm(exchange.getRequestURI().getRawQuery(), call);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(buffer);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // ISO-8859-1 keeps one char per byte, so file parts come back byte for byte
        String body = new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4, part.length() - 2);
                String name = attribute(head, "name");
                String filename = attribute(head, "filename");
                if (filename != null) {
                    call.files.put(name, new Upload(filename, value.getBytes(StandardCharsets.ISO_8859_1)));
                } else if (name != null) {
                    call.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            readForm(new String(buffer.toByteArray(), StandardCharsets.UTF_8), call);
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    private static void readForm(String form, Call call) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                call.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
