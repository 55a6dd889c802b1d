// Stand-in for the news API at api.beijing2022.cn, for local runs and tests.
// Every answer is computed from the JSON data file (stubs/newsapi/news.json).
package com.zaldevia.beijing.newsapi;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

public class NewsApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final byte[] png;

    private NewsApiServer(int port, JsonObject data) throws IOException {
        this.data = data;
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Every /img/ path gets this same flat 64 by 48 picture, whereas a real news service
        // serves each story's own image.
        for (int i = 0; i < 64 * 48; i++) {
            img.setRGB(i % 64, i / 64, 0x4a7bd0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static File defaultData() {
        return new File(System.getProperty("newsapi.data", "stubs/newsapi/news.json"));
    }

    public static NewsApiServer start(int port, File data) throws IOException {
        JsonObject root;
        try (Reader in = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("bad data file " + data, e);
        }
        NewsApiServer api = new NewsApiServer(port, root);
        api.server.start();
        return api;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("newsapi.port", 8089);
        File data = args.length > 1 ? new File(args[1]) : defaultData();
        System.out.println(start(port, data).base());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonElement answer = path.startsWith("/news/") ? answer(path, query(ex.getRequestURI().getRawQuery())) : null;
            String host = ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/img/")) {
                send(ex, "image/png", png);
            } else if (answer == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                JsonElement out = absolute(obj("data", answer), host == null || host.isEmpty() ? base() : "http://" + host);
                send(ex, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        String column = q.getOrDefault("column", "");
        JsonArray items = array(data.getAsJsonObject("items"), column);
        JsonArray list = new JsonArray();
        switch (path) {
            case "/news/index-tab":
                return obj("list", array(data, "tabs"));
            case "/news/intro-columns":
                return obj("colums", array(data, "columns"));
            case "/news/cindex":
                items.forEach(item -> list.add(obj("id", item.getAsJsonObject().get("id"))));
                return obj("focus", array(data.getAsJsonObject("focus"), column), "index", list);
            case "/news/citems":
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    for (JsonElement item : items) {
                        if (!id.isEmpty() && id.equals(item.getAsJsonObject().get("id").getAsString())) {
                            list.add(item);
                            break;
                        }
                    }
                }
                return list;
            case "/news/china-history":
                return obj("history", array(data, "history"), "athlete", array(data, "athlete"));
            default:
                return null;
        }
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], (JsonElement) pairs[i + 1]);
        }
        return o;
    }

    private static JsonArray array(JsonObject parent, String key) {
        JsonElement value = parent == null ? null : parent.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    // Copies the tree, turning every string that starts with "/" into an address on this server.
    private static JsonElement absolute(JsonElement e, String prefix) {
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            e.getAsJsonArray().forEach(x -> copy.add(absolute(x, prefix)));
            return copy;
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> copy.add(x.getKey(), absolute(x.getValue(), prefix)));
            return copy;
        }
        boolean path = e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/");
        return path ? new JsonPrimitive(prefix + e.getAsString()) : e;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }
}
