/*
 * Stand-in for the quote server (quotes-api.example/a/...): quote lists by codes, sort lists and
 * all-sorts (rankings by the asked column, block lists), minutes, K-lines of every type, deals; all in the
 * {"Data":[...]} rows the quote parsers read, computed from the Market's seeded series.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.Store.map;

class QuotesApi extends Routes {
    /** sortlist "title" codes: the column a ranking sorts by. */
    static final Map<String, String> TITLES = Map.of("15", "updownrate", "17", "vibrationratio", "25", "exchangeratio",
            "3", "price", "4", "updown", "11", "volume", "12", "amount");
    final Market market;

    QuotesApi(Market m) {
        super(null);
        market = m;
        on("/a/quotelist", r -> {
            List<Object> rows = new ArrayList<>();
            for (String code : r.p("code", "").split(",")) {
                Market.Stock s = code.isEmpty() ? null : m.find(code);
                if (s != null) {
                    rows.add(m.row(s, r.p("column", "id,name,price")));
                }
            }
            return data(List.of(rows));
        });
        on("/a/sortlist", r -> data(List.of(sort(r.p("block", "252"), r.p("title", "15"), r.i("direction", 0), r.i("start", 0),
                r.i("number", 10), r.p("column", "id,code,name,price")))));
        on("/a/allsort", r -> {
            List<Object> segments = new ArrayList<>();
            for (String seg : r.p("ask", "").split(";")) {
                Map<String, String> a = new java.util.HashMap<>();
                for (String kv : seg.split("\\|")) {
                    int c = kv.indexOf(':');
                    if (c > 0) {
                        a.put(kv.substring(0, c), kv.substring(c + 1));
                    }
                }
                if (a.containsKey("block")) {
                    segments.add(sort(a.get("block"), a.getOrDefault("title", "15"), Integer.parseInt(a.getOrDefault("dir", "0")), 0,
                            Integer.parseInt(a.getOrDefault("num", "10")), a.getOrDefault("column", "id,code,name,price")));
                }
            }
            return data(segments);
        });
        on("/a/kline", r -> {
            Market.Stock s = m.find(r.p("code", ""));
            if (s == null) {
                return null;
            }
            List<Market.Bar> bars = window(m.kline(s, r.i("type", 5)), r.p("start", ""), r.i("number", -300));
            List<Object> out = head(bars);
            out.add(bars.size());
            out.add(100);
            out.add(bars.stream().map(Market.Bar::row).collect(Collectors.toList()));
            return data(out);
        });
        on("/a/minute", r -> {
            Market.Stock s = m.find(r.p("code", ""));
            if (s == null) {
                return null;
            }
            List<Market.Bar> all = m.lastMinutes(s);
            List<Object> rows = new ArrayList<>();
            long vol = 0, amt = 0;
            int last = all.isEmpty() ? ((Number) m.column(s, "lastclose")).intValue() : all.get(0).last;
            for (Market.Bar b : all) {
                vol += b.volume;
                amt += b.amount;
                rows.add(List.of(b.time, b.close, b.amount, b.volume, (int) (vol == 0 ? b.close : amt * 100 / vol),
                        (int) Math.round((b.close - last) * 10000.0 / last)));
            }
            List<Object> picked = window(rows, r.p("start", ""), r.i("number", -Market.MINUTES));
            String date = all.isEmpty() ? "" : all.get(0).time.substring(0, 8);
            return data(List.of(last, all.stream().mapToInt(b -> b.high).max().orElse(last), all.stream().mapToInt(b -> b.low).min().orElse(last), 100,
                    Long.parseLong(date.isEmpty() ? "0" : date + "093000"), Long.parseLong(date.isEmpty() ? "0" : date + "150000"), picked));
        });
        on("/a/deal", r -> {
            Market.Stock s = m.find(r.p("code", ""));
            if (s == null) {
                return null;
            }
            List<Market.Bar> all = m.lastMinutes(s);
            List<Object> deals = new ArrayList<>();
            for (int k = 0; k < all.size(); k++) {
                Market.Bar b = all.get(k);
                // Each minute bar becomes exactly one deal, and its seconds are made up from the
                // stock id and the bar's index, so the deal times and count follow the seeded
                // minutes rather than any recorded trades.
                String time = b.time.substring(0, 12) + String.format("%02d", (int) (s.id * 7 + k * 13) % 60);
                deals.add(List.of(time, b.close, b.amount, b.volume, b.close >= b.last ? 1 : 2, 0, 1 + b.volume / 1000, 0, 0, 0));
            }
            List<Object> picked = window(deals, r.p("start", ""), r.i("number", -10));
            List<Object> out = new ArrayList<>();
            out.add(picked.isEmpty() ? "" : ((List<?>) picked.get(0)).get(0));
            out.add(picked.isEmpty() ? "" : ((List<?>) picked.get(picked.size() - 1)).get(0));
            out.add((long) picked.size());
            out.add(all.isEmpty() ? 0 : all.get(0).last);
            out.add(100);
            out.add(picked);
            return data(out);
        });
    }

    static Map<String, Object> data(List<?> data) {
        return map("Data", data);
    }

    static List<Object> head(List<Market.Bar> bars) {
        List<Object> out = new ArrayList<>();
        out.add(bars.isEmpty() ? "" : bars.get(0).time);
        out.add(bars.isEmpty() ? "" : bars.get(bars.size() - 1).time);
        return out;
    }

    /** number < 0: that many items up to start (all when start is empty); number > 0: that many from start on. */
    @SuppressWarnings("unchecked")
    static <T> List<T> window(List<T> items, String start, int number) {
        java.util.function.Function<T, String> time = t -> t instanceof Market.Bar ? ((Market.Bar) t).time : (String) ((List<Object>) t).get(0);
        String from = start.replaceAll("[^0-9]", "");
        if (number < 0) {
            List<T> upTo = from.isEmpty() ? items : items.stream().filter(t -> time.apply(t).compareTo(from) <= 0).collect(Collectors.toList());
            // a start later than every item (e.g. today's date before the open) takes the newest
            return new ArrayList<>(upTo.subList(Math.max(0, upTo.size() + number), upTo.size()));
        }
        return items.stream().filter(t -> time.apply(t).compareTo(from) >= 0).limit(number).collect(Collectors.toList());
    }

    /** A ranking: block 251 lists the blocks; 252 all A shares; another block its stocks. */
    List<Object> sort(String block, String title, int dir, int start, int number, String columns) {
        String key = TITLES.getOrDefault(title, "updownrate");
        Comparator<Map.Entry<Object, Long>> c = Comparator.comparingLong(Map.Entry::getValue);
        if ("251".equals(block)) {
            return market.blocks.stream().map(b -> Map.entry((Object) b, (long) market.blockRate(b))).sorted(dir == 1 ? c : c.reversed())
                    .skip(start).limit(number).map(e -> blockRow((JsonObject) e.getKey(), columns)).collect(Collectors.toList());
        }
        JsonObject b = market.blocks.stream().filter(x -> Store.s(x, "blockid").equals(block)).findFirst().orElse(null);
        return market.stocks.stream().filter(s -> !s.isIndex() && s.status == 1 && (b == null || Store.longs(b, "stocks").contains(s.id)))
                .map(s -> Map.entry((Object) s, ((Number) market.column(s, key)).longValue())).sorted(dir == 1 ? c : c.reversed())
                .skip(start).limit(number).map(e -> market.row((Market.Stock) e.getKey(), columns)).collect(Collectors.toList());
    }

    List<Object> blockRow(JsonObject b, String columns) {
        List<Object> row = new ArrayList<>();
        for (String col : columns.split(",")) {
            row.add(col.equals("updownrate") ? market.blockRate(b) : col.equals("name") ? Store.s(b, "name") : Store.s(b, "blockid"));
        }
        return row;
    }
}
