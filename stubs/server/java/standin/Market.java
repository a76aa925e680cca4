/*
 * The stand-in quote server's market: the stock list of stubs/server/data/stocks.json (the same rows as the
 * stock-database download), and for each stock a deterministic seeded walk: every trading day's minutes
 * (09:30-11:30, 13:00-15:00; today only up to now, GMT+8), the day bars made from them, and what is
 * derived from those: quotes, K-lines of every period, deals, rankings and block lists. Prices are ints in
 * hundredths, rates in hundredths of a percent, volumes in shares.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

class Market {
    static final LocalDate FIRST = LocalDate.of(2025, 1, 2);
    static final int MINUTES = 242;
    final List<Stock> stocks = new ArrayList<>();
    final List<JsonObject> blocks;
    private final Store store;
    /** Suspended stocks (stop.json, and those a test suspends): id to the first day without trading, yyyyMMdd. */
    private final Map<Long, String> stopped = new ConcurrentHashMap<>();
    /** When a test last suspended a stock (null: never): the downloads are dated by it. */
    volatile java.time.ZonedDateTime changed;
    /** The past days' bars: the same walk for every server in this JVM, so it is made once a day. */
    private static final Map<Long, List<Bar>> history = new ConcurrentHashMap<>();
    private static LocalDate historyDay;

    static class Stock {
        long id;
        String secuex, code, name;
        int type, status;

        boolean isIndex() {
            return type != 1 && type != 2 && type != 12;
        }

        String fullCode() {
            return secuex + code;
        }
    }

    /** A bar: time yyyyMMddHHmmss, last close, open, close, high, low, volume, amount. */
    static class Bar {
        String time;
        int last, open, close, high, low;
        long volume, amount;

        Bar(String time, int last, int open) {
            this.time = time;
            this.last = last;
            this.open = this.close = this.high = this.low = open;
        }

        void add(int price, long vol, long amt) {
            close = price;
            high = Math.max(high, price);
            low = Math.min(low, price);
            volume += vol;
            amount += amt;
        }

        Bar merge(Bar b) {
            Bar m = new Bar(b.time, last, open);
            m.high = Math.max(high, b.high);
            m.low = Math.min(low, b.low);
            m.close = b.close;
            m.volume = volume + b.volume;
            m.amount = amount + b.amount;
            return m;
        }

        List<Object> row() {
            return List.of(time, last, open, close, high, low, volume, amount);
        }
    }

    Market(Store store) {
        for (JsonElement e : store.file("stocks").getAsJsonObject().getAsJsonArray("data")) {
            JsonArray row = e.getAsJsonArray();
            Stock s = new Stock();
            s.status = row.get(0).getAsInt();
            s.secuex = row.get(1).getAsString();
            s.code = row.get(3).getAsString();
            s.id = row.get(4).getAsLong();
            s.type = row.get(5).getAsInt();
            s.name = row.get(7).getAsJsonArray().get(0).getAsJsonArray().get(0).getAsString();
            stocks.add(s);
        }
        blocks = store.list("blocks");
        this.store = store;
        for (JsonElement e : store.file("stop").getAsJsonArray()) {
            stopped.put(e.getAsJsonArray().get(0).getAsLong(), e.getAsJsonArray().get(4).getAsString());
        }
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZoneOffset.ofHours(8));
    }

    /** The stock trades no more from today on. */
    void suspend(long id) {
        stopped.put(id, now().toLocalDate().toString().replace("-", ""));
        changed = java.time.ZonedDateTime.now(ZoneOffset.ofHours(8));
    }

    /** The stop list's rows: id, code, name, market, first day without trading. */
    List<Object> stopList() {
        List<Object> rows = new ArrayList<>();
        for (Stock s : stocks) {
            if (stopped.containsKey(s.id)) {
                rows.add(List.of(String.valueOf(s.id), s.code, s.name, s.secuex, stopped.get(s.id)));
            }
        }
        return rows;
    }

    Stock find(String code) {
        for (Stock s : stocks) {
            if (s.fullCode().equalsIgnoreCase(code.trim()) || String.valueOf(s.id).equals(code.trim())) {
                return s;
            }
        }
        return null;
    }

    /** Minutes of today open so far (0 before 09:30 or on a weekend). */
    static int openMinutes(LocalDateTime t) {
        if (t.getDayOfWeek().getValue() > 5) {
            return 0;
        }
        int m = t.getHour() * 60 + t.getMinute();
        if (m < 570) {
            return 0;
        }
        return m <= 690 ? m - 570 + 1 : m < 780 ? 121 : Math.min(MINUTES, 121 + m - 780 + 1);
    }

    static String minuteTime(LocalDate d, int k) {
        int m = k < 121 ? 570 + k : 780 + k - 121;
        return String.format("%s%02d%02d00", d.toString().replace("-", ""), m / 60, m % 60);
    }

    /** The day's walk from its own seed, starting at the last close: each minute's price and volume. */
    static void walk(Stock s, LocalDate d, int last, int[] price, long[] vol) {
        Random r = new Random(s.id * 1_000_003L + d.toEpochDay());
        double p = last * (1 + r.nextGaussian() * 0.006), v = s.isIndex() ? 2_000_000 : 40_000;
        for (int k = 0; k < price.length; k++) {
            p = Math.max(last * 0.9, Math.min(last * 1.1, p * (1 + r.nextGaussian() * 0.001)));
            price[k] = (int) Math.round(p);
            vol[k] = (long) (v * (0.3 + r.nextDouble() * 1.4)) / 100 * 100;
        }
    }

    /** One day's minutes: one Bar per minute. */
    List<Bar> minutes(Stock s, LocalDate d, int last, int count) {
        int[] price = new int[count];
        long[] vol = new long[count];
        walk(s, d, last, price, vol);
        List<Bar> out = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            Bar b = new Bar(minuteTime(d, k), k == 0 ? last : price[k - 1], price[k]);
            b.add(price[k], vol[k], vol[k] * price[k] / 100);
            out.add(b);
        }
        return out;
    }

    static int base(Stock s) {
        return s.isIndex() ? 200_000 + new Random(s.id).nextInt(1_000_000) : 500 + new Random(s.id).nextInt(8_000);
    }

    Bar day(Stock s, LocalDate d, int last, int count) {
        String date = d.toString().replace("-", "");
        if (date.compareTo(stopped.getOrDefault(s.id, "99999999")) >= 0) {
            // suspended: no trades, the price stays at the last close
            return new Bar(date + "000000", last, last);
        }
        int[] price = new int[count];
        long[] vol = new long[count];
        walk(s, d, last, price, vol);
        Bar day = new Bar(date + "000000", last, price[0]);
        for (int k = 0; k < count; k++) {
            day.add(price[k], vol[k], vol[k] * price[k] / 100);
        }
        return day;
    }

    /** Every trading day's bar, the last one today's (so far) when the market has opened. */
    List<Bar> days(Stock s) {
        LocalDateTime now = now();
        LocalDate today = now.toLocalDate();
        List<Bar> past;
        synchronized (Market.class) {
            if (!today.equals(historyDay)) {
                history.clear();
                historyDay = today;
            }
            past = history.computeIfAbsent(s.id, id -> {
                List<Bar> list = new ArrayList<>();
                int last = base(s);
                for (LocalDate d = FIRST; d.isBefore(today); d = d.plusDays(1)) {
                    if (d.getDayOfWeek().getValue() <= 5) {
                        Bar b = day(s, d, last, MINUTES);
                        list.add(b);
                        last = b.close;
                    }
                }
                return list;
            });
        }
        int open = openMinutes(now);
        if (open == 0) {
            return past;
        }
        List<Bar> all = new ArrayList<>(past);
        all.add(day(s, today, past.get(past.size() - 1).close, open));
        return all;
    }

    static LocalDate date(String time) {
        return LocalDate.parse(time.substring(0, 8), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The minutes of the trading day of the last bar. */
    List<Bar> lastMinutes(Stock s) {
        List<Bar> days = days(s);
        Bar d = days.get(days.size() - 1);
        boolean today = date(d.time).equals(now().toLocalDate());
        return d.volume == 0 ? new ArrayList<>() : minutes(s, date(d.time), d.last, today ? openMinutes(now()) : MINUTES);
    }

    /** K-line bars of a type (KLineType.value: 0-4 minutes 1/5/15/30/60, 5 day, 6-8 week, 9-11 month, 12-14 season, 15-17 year). */
    List<Bar> kline(Stock s, int type) {
        if (type < 5) {
            int n = new int[]{1, 5, 15, 30, 60}[type];
            List<Bar> days = days(s), out = new ArrayList<>();
            // minute bars of the last ten trading days
            for (int i = Math.max(0, days.size() - 10); i < days.size(); i++) {
                Bar d = days.get(i);
                boolean today = date(d.time).equals(now().toLocalDate());
                if (d.volume == 0) {
                    continue;
                }
                out.addAll(group(minutes(s, date(d.time), d.last, today ? openMinutes(now()) : MINUTES), b -> minuteKey(b.time, n)));
            }
            return out;
        }
        Function<Bar, Object> key = type == 5 ? b -> b.time : type <= 8 ? b -> date(b.time).with(DayOfWeek.MONDAY)
                : type <= 11 ? b -> b.time.substring(0, 6)
                : type <= 14 ? b -> b.time.substring(0, 4) + (Integer.parseInt(b.time.substring(4, 6)) - 1) / 3
                : b -> b.time.substring(0, 4);
        // a suspended day has no bar
        List<Bar> traded = days(s).stream().filter(b -> b.volume > 0).collect(java.util.stream.Collectors.toList());
        List<Bar> days = type == 5 || type % 3 == 0 ? traded : adjusted(s, traded, type % 3 == 1);
        return group(days, key);
    }

    /** Day bars adjusted for the stock's dividends: forward (before each ex-date) or backward (from it on). */
    List<Bar> adjusted(Stock s, List<Bar> days, boolean forward) {
        double[] factor = new double[days.size()];
        java.util.Arrays.fill(factor, 1);
        for (JsonObject d : store.list("dividends")) {
            if (!Store.s(d, "code").equals(s.code) || !Store.s(d, "market").equalsIgnoreCase(s.secuex)) {
                continue;
            }
            for (JsonElement e : Store.arr(d, "rows")) {
                JsonArray r = e.getAsJsonArray();
                String ex = r.get(6).getAsString() + "000000";
                int i = 0;
                while (i < days.size() && days.get(i).time.compareTo(ex) < 0) {
                    i++;
                }
                if (i == 0 || i == days.size()) {
                    continue;
                }
                double prev = days.get(i - 1).close, rationed = r.get(4).getAsDouble();
                double f = (prev - r.get(0).getAsDouble() * 100 + rationed * r.get(5).getAsDouble() * 100)
                        / (prev * (1 + r.get(2).getAsDouble() + r.get(3).getAsDouble() + rationed));
                for (int j = 0; j < days.size(); j++) {
                    factor[j] *= forward ? (j < i ? f : 1) : (j >= i ? 1 / f : 1);
                }
            }
        }
        List<Bar> out = new ArrayList<>();
        for (int j = 0; j < days.size(); j++) {
            Bar b = days.get(j);
            double f = factor[j];
            Bar a = new Bar(b.time, (int) Math.round(b.last * (j > 0 ? factor[j - 1] : f)), (int) Math.round(b.open * f));
            a.close = (int) Math.round(b.close * f);
            a.high = (int) Math.round(b.high * f);
            a.low = (int) Math.round(b.low * f);
            a.volume = b.volume;
            a.amount = b.amount;
            out.add(a);
        }
        return out;
    }

    /** The n-minute bar a minute falls in: 09:30 joins the first one, 13:00 the first of the afternoon. */
    static String minuteKey(String time, int n) {
        int m = Integer.parseInt(time.substring(8, 10)) * 60 + Integer.parseInt(time.substring(10, 12));
        int k = m >= 780 ? 120 + Math.max(0, m - 781) : Math.max(0, m - 571);
        return time.substring(0, 8) + "-" + k / n;
    }

    /** Consecutive bars with the same key merged into one, timed at its last bar. */
    static List<Bar> group(List<Bar> bars, Function<Bar, Object> key) {
        Map<Object, Bar> out = new LinkedHashMap<>();
        for (Bar b : bars) {
            out.merge(key.apply(b), b, Bar::merge);
        }
        return new ArrayList<>(out.values());
    }

    /** A quote column of a stock or index (names as the parsers' COLUMN strings), or of a block. */
    Object column(Stock s, String name) {
        List<Bar> days = days(s);
        Bar d = days.get(days.size() - 1);
        Random r = new Random(s.id);
        long shares = (1 + s.id % 7) * 500_000_000L;
        int tick = Math.max(1, d.close / 1000);
        switch (name.trim().toLowerCase()) {
            case "id": return s.id;
            case "code": return s.code;
            case "name": return s.name;
            case "price": return d.close;
            case "updown": return d.close - d.last;
            case "updownrate": return (int) Math.round((d.close - d.last) * 10000.0 / d.last);
            case "open": return d.open;
            case "lastclose": return d.last;
            case "high": return d.high;
            case "low": return d.low;
            case "volume": return d.volume;
            case "amount": return d.amount;
            case "vibrationratio": return (int) Math.round((d.high - d.low) * 10000.0 / d.last);
            case "exchangeratio": return (int) (d.volume * 10000 / shares);
            case "involume": return (int) (d.volume * (40 + r.nextInt(20)) / 100);
            case "outvolume": return (int) (d.volume - d.volume * (40 + r.nextInt(20)) / 100);
            case "totalprice": return shares * 2 * d.close / 100;
            case "circulprice": return shares * d.close / 100;
            case "pe": return 800 + r.nextInt(4000);
            case "closetime": return 150000;
            case "opentime": return 93000;
            case "datetime": {
                List<Bar> minutes = lastMinutes(s);
                return Long.parseLong(minutes.isEmpty() ? d.time : minutes.get(minutes.size() - 1).time);
            }
            case "rise": case "fall": {
                // an index's rising or falling stocks: its exchange's, or ChiNext's (300...) for 399006
                int sign = "rise".equalsIgnoreCase(name.trim()) ? 1 : -1;
                return stocks.stream().filter(x -> !x.isIndex() && (s.code.equals("399006") ? x.code.startsWith("300") : x.secuex.equals(s.secuex)))
                        .filter(x -> Integer.signum(((Number) column(x, "updown")).intValue()) == sign).count();
            }
            case "buyprice": case "sellprice": {
                List<Integer> l = new ArrayList<>();
                for (int k = 0; k < 5; k++) {
                    l.add(d.close + (name.startsWith("buy") ? -k : k + 1) * tick);
                }
                return l;
            }
            case "buyvolume": case "sellvolume": {
                List<Integer> l = new ArrayList<>();
                Random v = new Random(s.id + name.hashCode() + d.volume);
                for (int k = 0; k < 5; k++) {
                    l.add((1 + v.nextInt(500)) * 100);
                }
                return l;
            }
            default: return 0;
        }
    }

    List<Object> row(Stock s, String columns) {
        List<Object> row = new ArrayList<>();
        for (String c : columns.split(",")) {
            row.add(column(s, c));
        }
        return row;
    }

    /** A block's change: the mean change of its stocks. */
    int blockRate(JsonObject b) {
        return (int) Store.longs(b, "stocks").stream().map(id -> find(String.valueOf(id)))
                .mapToInt(s -> ((Number) column(s, "updownrate")).intValue()).average().orElse(0);
    }
}
