/*
 * Part of the backend stand-in (see BackendServer): the dating part's message lists, on
 * DatingRoutes' follows and greetings and the seed dating_chat.json: the signed-in user's
 * conversations (whom they greeted or were greeted by, the latest first), whom they follow, and who
 * likes them (follows or greeted them); ten a page. See README, "stubs/".
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class DatingChatRoutes {
    private static final int PAGE = 10;
    private static final Comparator<JsonObject> BY_ID = Comparator.comparingLong(row -> row.get("user_id").getAsLong());

    static void register(BackendServer server) {
        DatingRoutes dating = DatingRoutes.running;
        JsonObject seed = BackendServer.seed("dating_chat");
        for (JsonElement follow : seed.getAsJsonArray("follows")) {
            for (long from : ids(dating, follow, "from")) {
                for (long to : ids(dating, follow, "to")) {
                    dating.follows.computeIfAbsent(from, id -> new HashSet<>()).add(to);
                }
            }
        }
        for (JsonElement greeting : seed.getAsJsonArray("greetings")) {
            for (long from : ids(dating, greeting, "from")) {
                for (long to : ids(dating, greeting, "to")) {
                    dating.greet(from, to);
                }
            }
        }
        server.route("/user/msg_list", call -> {
            long myId = call.me().get("user_id").getAsLong();
            Map<Long, Long> last = new HashMap<>(dating.greeted.getOrDefault(myId, new HashMap<>()));
            for (Map.Entry<Long, Map<Long, Long>> sender : dating.greeted.entrySet()) {
                if (sender.getValue().containsKey(myId)) {
                    last.merge(sender.getKey(), sender.getValue().get(myId), Math::max);
                }
            }
            List<Map.Entry<Long, Long>> peers = new ArrayList<>(last.entrySet());
            peers.sort(Map.Entry.<Long, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Long, Long> peer : peers) {
                JsonObject row = dating.forViewer(server.users.get(peer.getKey()), myId);
                row.addProperty("last_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(peer.getValue())));
                rows.add(row);
            }
            return BackendServer.page(rows, Math.max(1, call.getInt("page", 1)), PAGE, "conversation");
        });
        server.route("/user/follow_list", call -> {
            long myId = call.me().get("user_id").getAsLong();
            List<JsonObject> rows = new ArrayList<>();
            for (long id : dating.follows.getOrDefault(myId, new HashSet<>())) {
                rows.add(dating.forViewer(server.users.get(id), myId));
            }
            rows.sort(BY_ID);
            return BackendServer.page(rows, Math.max(1, call.getInt("page", 1)), PAGE, "follow");
        });
        server.route("/user/like_me", call -> {
            long myId = call.me().get("user_id").getAsLong();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : server.users.values()) {
                long id = user.get("user_id").getAsLong();
                if (dating.follows.getOrDefault(id, new HashSet<>()).contains(myId) || dating.greetedBy(id).contains(myId)) {
                    rows.add(dating.forViewer(user, myId));
                }
            }
            rows.sort(BY_ID);
            JsonObject data = BackendServer.page(rows, Math.max(1, call.getInt("page", 1)), PAGE, "fans");
            data.addProperty("total_fans", rows.size());
            return data;
        });
    }

    /** The ids of the seed users whose phones the entry lists under the key. */
    private static List<Long> ids(DatingRoutes dating, JsonElement entry, String key) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement phone : entry.getAsJsonObject().getAsJsonArray(key)) {
            ids.add(dating.byPhone(phone.getAsString()).get("user_id").getAsLong());
        }
        return ids;
    }
}
