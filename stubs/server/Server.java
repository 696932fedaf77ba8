/*
 * Replacement for the app's HTTP API server (the real one can't be had here): a small NanoHTTPD
 * program on loopback. Its state is a JSON tree loaded at start from the seed files in
 * stubs/server/seed/ and kept in memory. Every answer is {"status":1,"msg":"","data":...};
 * status 9 means "not logged in", any other status than 1 carries a msg. The endpoints live in
 * the *Api classes beside this file, one per part of the app.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

public class Server extends NanoHTTPD {

    /** An endpoint: returns the reply's data (a Gson tree, a bean or null), or throws ApiError. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply with a status other than 1. */
    public static class ApiError extends RuntimeException {
        final int status;

        public ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A reply with status 1 whose msg tells what was done (e.g. "已加入购物车"), beside its data. */
    public static class Done {
        final String msg;
        final Object data;

        public Done(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** One request: its params (query, form or multipart fields) and uploaded files. */
    public class Call {
        public final Map<String, String> params;
        public final Map<String, File> files = new HashMap<>();
        final String token;

        Call(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        /** The param, or "" when it is missing. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The param, or an error with msg when it is missing or empty. */
        public String require(String name, String msg) {
            String v = param(name).trim();
            if (v.isEmpty()) throw new ApiError(0, msg);
            return v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in driver of the Auth token; status 9 when there is none. */
        public JsonObject user() {
            JsonObject u = token == null ? null : tokens.get(token);
            if (u == null) throw new ApiError(9, "未登录或登录已过期");
            return u;
        }

        /** The base URL of this server. */
        public String base() {
            return "http://127.0.0.1:" + getListeningPort();
        }
    }

    public final Gson gson = new Gson();
    /** The whole state: the seed files' top-level keys, changed by the endpoints. */
    public final JsonObject state = new JsonObject();
    final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final File uploadDir;

    public Server(int port, File seedDir) throws IOException {
        super("127.0.0.1", port);
        File[] seeds = seedDir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) throw new IOException("no seed folder " + seedDir);
        for (File f : seeds) {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) state.add(e.getKey(), e.getValue());
        }
        uploadDir = Files.createTempDirectory("uploads").toFile();
        route("/api/upload/uploads", c -> {
            File f = c.files.get("file");
            if (f == null) throw new ApiError(0, "请选择文件");
            JsonObject o = new JsonObject();
            o.addProperty("url", c.base() + "/uploads/" + f.getName());
            return o;
        });
        HomeApi.register(this);
        OrderApi.register(this);
        AuthApi.register(this);
        WalletApi.register(this);
        MallApi.register(this);
    }

    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    /** Logs a driver in: a new token for it. */
    public String login(JsonObject user) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, user);
        return t;
    }

    /** The array under key in the state (made when missing). */
    public JsonArray list(String key) {
        if (!state.has(key)) state.add(key, new JsonArray());
        return state.getAsJsonArray(key);
    }

    /** The first object of the array whose field equals value, or null. */
    public static JsonObject find(JsonArray arr, String field, String value) {
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** A copy of the given keys of from (those it has). */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k).deepCopy());
        }
        return o;
    }

    /** {"infos":[page of items],"allPage":N} for the page/number params. */
    public static JsonObject page(Call c, JsonArray items) {
        int number = Math.max(1, c.intParam("number", 10));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray infos = new JsonArray();
        for (int i = (page - 1) * number; i < Math.min(items.size(), page * number); i++) infos.add(items.get(i));
        JsonObject o = new JsonObject();
        o.add("infos", infos);
        o.addProperty("allPage", Math.max(1, (items.size() + number - 1) / number));
        return o;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (uri.startsWith("/uploads/") || uri.startsWith("/files/")) return serveFile(uri);
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) session.parseBody(files);
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> e : session.getParameters().entrySet()) {
                if (!e.getValue().isEmpty()) params.put(e.getKey(), e.getValue().get(0));
            }
            Call call = new Call(params, session.getHeaders().get("auth"));
            for (Map.Entry<String, String> e : files.entrySet()) {
                if ("postData".equals(e.getKey())) continue;
                String name = params.get(e.getKey());
                String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                File stored = new File(uploadDir, UUID.randomUUID() + ext);
                Files.copy(new File(e.getValue()).toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
                call.files.put(e.getKey(), stored);
            }
            Handler h = routes.get(uri.toLowerCase());
            if (h == null) return json(reply(404, "没有这个接口：" + uri, null));
            Object data;
            synchronized (this) {
                data = h.handle(call);
            }
            if (data instanceof Done) return json(reply(1, ((Done) data).msg, ((Done) data).data));
            return json(reply(1, "", data));
        } catch (ApiError e) {
            return json(reply(e.status, e.getMessage(), null));
        } catch (Exception e) {
            return json(reply(500, "服务器错误：" + e, null));
        }
    }

    private JsonObject reply(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private Response json(JsonObject o) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", o.toString());
    }

    private Response serveFile(String uri) throws IOException {
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        File f = uri.startsWith("/uploads/") ? new File(uploadDir, name) : new File("stubs/server/files", name);
        if (name.isEmpty() || !f.isFile()) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new FileInputStream(f), f.length());
    }

    /** Starts the server on the port of the setting server.port (default 8088), loopback only. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("server.port", "8088"));
        Server s = new Server(port, new File(System.getProperty("server.seed", "stubs/server/seed")));
        s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("server on http://127.0.0.1:" + s.getListeningPort());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }
}
