/*
 * Stand-in for the analytics upload server (collect.fensanix.example, com.fensanix.net.NetApi): keeps
 * every row it is posted (JSON arrays of device, app-status and page-action entities, by kind) and answers
 * 200 with an empty body.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

class AnalyticsApi extends Routes {
    static final String HOST = "collect.fensanix.example";

    AnalyticsApi(Store st) {
        super(st);
        on("/upload/(device|appstatus|pageaction)", r -> {
            if (!"POST".equals(r.method)) {
                return null;
            }
            JsonElement body = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
            synchronized (st.uploads) {
                java.util.List<JsonElement> rows = st.uploads.computeIfAbsent(r.g(1), k -> new ArrayList<>());
                if (body.isJsonArray()) {
                    body.getAsJsonArray().forEach(rows::add);
                } else {
                    rows.add(body);
                }
            }
            return new StandInServer.Reply(200, new byte[0]);
        });
    }
}
