/*
 * MovieDbServer: the local stand-in for the movie-database web API that the app reads through
 * Retrofit. It serves, under /3/, the GET endpoints the app calls, and computes every reply from
 * the class-path resource /moviedb/movies.json (the file beside this one) for the request's input.
 *
 * Every request needs a non-empty api_key query parameter (401 otherwise); unknown paths or ids
 * give 404; a path (after /3/) that starts with an entry of `failing` gives 500.
 *
 * Movie lists come in pages of 10 (page=N, default 1; a page past the end has no results):
 *   movie/popular       all movies by popularity, highest first
 *   movie/top_rated     all movies by vote_average, highest first
 *   movie/now_playing   movies released on or before today, newest first
 *   movie/upcoming      all movies by release date, newest first (date-free, so it never empties)
 *   trending/movie/day  the 10 movies with the highest popularity x vote_average
 *   search/movie        title contains query, case-insensitively (no query: no results)
 *   genre/{id}/movies, company/{id}/movies   movies of that genre / company (unknown id: 404)
 *   discover/movie      with_cast=P: movies with person P in the cast; id=P: with P in the crew
 * Search, genre, company and discover lists are ordered by popularity, highest first.
 * Equal keys keep the data file's order.
 */
package moviedb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Loads the data file once in the constructor into a list and id-keyed maps, then serves each HTTP
 * exchange through handle. handle applies the failing, key and method checks before route picks a
 * reply. List replies are cut into pages by page, and every reply, errors included, is written as
 * a JsonObject. start builds, binds and starts the server, and stop ends it without delay.
 */
