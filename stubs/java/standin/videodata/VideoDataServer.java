/*
 * Answers search and videos requests from the in-memory list. respond checks the method, key and
 * part, then hands off to search or list to filter and sort, and page slices the result into
 * resources. Any key is accepted, whereas the real API rejects keys it does not know.
 */
package standin.videodata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in for the video data API's server (YouTube Data API v3), since the real one can't be
 * reached here. It answers GET /youtube/v3/search and /youtube/v3/videos on localhost from the
 * made-up videos in /videos.json (stubs/videos.json), filtered, ordered and paged by the request,
 * in the real API's response shapes. The videos are held in memory, so remove(videoId) makes one
 * vanish.
 */
public class VideoDataServer {

    public static final int DEFAULT_PORT = 18089;

    private final List<JsonObject> videos = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private int port;

    public VideoDataServer() {
        InputStreamReader reader = new InputStreamReader(
                VideoDataServer.class.getResourceAsStream("/videos.json"), StandardCharsets.UTF_8);
        for (JsonElement video : JsonParser.parseReader(reader).getAsJsonArray()) {
            videos.add(video.getAsJsonObject());
        }
    }

    /**
     * Runs the server alone: the port is the first argument, DEFAULT_PORT without one.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new VideoDataServer().start(port);
        System.out.println("Video data stand-in on http://localhost:" + port + "/");
    }

    public void start(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/youtube/v3/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /**
     * The video with this id is no longer found by any request. Returns whether it was there.
     */
    public boolean remove(String videoId) {
        return videos.remove(find(videoId));
    }

