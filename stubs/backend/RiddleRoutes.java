/*
 * Part of the backend stand-in (see BackendServer): the riddle part's paths, on seed data
 * riddle.json. See README, "stubs/".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RiddleRoutes {
    /** Feeds a home_v2 answer holds at most. */
    static final int PAGE_SIZE = 6;

    private final JsonObject seed = BackendServer.seed("riddle");
    /** How many of a category's feeds each user has been sent, by "user_id/cate_id". */
    private final Map<String, Integer> sent = new HashMap<>();
    /** Riddle cards a riddle_v2 answer holds at most. */
    static final int RIDDLE_PAGE_SIZE = 4;
    /** Avatars uploaded so far; each is served at a path of its own. */
    private int avatars;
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

    /** The page (counted from 1) of the items, as {key: the page's items, totalPage}. */
    static JsonObject page(JsonArray items, int page, int size, String key) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && list.size() < size; i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        data.addProperty("totalPage", (items.size() + size - 1) / size);
        return data;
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

        // riddle cards, search, collections and my page
        // the riddle cards (one stream, whatever the category), each marked collected (1) or not
        // (-1) for this user
        server.route("/index/riddle_v2", call -> {
            Set<Long> mine = riddle.collected(call);
            JsonArray cards = new JsonArray();
            for (JsonElement card : riddle.seed.getAsJsonArray("riddles")) {
                JsonObject copy = card.getAsJsonObject().deepCopy();
                copy.addProperty("has_collected", mine.contains(copy.get("feed_id").getAsLong()) ? 1 : -1);
                cards.add(copy);
            }
            return page(cards, call.getInt("page", 1), RIDDLE_PAGE_SIZE, "list");
        });
        // the feeds whose title or content holds the keyword; "#word#", a tag, searches the word
        server.route("/index/search", call -> {
            call.me();
            String word = String.valueOf(call.get("keyword")).replace("#", "");
            JsonArray rows = new JsonArray();
            for (JsonElement element : riddle.seed.getAsJsonArray("feeds")) {
                JsonObject feed = element.getAsJsonObject().deepCopy();
                if (!feed.has("content")) {
                    feed.addProperty("content", "");
                }
                if (!word.isEmpty() && (feed.get("title").getAsString() + feed.get("content").getAsString()).contains(word)) {
                    rows.add(feed);
                }
            }
            return page(rows, call.getInt("page", 1), PAGE_SIZE, "rows");
        });
        // collect (op 1) or uncollect an item by its feed_id
        server.route("/user/add_collection", call -> {
            Long id = Long.valueOf(call.get("feed_id"));
            if (call.getInt("op", 0) == 1) {
                riddle.collected(call).add(id);
            } else {
                riddle.collected(call).remove(id);
            }
            return new JsonObject();
        });
        // the user's collected items, the latest first
        server.route("/user/get_collections", call -> {
            List<Long> ids = new ArrayList<>(riddle.collected(call));
            Collections.reverse(ids);
            JsonArray list = new JsonArray();
            for (long id : ids) {
                if (riddle.item(id) != null) {
                    list.add(riddle.item(id));
                }
            }
            return page(list, call.getInt("page", 1), PAGE_SIZE, "list");
        });
        // a new avatar (multipart file "file"), from then on served at the user's head_image, or
        // a new nick; answers the user
        server.route("/user/modify", call -> {
            JsonObject me = call.me();
            BackendServer.Upload file = call.files.get("file");
            if (file != null) {
                String path = "/user/avatar/" + me.get("user_id").getAsLong() + "-" + ++riddle.avatars + ".jpg";
                server.route(path, avatar -> file.bytes);
                me.addProperty("head_image", server.url(path));
            } else if (call.get("nick") != null) {
                me.addProperty("nick", call.get("nick"));
            }
            JsonObject data = new JsonObject();
            data.add("user_info", me);
            return data;
        });
    }
}