public final class MovieDbServer {
    /**
     * Ten movies per page, where the real API pages its movie lists by twenty.
     */
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] LIST_FIELDS =
            {"id", "title", "vote_average", "poster_path", "backdrop_path", "overview", "release_date"};

    /** Paths (after /3/) starting with any entry here are answered with HTTP 500. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    private final HttpServer server;
    private final List<JsonObject> movies = new ArrayList<>();
    private final Map<String, JsonObject> moviesById = new HashMap<>();
    private final Map<String, JsonObject> people = new HashMap<>();
    private final Map<String, JsonObject> genres = new LinkedHashMap<>();
    private final Map<String, JsonObject> companies = new HashMap<>();

    private MovieDbServer(HttpServer server) {
        this.server = server;
        JsonObject data;
        try (InputStream in = MovieDbServer.class.getResourceAsStream("/moviedb/movies.json")) {
            if (in == null) throw new IllegalStateException("/moviedb/movies.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : data.getAsJsonArray("movies")) {
            movies.add(e.getAsJsonObject());
            moviesById.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        index(data, "people", people);
        index(data, "genres", genres);
        index(data, "companies", companies);
        server.createContext("/", this::handle);
    }

    private static void index(JsonObject data, String key, Map<String, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            into.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
    }

    /** Binds 127.0.0.1 on the given port (0 = any free port) and starts serving. */
    public static MovieDbServer start(int port) {
        try {
            MovieDbServer s = new MovieDbServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/3/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String rest = path.startsWith("/3/") ? path.substring(3) : null;
            if (rest != null && failing.stream().anyMatch(rest::startsWith)) {
                status = 500;
                body = error(11, "Internal error: something went wrong, try again later.");
            } else if (q.getOrDefault("api_key", "").isEmpty()) {
                status = 401;
                body = error(7, "Invalid API key");
            } else {
                body = rest == null || !ex.getRequestMethod().equals("GET") ? null : route(rest.split("/"), q);
                if (body == null) {
                    status = 404;
                    body = error(34, "The resource you requested could not be found.");
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = error(11, "Internal error: " + e);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Decoded query parameters; the first of repeated names wins. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(name, value);
        }
        return q;
    }

    /** The reply for a path under /3/ split into segments, or null for 404. */
    private JsonObject route(String[] p, Map<String, String> q) {
        String path = String.join("/", p);
        Comparator<JsonObject> byPopularity = Comparator.comparingDouble(m -> -num(m, "popularity"));
        Comparator<JsonObject> byNewest = Comparator.comparing((JsonObject m) -> m.get("release_date").getAsString()).reversed();
        switch (path) {
            case "movie/popular":
                return page(select(m -> true, byPopularity), q);
            case "movie/top_rated":
                return page(select(m -> true, Comparator.comparingDouble(m -> -num(m, "vote_average"))), q);
            case "movie/now_playing":
                String today = LocalDate.now().toString();
                return page(select(m -> m.get("release_date").getAsString().compareTo(today) <= 0, byNewest), q);
            case "movie/upcoming":
                return page(select(m -> true, byNewest), q);
            case "trending/movie/day":
                List<JsonObject> all = select(m -> true,
                        Comparator.comparingDouble(m -> -num(m, "popularity") * num(m, "vote_average")));
                // Trending stops at ten movies, so it fills only one page, while the real
                // endpoint's results run over further pages.
                return page(all.subList(0, Math.min(10, all.size())), q);
            case "search/movie":
                String word = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                return page(select(m -> !word.isEmpty()
                        && m.get("title").getAsString().toLowerCase(Locale.ROOT).contains(word), byPopularity), q);
            case "genre/movie/list":
                JsonObject list = new JsonObject();
                list.add("genres", GSON.toJsonTree(genres.values()));
                return list;
            case "discover/movie":
                String cast = q.get("with_cast"), crew = q.get("id");
                if (cast != null) return page(select(m -> hasPerson(m, "cast", cast), byPopularity), q);
                if (crew != null) return page(select(m -> hasPerson(m, "crew", crew), byPopularity), q);
                return page(List.of(), q);
            default:
        }
        if (p.length == 3 && p[0].equals("genre") && p[2].equals("movies") && genres.containsKey(p[1])) {
            return page(select(m -> contains(m.getAsJsonArray("genre_ids"), p[1]), byPopularity), q);
        }
        if (p.length == 3 && p[0].equals("company") && p[2].equals("movies") && companies.containsKey(p[1])) {
            return page(select(m -> contains(m.getAsJsonArray("company_ids"), p[1]), byPopularity), q);
        }
        if (p.length >= 2 && p.length <= 3 && p[0].equals("movie") && moviesById.containsKey(p[1])) {
            return movieReply(moviesById.get(p[1]), p.length == 3 ? p[2] : "");
        }
        if (p.length >= 2 && p.length <= 3 && p[0].equals("person") && people.containsKey(p[1])) {
            JsonObject person = people.get(p[1]);
            JsonObject r = new JsonObject();
            r.add("id", person.get("id"));
            if (p.length == 2) {
                for (String f : new String[] {"name", "birthday", "place_of_birth", "biography", "profile_path"}) {
                    r.add(f, person.get(f));
                }
                return r;
            }
            if (!p[2].equals("images")) return null;
            JsonArray profiles = new JsonArray();
            for (JsonElement file : person.getAsJsonArray("images")) {
                JsonObject img = new JsonObject();
                img.add("file_path", file);
                profiles.add(img);
            }
            r.add("profiles", profiles);
            return r;
        }
        return null;
    }

    /** movie/{id} (sub ""), movie/{id}/credits or movie/{id}/videos; null for any other sub-path. */
    private JsonObject movieReply(JsonObject m, String sub) {
        JsonObject r = new JsonObject();
        switch (sub) {
            case "":
                // The detail reply carries only the list fields plus popularity, companies and
                // genres, far fewer fields than the real API returns for a movie.
                r = listMovie(m);
                r.add("popularity", m.get("popularity"));
                r.add("production_companies", refs(m.getAsJsonArray("company_ids"), companies));
                r.add("genres", refs(m.getAsJsonArray("genre_ids"), genres));
                return r;
            case "credits":
                r.add("id", m.get("id"));
                r.add("cast", credits(m.getAsJsonArray("cast"), "character"));
                r.add("crew", credits(m.getAsJsonArray("crew"), "job"));
                return r;
            case "videos":
                r.add("id", m.get("id"));
                r.add("results", m.getAsJsonArray("videos"));
                return r;
            default:
                return null;
        }
    }

    private JsonArray credits(JsonArray entries, String role) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject person = people.get(entry.get("id").getAsString());
            JsonObject c = new JsonObject();
            c.add("id", entry.get("id"));
            c.add("name", person.get("name"));
            c.add(role, entry.get(role));
            c.add("profile_path", person.get("profile_path"));
            out.add(c);
        }
        return out;
    }

    private static JsonArray refs(JsonArray ids, Map<String, JsonObject> table) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) out.add(table.get(id.getAsString()));
        return out;
    }

    private List<JsonObject> select(Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        return movies.stream().filter(keep).sorted(order).collect(Collectors.toList());
    }

    private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
        int n;
        try {
            // A page below 1 or one that is not a number becomes page 1 here, where the real API
            // answers an invalid page with an error.
            n = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            n = 1;
        }
        JsonArray results = new JsonArray();
        for (int i = (n - 1) * PAGE_SIZE; i < Math.min(all.size(), n * PAGE_SIZE); i++) {
            results.add(listMovie(all.get(i)));
        }
        JsonObject r = new JsonObject();
        r.addProperty("page", n);
        r.addProperty("total_pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        r.addProperty("total_results", all.size());
        r.add("results", results);
        return r;
    }

    private static JsonObject listMovie(JsonObject m) {
        JsonObject r = new JsonObject();
        for (String f : LIST_FIELDS) r.add(f, m.get(f));
        return r;
    }

    private static boolean hasPerson(JsonObject m, String key, String personId) {
        for (JsonElement e : m.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(personId)) return true;
        }
        return false;
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) return true;
        }
        return false;
    }

    private static double num(JsonObject m, String field) {
        return m.get(field).getAsDouble();
    }

    private static JsonObject error(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status_code", code);
        r.addProperty("status_message", message);
        return r;
    }
}