    private void respond(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = parse(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        JsonObject body;
        int code = 200;
        try {
            if (!"GET".equals(exchange.getRequestMethod())) throw new ApiError(405, "Method not allowed.");
            if (get(query, "key") == null) throw new ApiError(403, "The request is missing a valid API key.");
            if (get(query, "part") == null) throw new ApiError(400, "Required parameter: part");
            if (path.equals("/youtube/v3/search")) body = search(query);
            else if (path.equals("/youtube/v3/videos")) body = list(query);
            else throw new ApiError(404, "Not found: " + path);
        } catch (ApiError e) {
            code = e.code;
            body = new JsonObject();
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            // The error body holds only code and message; the real API's error also carries an
            // errors array with domain and reason.
            body.add("error", error);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * search: videos (type) in the live state of eventType whose title or description holds every
     * word of q, viewable in regionCode; newest first.
     */
    private JsonObject search(Map<String, List<String>> query) throws ApiError {
        List<String> types = query.get("type");
        String eventType = get(query, "eventType");
        String region = get(query, "regionCode");
        String q = get(query, "q");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos) {
            // q matches only when each of its words is a whole word of the title or description,
            // ignoring case; the real API ranks by relevance instead of filtering strictly.
            List<String> words = Arrays.asList((text(video, "title") + " " + text(video, "description"))
                    .toLowerCase().split("[^\\p{L}\\p{N}]+"));
            // A type list without video yields nothing, where the real API returns channels or
            // playlists; eventType is honoured without type=video, which the real API rejects.
            if ((types == null || types.contains("video"))
                    && (eventType == null || eventType.equals(text(video, "liveBroadcastContent")))
                    && (region == null || inRegion(video, region))
                    && (q == null || words.containsAll(Arrays.asList(q.toLowerCase().split("\\s+"))))) {
                found.add(video);
            }
        }
        // The order parameter is ignored and results always come newest first; the real search
        // defaults to relevance order.
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "publishedAt").compareTo(text(a, "publishedAt"));
            }
        });
        return page("youtube#searchListResponse", found, query);
    }

    /**
     * videos: the videos of id (in the order asked, unknown ones left out), or the chart
     * mostPopular of regionCode (US without one), most viewed first.
     */
    private JsonObject list(Map<String, List<String>> query) throws ApiError {
        List<String> ids = query.get("id");
        List<JsonObject> found = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                JsonObject video = find(id);
                if (video != null) found.add(video);
            }
            // Asked by id, every video comes on one page.
            query.put("maxResults", Collections.singletonList("50"));
            query.remove("pageToken");
            return page("youtube#videoListResponse", found, query);
        }
        if (!"mostPopular".equals(get(query, "chart"))) throw new ApiError(400, "No filter selected.");
        String region = get(query, "regionCode") == null ? "US" : get(query, "regionCode");
        for (JsonObject video : videos) {
            if (inRegion(video, region)) found.add(video);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(count(b, "viewCount"), count(a, "viewCount"));
            }
        });
        return page("youtube#videoListResponse", found, query);
    }

    /**
     * One page of videos, from the index that pageToken names, at most maxResults (default 5)
     * long, as video resources with the parts asked for.
     */
    private JsonObject page(String kind, List<JsonObject> found, Map<String, List<String>> query) throws ApiError {
        boolean search = kind.startsWith("youtube#search");
        int start;
        int max;
        try {
            // Page tokens here are numeric offsets, while the real API issues opaque strings, so a
            // real token fails here with 400.
            start = get(query, "pageToken") == null ? 0 : Integer.parseInt(get(query, "pageToken"));
            max = get(query, "maxResults") == null ? 5 : Integer.parseInt(get(query, "maxResults"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid page token or maxResults.");
        }
        if (start < 0 || start > found.size() || max < 0 || max > 50) throw new ApiError(400, "Invalid value.");
        int end = Math.min(found.size(), start + max);
        JsonArray items = new JsonArray();
        for (JsonObject video : found.subList(start, end)) items.add(resource(video, query.get("part"), search));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", found.size());
        pageInfo.addProperty("resultsPerPage", max);
        JsonObject response = new JsonObject();
        response.addProperty("kind", kind);
        if (end < found.size()) response.addProperty("nextPageToken", String.valueOf(end));
        if (start > 0) response.addProperty("prevPageToken", String.valueOf(Math.max(0, start - max)));
        response.add("pageInfo", pageInfo);
        response.add("items", items);
        return response;
    }

    /**
     * A video resource, or a search result (id object, snippet without categoryId).
     */
    private JsonObject resource(JsonObject video, List<String> parts, boolean search) {
        JsonObject item = new JsonObject();
        JsonObject id = new JsonObject();
        id.addProperty("kind", "youtube#video");
        id.addProperty("videoId", text(video, "id"));
        item.addProperty("kind", search ? "youtube#searchResult" : "youtube#video");
        item.add("id", search ? id : new JsonPrimitive(text(video, "id")));
        if (parts.contains("snippet")) {
            JsonObject snippet = copy(video, "publishedAt", "channelId", "title", "description");
            JsonObject thumbnails = new JsonObject();
            String[][] sizes = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"},
                    {"high", "hqdefault", "480", "360"}};
            for (String[] size : sizes) {
                JsonObject thumbnail = new JsonObject();
                // Thumbnail URLs lead back to this server, which has no handler for /vi/, so
                // fetching one fails, unlike the real image host.
                thumbnail.addProperty("url", "http://localhost:" + port + "/vi/" + text(video, "id") + "/" + size[1] + ".jpg");
                thumbnail.addProperty("width", Integer.parseInt(size[2]));
                thumbnail.addProperty("height", Integer.parseInt(size[3]));
                thumbnails.add(size[0], thumbnail);
            }
            snippet.add("thumbnails", thumbnails);
            snippet.addProperty("channelTitle", text(video, "channelTitle"));
            if (!search) snippet.addProperty("categoryId", text(video, "categoryId"));
            snippet.addProperty("liveBroadcastContent", text(video, "liveBroadcastContent"));
            if (search) snippet.addProperty("publishTime", text(video, "publishedAt"));
            item.add("snippet", snippet);
        }
        if (!search && parts.contains("contentDetails")) item.add("contentDetails", copy(video, "duration"));
        if (!search && parts.contains("statistics")) {
            item.add("statistics", copy(video, "viewCount", "likeCount", "dislikeCount", "favoriteCount", "commentCount"));
        }
        return item;
    }

    /**
     * The named fields of a video as JSON strings, as the API sends them (counts included).
     */
    private static JsonObject copy(JsonObject video, String... names) {
        JsonObject copy = new JsonObject();
        for (String name : names) copy.addProperty(name, text(video, name));
        return copy;
    }

    private JsonObject find(String id) {
        for (JsonObject video : videos) {
            if (text(video, "id").equals(id)) return video;
        }
        return null;
    }

    private static boolean inRegion(JsonObject video, String region) {
        for (JsonElement code : video.getAsJsonArray("regions")) {
            if (code.getAsString().equalsIgnoreCase(region)) return true;
        }
        return false;
    }

    private static String text(JsonObject video, String name) {
        return video.get(name).getAsString();
    }

    private static long count(JsonObject video, String name) {
        return video.get(name).getAsLong();
    }

    private static String get(Map<String, List<String>> query, String name) {
        return query.containsKey(name) ? query.get(name).get(0) : null;
    }

    /**
     * Query parameters by name; a repeated name and a comma-separated value both give a list.
     */
    private static Map<String, List<String>> parse(String rawQuery) throws IOException {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length < 2 || nameValue[1].isEmpty()) continue;
            if (!query.containsKey(nameValue[0])) query.put(nameValue[0], new ArrayList<String>());
            String value = URLDecoder.decode(nameValue[1], "UTF-8");
            for (String each : "q".equals(nameValue[0]) ? new String[]{value} : value.split(",")) {
                query.get(nameValue[0]).add(each.trim());
            }
        }
        return query;
    }

    private static class ApiError extends Exception {
        private final int code;

        private ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
