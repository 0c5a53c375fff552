// Part of the backend stand-in (BackendServer): stands in for the DP content SDK's feed API (the paths of
// app.api.request.UrlBuilder, reached through the app's base-URL setting). It keeps the item
// actions posted to /data/stream/item_action/v1/ (a video liked or unliked by group_id, an author followed
// or unfollowed by user_id) and answers the profile lists' GETs, the user's liked videos and followed
// authors a page at a time (count, offset), as the JSON of app.api.model.FeedListResult / RelatedListResult,
// over the items of stubs/res/raw/ttdp_standin_feed.json. Other actions (page and video reports) are taken.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class DpFeedRoutes implements HttpHandler {
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Set<String> liked = new LinkedHashSet<>();
    private final Set<String> followed = new LinkedHashSet<>();

    private DpFeedRoutes() {
        File f = new File("stubs/res/raw/ttdp_standin_feed.json");
        try {
            for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("videos")) {
                videos.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
        } catch (IOException e) {
            // no feed file: no videos to like and no authors to follow
        }
    }

    static void serve(HttpServer server) {
        DpFeedRoutes routes = new DpFeedRoutes();
        server.createContext("/data/stream/", routes);
        server.createContext("/relation/sdk/", routes);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JsonObject out = new JsonObject();
        int status = 200;
        if (path.equals("/data/stream/item_action/v1/") && "POST".equals(exchange.getRequestMethod())) {
            act(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            out.addProperty("code", 0);
            out.addProperty("message", "ok");
        } else if (path.equals("/data/stream/user/sdk/like/list/v3")) {
            JsonArray all = new JsonArray();
            for (String id : liked) {
                JsonObject v = videos.get(id);
                JsonObject item = new JsonObject();
                item.addProperty("id", Long.parseLong(id.replaceAll("\\D", "")));
                item.addProperty("title", v.get("title").getAsString());
                item.addProperty("cover", "");
                item.addProperty("duration", v.get("seconds").getAsInt());
                item.add("author", user(v.get("author").getAsString()));
                all.add(item);
            }
            page(all, q, out);
        } else if (path.equals("/relation/sdk/list/following/v1/")) {
            JsonArray all = new JsonArray();
            for (String id : followed) all.add(user(id));
            page(all, q, out);
        } else {
            status = 404;
            out.addProperty("message", "no such feed path " + path);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A like or follow of an item the feed has; "un_like" / "unfollow" take it back. */
    private void act(JsonObject body) {
        String action = body.has("action") ? body.get("action").getAsString() : "";
        String video = body.has("group_id") ? body.get("group_id").getAsString() : "";
        String author = body.has("user_id") ? body.get("user_id").getAsString() : "";
        boolean isAuthor = videos.values().stream().anyMatch(v -> v.get("author").getAsString().equals(author));
        if ("like".equals(action) && videos.containsKey(video)) liked.add(video);
        if ("un_like".equals(action)) liked.remove(video);
        if ("follow".equals(action) && isAuthor) followed.add(author);
        if ("unfollow".equals(action)) followed.remove(author);
    }

    /** An author of the feed (the SDK's user id is the author's name). */
    private JsonObject user(String name) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", name);
        u.addProperty("name", name);
        u.addProperty("avatar", "");
        u.addProperty("followed", followed.contains(name));
        return u;
    }

    private static void page(JsonArray all, Map<String, String> q, JsonObject out) {
        int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 20;
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + count); i++) list.add(all.get(i));
        out.add("list", list);
        out.addProperty("offset", offset + list.size());
        out.addProperty("hasMore", offset + list.size() < all.size());
    }
}
