/*
 * The stand-in server's store: the seed data of stubs/server/data (one JSON file per kind, read at start)
 * and the state the calls change (follows, favourites, likes, comments, chief teachers, live
 * messages, my stocks, chosen indices, purchases granted by tests, analytics rows).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    final File dir;
    private final Map<String, JsonElement> files = new HashMap<>();
    final Map<String, Set<Long>> follows = new ConcurrentHashMap<>();
    final Map<String, Map<Long, Long>> favourites = new ConcurrentHashMap<>();
    final Map<Long, Set<String>> agreed = new ConcurrentHashMap<>();
    public final Map<String, Long[]> chief = new ConcurrentHashMap<>();
    final Map<String, List<Long>> myStocks = new ConcurrentHashMap<>();
    final Map<String, List<String>> chosen = new ConcurrentHashMap<>();
    final Map<String, Map<Long, Long>> bought = new ConcurrentHashMap<>();
    public final List<JsonObject> reports = new ArrayList<>();
    final Map<String, List<JsonElement>> uploads = new LinkedHashMap<>();
    /** Per user (the feed: per client) and list name, the newest id served: the unread counts count only newer ones. */
    final Map<String, Map<String, Long>> read = new ConcurrentHashMap<>();

    Store(File dir) throws IOException {
        this.dir = dir;
        File[] list = dir.listFiles((d, n) -> n.endsWith(".json"));
        for (File f : list == null ? new File[0] : list) {
            files.put(f.getName().replace(".json", ""), new JsonParser().parse(Files.readString(f.toPath(), StandardCharsets.UTF_8)));
        }
        for (JsonObject u : list("users")) {
            String id = s(u, "userId");
            follows.put(id, longs(u, "follows"));
            myStocks.put(id, new ArrayList<>(longs(u, "myStocks")));
            Map<Long, Long> fav = new LinkedHashMap<>();
            for (JsonElement e : arr(u, "favourites")) {
                fav.put(e.getAsJsonArray().get(0).getAsLong(), e.getAsJsonArray().get(1).getAsLong());
            }
            favourites.put(id, fav);
        }
    }

    static Set<Long> longs(JsonObject o, String key) {
        Set<Long> set = new LinkedHashSet<>();
        arr(o, key).forEach(e -> set.add(e.getAsLong()));
        return set;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        arr(o, key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long n(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    /** The raw seed file. */
    JsonElement file(String name) {
        return files.get(name);
    }

    /** The objects of a seed file that holds an array (the live array: adding to it keeps the change). */
    public synchronized List<JsonObject> list(String name) {
        JsonElement e = files.computeIfAbsent(name, k -> new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        e.getAsJsonArray().forEach(x -> out.add(x.getAsJsonObject()));
        return out;
    }

    public synchronized void add(String name, JsonObject o) {
        files.computeIfAbsent(name, k -> new JsonArray()).getAsJsonArray().add(o);
    }

    synchronized boolean remove(String name, JsonObject o) {
        return files.get(name).getAsJsonArray().remove(o);
    }

    JsonObject find(String name, String key, Object value) {
        return list(name).stream().filter(o -> s(o, key).equals(String.valueOf(value))).findFirst().orElse(null);
    }

    /** Filters, sorts by a numeric key (descending unless asc) and takes a page. */
    List<JsonObject> query(String name, Predicate<JsonObject> filter, String sortKey, boolean asc, int skip, int count) {
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> o.has(sortKey) ? o.get(sortKey).getAsDouble() : 0);
        return list(name).stream().filter(filter).sorted(asc ? c : c.reversed())
                .skip(Math.max(0, skip)).limit(Math.max(0, count)).collect(Collectors.toList());
    }

    long nextId(String name, String key) {
        return list(name).stream().mapToLong(o -> n(o, key)).max().orElse(0) + 1;
    }

    /** A user's sign-in token, which the cookies carry: the same each time, so kept cookies outlive a restart. */
    static String token(JsonObject user) {
        try {
            return RadarApi.md5("stand-in:" + s(user, "userId") + ":" + s(user, "password"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user the request's userToken cookie names, or null. */
    JsonObject user(StandInServer.Req r) {
        String token = r.cookie("userToken");
        return token == null ? null : list("users").stream().filter(u -> token.equals(token(u))).findFirst().orElse(null);
    }

    String userId(StandInServer.Req r) {
        JsonObject u = user(r);
        return u == null ? null : s(u, "userId");
    }

    /** A list was served to the client: its read-up-to mark of that list moves to the list's newest id. */
    void served(String client, String name, List<JsonObject> list, String idKey) {
        long top = list.stream().mapToLong(o -> n(o, idKey)).max().orElse(0);
        if (client != null) {
            read.computeIfAbsent(client, k -> new ConcurrentHashMap<>()).merge(name, top, Math::max);
        }
    }

    long mark(String client, String name) {
        return read.getOrDefault(client, Map.of()).getOrDefault(name, 0L);
    }

    void grant(String userId, long productId) {
        bought.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(productId, System.currentTimeMillis());
    }

    boolean hasBought(String userId, long productId) {
        return userId != null && bought.getOrDefault(userId, Map.of()).containsKey(productId);
    }

    public boolean follows(String userId, long teacherId) {
        return userId != null && follows.getOrDefault(userId, Set.of()).contains(teacherId);
    }

    /** A teacher's fans: the seeded count plus the users following now. */
    long fans(JsonObject teacher) {
        long id = n(teacher, "teacherId");
        return n(teacher, "seedFans") + follows.values().stream().filter(s -> s.contains(id)).count();
    }

    /** A seed object as a map, to add keys to an answer without changing the store. */
    static Map<String, Object> asMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
