/*
 * Stand-in for the index cloud (index-api.example/TG_AppApi/...): the signed-in user's indices by type and
 * page (valid, or expired), an index's formula, the indices on offer grouped by mode, the stocks the
 * indices picked (with the pick day's close and today's price from the Market; the indices asked for are
 * kept as the user's choice) and their counts.
 * Envelope {result (0 = ok), msg, data}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.Store.map;
import static standin.Store.n;
import static standin.Store.s;

class IndexApi extends Routes {
    IndexApi(Store st, Market m) {
        super(st);
        on("/TG_AppApi/indexcloud/(my|expires)/#/#/#", r -> {
            JsonObject u = st.user(r);
            if (u == null) {
                return answer(-1, "请先登录", null);
            }
            boolean valid = r.g(1).equals("my");
            int type = Integer.parseInt(r.g(2)), page = Math.max(1, Integer.parseInt(r.g(3))), count = Integer.parseInt(r.g(4));
            return answer(0, "", mine(st, u).stream().filter(x -> (type == 0 || n(x, "fld_indexclass") == type)
                    && (n(x, "left_day") > 0) == valid).skip((long) (page - 1) * count).limit(count).collect(Collectors.toList()));
        });
        on("/TG_AppApi/indexcloud/formulatext/*", r -> {
            JsonObject f = st.file("formulas").getAsJsonObject();
            return f.has(r.g(1)) ? answer(0, "", f.get(r.g(1))) : answer(-15, "指标不存在", null);
        });
        on("/TG_AppApi/indexcloud/hasright", r -> {
            JsonObject u = st.user(r);
            Map<String, Map<String, List<JsonObject>>> modes = new LinkedHashMap<>();
            for (JsonObject x : st.list("indices")) {
                JsonObject own = u == null ? null : mine(st, u).stream().filter(y -> n(y, "fld_indexid") == n(x, "fld_indexid")).findFirst().orElse(null);
                modes.computeIfAbsent(s(x, "mode"), k -> new LinkedHashMap<>()).computeIfAbsent(s(x, "fld_groupid"), k -> new ArrayList<>())
                        .add(own != null ? own : x);
            }
            return answer(0, "", map("index_models", modes.entrySet().stream().map(e -> map("modeName", e.getKey(), "groupList",
                    e.getValue().values().stream().map(g -> map("groupID", n(g.get(0), "fld_groupid"), "groupName", s(g.get(0), "fld_groupname"),
                            "indexList", g)).collect(Collectors.toList()))).collect(Collectors.toList())));
        });
        on("/TG_AppApi/caidao/stockcount", r -> {
            JsonObject u = st.user(r);
            if (u == null) {
                return answer(-1, "请先登录", null);
            }
            List<String> owned = mine(st, u).stream().filter(x -> n(x, "left_day") > 0).map(x -> s(x, "fld_indexid")).collect(Collectors.toList());
            return answer(0, "", List.of(map("chooseStockCount", st.myStocks.get(s(u, "userId")).size(),
                    "smartStockCount", picks(st, m, st.chosen.getOrDefault(s(u, "userId"), owned)).size())));
        });
        on("/TG_AppApi/caidao/stocklist", r -> {
            JsonObject u = st.user(r);
            if (u == null) {
                return answer(-1, "请先登录", null);
            }
            List<String> owned = mine(st, u).stream().filter(x -> n(x, "left_day") > 0).map(x -> s(x, "fld_indexid")).collect(Collectors.toList());
            // no type asked: all the user's valid indices (the app sends none when nothing was chosen on screen)
            List<String> asked = r.p("type", "").isBlank() ? owned
                    : Arrays.stream(r.p("type", "").split(",")).map(String::trim).filter(owned::contains).collect(Collectors.toList());
            Comparator<Map<String, Object>> c = Comparator.comparing(x -> String.valueOf(x.get(r.p("column", "selecttime"))));
            // the indices asked for are the user's choice (the choose screen uploads it this way)
            st.chosen.put(s(u, "userId"), asked);
            List<Map<String, Object>> list = picks(st, m, asked);
            list.sort("asc".equalsIgnoreCase(r.p("sort", "desc")) ? c : c.reversed());
            return answer(0, "", list);
        });
    }

    /** The user's indices with their end time and days left (0 = expired). */
    static List<JsonObject> mine(Store st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.arr(u, "indices")) {
            JsonArray own = e.getAsJsonArray();
            JsonObject x = st.find("indices", "fld_indexid", own.get(0).getAsLong()).deepCopy();
            long end = own.get(1).getAsLong();
            x.addProperty("fld_endtime", java.time.Instant.ofEpochMilli(end).atOffset(java.time.ZoneOffset.ofHours(8)).toLocalDate().toString());
            x.addProperty("left_day", Math.max(0, (end - System.currentTimeMillis()) / 86_400_000L + 1));
            x.addProperty("fld_today_number", Store.arr(x, "picks").size());
            x.remove("picks");
            out.add(x);
        }
        return out;
    }

    /** The stocks the given indices picked: the pick day's close, today's price and the change since. */
    static List<Map<String, Object>> picks(Store st, Market m, List<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject x = st.find("indices", "fld_indexid", id);
            for (JsonElement p : Store.arr(x, "picks")) {
                Market.Stock s = m.find(p.getAsJsonArray().get(0).getAsString());
                String day = p.getAsJsonArray().get(1).getAsString();
                int then = m.days(s).stream().filter(b -> b.time.compareTo(day) <= 0).reduce((a, b) -> b).map(b -> b.close).orElse(0);
                int now = ((Number) m.column(s, "price")).intValue();
                out.add(map("indexId", n(x, "fld_indexid"), "indexname", s(x, "fld_indexname"), "stockid", s.id, "stockname", s.name,
                        "stockcode", s.code, "selectprice", then / 100.0, "newprice", now / 100.0, "selectrate", then == 0 ? 0 : (now - then) / (double) then,
                        "selecttime", day));
            }
        }
        return out;
    }

    static Map<String, Object> answer(int result, String msg, Object data) {
        return map("result", result, "msg", msg, "data", data);
    }
}
