/*
 * Stand-in for the stock-database downloads (data.example, downloads.example, commlist.example:
 * /download/a/{all,sub,stop}.txt.gz, /download/a/dividend/{all,sub}.txt.gz, /download/a/finance_info.gz)
 * and the per-stock dividends (dividend-api.example/download/a/dividend/{code}). The files are gzip JSON
 * made from the seed data and the market's suspensions, dated by Last-Modified (09:00 GMT+8 of the day, or
 * a later suspension by a test); If-Modified-Since not older gets 304.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import static standin.Store.map;
import static standin.Store.n;
import static standin.Store.s;

class DownloadApi extends Routes {
    static final List<String> DIVIDEND_TITLE = List.of("stock_code", "market_code", "dividends", "tax_dividends", "stock_dividends",
            "into_shares", "rationed_shares", "price", "date");

    final Market market;

    DownloadApi(Store st, Market m) {
        super(st);
        market = m;
        on("/download/a/(all|sub)\\.txt\\.gz", r -> file(r, st.file("stocks")));
        on("/download/a/stop\\.txt\\.gz", r -> file(r, map("title", List.of("id", "code", "name", "market", "date"), "data", m.stopList())));
        on("/download/a/dividend/(all|sub)\\.txt\\.gz", r -> {
            List<Object> rows = new ArrayList<>();
            // sub: the rows dated after the newest whole file (none here: the seed is one file)
            if (r.g(1).equals("all")) {
                for (JsonObject d : st.list("dividends")) {
                    for (var row : Store.arr(d, "rows")) {
                        List<Object> x = new ArrayList<>(List.of(s(d, "code"), s(d, "market")));
                        row.getAsJsonArray().forEach(x::add);
                        rows.add(x);
                    }
                }
            }
            return file(r, map("title", DIVIDEND_TITLE, "data", rows));
        });
        on("/download/a/finance_info\\.gz", r -> {
            List<Object> rows = new ArrayList<>();
            for (Market.Stock s : m.stocks) {
                if (s.isIndex()) {
                    continue;
                }
                // These figures are invented, unlike the real download, which carries the
                // companies' reported finance data. A Random seeded with the stock id gives each
                // stock the same 36 values on every request. Each value is rounded to hundredths
                // and lies between 0 and 10000. The report dates are fixed.
                Random rnd = new Random(s.id);
                List<Object> row = new ArrayList<>(List.of(s.id, s.code, s.secuex, "20260930", "20260930"));
                for (int k = 0; k < 25; k++) {
                    row.add(Math.round(rnd.nextDouble() * 1e6) / 100.0);
                }
                row.add("20260630");
                for (int k = 0; k < 11; k++) {
                    row.add(Math.round(rnd.nextDouble() * 1e6) / 100.0);
                }
                row.add("20100101");
                row.add("20261031");
                rows.add(row);
            }
            return file(r, map("title", List.of(), "data", rows));
        });
        on("/download/a/dividend/*", r -> {
            Market.Stock s = m.find(r.g(1));
            String code = s == null ? r.g(1) : s.code;
            JsonObject d = st.list("dividends").stream().filter(x -> s(x, "code").equalsIgnoreCase(code)
                    && (s == null || s(x, "market").equalsIgnoreCase(s.secuex))).findFirst().orElse(null);
            return d == null ? null : map("data", Store.arr(d, "rows"));
        });
    }

    ZonedDateTime lastModified() {
        ZonedDateTime t = ZonedDateTime.now(ZoneOffset.ofHours(8)).withHour(9).withMinute(0).withSecond(0).withNano(0);
        t = t.isAfter(ZonedDateTime.now(ZoneOffset.ofHours(8))) ? t.minusDays(1) : t;
        ZonedDateTime changed = market.changed;
        return changed != null && changed.isAfter(t) ? changed.withNano(0) : t;
    }

    Object file(StandInServer.Req r, Object body) throws Exception {
        ZonedDateTime modified = lastModified();
        String stamp = DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.withZoneSameInstant(ZoneOffset.UTC));
        String since = r.header("If-Modified-Since");
        if (since != null) {
            try {
                if (!ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).isBefore(modified)) {
                    return new StandInServer.Reply(304, new byte[0]).header("Last-Modified", stamp);
                }
            } catch (java.time.format.DateTimeParseException ignored) {
                // an unreadable date: send the whole file
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
            gz.write(StandInServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        return new StandInServer.Reply(200, buf.toByteArray()).header("Last-Modified", stamp).header("Content-Type", "application/x-gzip");
    }
}
