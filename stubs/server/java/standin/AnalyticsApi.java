/*
 * Stand-in for the analytics upload server (com.fensanix NetApi): keeps every row it is sent (JSON arrays
 * of device, app-status and page-action entities) and answers 200 with an empty body.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

class AnalyticsApi implements StandInServer.Handler {
    static final String HOST = "analytics.example";
    private final Store store;

    AnalyticsApi(Store store) {
        this.store = store;
    }

    @Override
    public Object handle(StandInServer.Req r) {
        if (!"POST".equals(r.method)) {
            return null;
        }
        JsonElement body = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
        synchronized (store.uploads) {
            if (body.isJsonArray()) {
                body.getAsJsonArray().forEach(store.uploads::add);
            } else {
                store.uploads.add(body);
            }
        }
        return new StandInServer.Reply(200, new byte[0]);
    }
}
