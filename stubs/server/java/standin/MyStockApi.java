/*
 * Stand-in for the my-stock server (mystock-api.example/2012/rest/...): the signed-in user's stock ids
 * (list, add, remove, reorder), known by the userToken cookie. {"innercode":"id,id"} and {"state","code"}
 * (state 1 = done; code 1005 = the list is full).
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.Store.map;

class MyStockApi extends Routes {
    static final int LIMIT = 100;

    MyStockApi(Store st) {
        super(st);
        on("/2012/rest/getmystocklist.aspx", r -> {
            List<Long> mine = mine(st, r);
            if (mine == null) {
                return map("innercode", null);
            }
            // read under the lock the changes below take: a reorder at the same time threw ConcurrentModificationException (a 500)
            synchronized (mine) {
                return map("innercode", mine.isEmpty() ? null : mine.stream().map(String::valueOf).collect(Collectors.joining(",")));
            }
        });
        on("/2012/rest/(add|remove)mystock.aspx", r -> {
            List<Long> mine = mine(st, r);
            if (mine == null) {
                return state(0, -1);
            }
            synchronized (mine) {
                List<Long> ids = Arrays.stream(r.p("innercode", "").split(",")).filter(x -> x.trim().matches("\\d+"))
                        .map(x -> Long.parseLong(x.trim())).collect(Collectors.toList());
                if (r.g(1).equalsIgnoreCase("remove")) {
                    mine.removeAll(ids);
                    return state(1, 0);
                }
                ids.removeAll(mine);
                if (mine.size() + ids.size() > LIMIT) {
                    return state(0, 1005);
                }
                mine.addAll(0, ids);
                return state(1, 0);
            }
        });
        on("/2012/rest/SetStockOrderNum.aspx", r -> {
            List<Long> mine = mine(st, r);
            if (mine == null) {
                return state(0, -1);
            }
            Map<Long, Integer> order = new HashMap<>();
            for (String pair : r.p("innercodestr", "").split("\\|")) {
                String[] p = pair.split(",");
                if (p.length == 2) {
                    order.put(Long.parseLong(p[0].trim()), Integer.parseInt(p[1].trim()));
                }
            }
            synchronized (mine) {
                List<Long> sorted = new ArrayList<>(mine);
                // order 1 is the top of the list; ids left out keep their place after the ordered ones
                sorted.sort(Comparator.comparingInt(id -> order.getOrDefault(id, Integer.MAX_VALUE)));
                mine.clear();
                mine.addAll(sorted);
            }
            return state(1, 0);
        });
    }

    static List<Long> mine(Store st, StandInServer.Req r) {
        String uid = st.userId(r);
        return uid == null ? null : st.myStocks.get(uid);
    }

    static Map<String, Object> state(int state, int code) {
        return map("state", state, "code", code);
    }
}
