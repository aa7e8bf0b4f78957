/*
 * Part of the backend stand-in (see BackendServer): the riddle part's paths, on seed data
 * riddle.json. See README, "stubs/".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class RiddleRoutes {
    /** Feeds a home_v2 answer holds at most. */
    static final int PAGE_SIZE = 6;

    private final JsonObject seed = BackendServer.seed("riddle");
    /** How many of a category's feeds each user has been sent, by "user_id/cate_id". */
    private final Map<String, Integer> sent = new HashMap<>();
    /** Each user's collected items (feeds and riddle cards alike, by feed_id), in the order collected. */
    final Map<Long, Set<Long>> collections = new HashMap<>();

    /** The collected ids of the signed-in user. */
    Set<Long> collected(BackendServer.Call call) {
        return collections.computeIfAbsent(call.me().get("user_id").getAsLong(), id -> new LinkedHashSet<>());
    }

    /** The seed item (a feed, or a riddle card under "riddles") with this feed_id; null if none. */
    JsonObject item(long feedId) {
        for (String kind : new String[] {"feeds", "riddles"}) {
            if (seed.has(kind)) {
                for (JsonElement item : seed.getAsJsonArray(kind)) {
                    if (item.getAsJsonObject().get("feed_id").getAsLong() == feedId) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    static void register(BackendServer server) {
        RiddleRoutes riddle = new RiddleRoutes();
        // sign-up by sex and age: a new user with its login token
        server.route("/user/login", call -> {
            JsonObject fields = new JsonObject();
            fields.addProperty("gender", call.getInt("gender", 0));
            fields.addProperty("age", call.getInt("age", 0));
            return server.newUser(fields);
        });
        server.route("/index/category", call -> {
            call.me();
            JsonObject data = new JsonObject();
            data.add("list", riddle.seed.get("categories"));
            return data;
        });
        // a category's feed as a stream: each answer hands this user the category's next feeds
        // that they have not been sent yet, newest first, so a refresh brings new items and the
        // end of the list brings more; once all are sent the list is empty
        server.route("/index/home_v2", call -> {
            String cate = call.get("cate_id");
            String key = call.me().get("user_id").getAsLong() + "/" + cate;
            JsonArray feeds = new JsonArray();
            for (JsonElement feed : riddle.seed.getAsJsonArray("feeds")) {
                if (feed.getAsJsonObject().get("cate_id").getAsString().equals(cate)) {
                    feeds.add(feed);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = riddle.sent.getOrDefault(key, 0); i < feeds.size() && list.size() < PAGE_SIZE; i++) {
                list.add(feeds.get(i));
            }
            riddle.sent.merge(key, list.size(), Integer::sum);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }
}
