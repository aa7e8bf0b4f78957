/*
 * Part of the backend stand-in (see BackendServer): the riddle part's paths, on seed data
 * riddle.json. See README, "stubs/".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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

    /** Feeds a detail answer recommends at most. */
    static final int RECOMMENDED = 3;
    /** Each item's likes and dislikes, by feed_id: each user's vote, 1 like or -1 dislike. */
    final Map<Long, Map<Long, Integer>> votes = new HashMap<>();
    /** All comments, oldest first: the seed's, then those written here. */
    private final List<JsonObject> comments = new ArrayList<>();
    /** Who liked each comment, by comment_id. */
    private final Map<Long, Set<Long>> commentLikes = new HashMap<>();
    private long nextCommentId = 1;

    {
        for (JsonElement comment : seed.getAsJsonArray("comments")) {
            comments.add(comment.getAsJsonObject().deepCopy());
            nextCommentId = Math.max(nextCommentId, comment.getAsJsonObject().get("comment_id").getAsLong() + 1);
        }
    }

    /** The item named by the call's feed_id with its seed details (tags, content, counts); errcode 404 if none. */
    JsonObject about(BackendServer.Call call) {
        JsonObject item = item(Long.parseLong(call.get("feed_id")));
        if (item == null) {
            throw new BackendServer.Fail(404, "内容不存在");
        }
        JsonObject about = item.deepCopy();
        JsonObject details = seed.getAsJsonObject("details").getAsJsonObject(call.get("feed_id"));
        if (details != null) {
            details.entrySet().forEach(field -> about.add(field.getKey(), field.getValue()));
        }
        return about;
    }

    /** The id of the signed-in user, or null: details and comments are shown to anyone. */
    static Long viewer(BackendServer.Call call) {
        return call.user == null ? null : call.user.get("user_id").getAsLong();
    }

    /** Puts the item's like and dislike counts and the user's vote (has_liked 1, -1, 0 for none) into it. */
    void putVotes(JsonObject item, BackendServer.Call call) {
        Map<Long, Integer> of = votes.getOrDefault(item.get("feed_id").getAsLong(), new HashMap<>());
        int likes = item.has("like_count") ? item.get("like_count").getAsInt() : 0;
        int unlikes = item.has("unlike_count") ? item.get("unlike_count").getAsInt() : 0;
        for (int vote : of.values()) {
            if (vote == 1) {
                likes++;
            } else {
                unlikes++;
            }
        }
        item.addProperty("like_count", likes);
        item.addProperty("unlike_count", unlikes);
        item.addProperty("has_liked", of.getOrDefault(viewer(call), 0));
    }

    /** The next feeds of the item's category, after it and round to its start. */
    JsonArray recommend(JsonObject item) {
        List<JsonObject> same = new ArrayList<>();
        for (JsonElement feed : seed.getAsJsonArray("feeds")) {
            if (feed.getAsJsonObject().get("cate_id").equals(item.get("cate_id"))) {
                same.add(feed.getAsJsonObject());
            }
        }
        JsonArray list = new JsonArray();
        int at = same.indexOf(item(item.get("feed_id").getAsLong()));
        for (int i = 1; at >= 0 && i <= RECOMMENDED && i < same.size(); i++) {
            list.add(same.get((at + i) % same.size()));
        }
        return list;
    }

    /** The comment named by the call's comment_id; errcode 404 if none. */
    JsonObject comment(BackendServer.Call call) {
        for (JsonObject comment : comments) {
            if (comment.get("comment_id").getAsString().equals(call.get("comment_id"))) {
                return comment;
            }
        }
        throw new BackendServer.Fail(404, "评论不存在");
    }

    /** The comments on the call's item, newest first. */
    List<JsonObject> list(BackendServer.Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (comment.get("feed_id").getAsString().equals(call.get("feed_id"))) {
                list.add(0, comment);
            }
        }
        return list;
    }

    /** The comment as the user sees it: its like count with their like (has_liked 1 or 0). */
    JsonObject shown(JsonObject comment, BackendServer.Call call) {
        JsonObject shown = comment.deepCopy();
        Set<Long> likers = commentLikes.getOrDefault(comment.get("comment_id").getAsLong(), new HashSet<>());
        shown.addProperty("like_count", comment.get("like_count").getAsInt() + likers.size());
        shown.addProperty("has_liked", likers.contains(viewer(call)) ? 1 : 0);
        return shown;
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
        // the detail screens: an item's details, likes, collection, comments and share text
        server.route("/index/feed", call -> {
            JsonObject feed = riddle.about(call);
            riddle.putVotes(feed, call);
            Set<Long> collected = call.user == null ? new HashSet<>() : riddle.collected(call);
            feed.addProperty("has_collected", collected.contains(feed.get("feed_id").getAsLong()) ? 1 : -1);
            feed.addProperty("comment_count", riddle.list(call).size());
            feed.add("recommend", riddle.recommend(feed));
            return feed;
        });
        // a like (op 1) or dislike (op -1): a user has one vote on an item, the last one given
        server.route("/index/add_like", call -> {
            JsonObject item = riddle.about(call);
            riddle.votes.computeIfAbsent(item.get("feed_id").getAsLong(), id -> new HashMap<>())
                    .put(call.me().get("user_id").getAsLong(), call.getInt("op", 1) == -1 ? -1 : 1);
            riddle.putVotes(item, call);
            return item;
        });
        server.route("/user/add_collection", call -> {
            long feedId = riddle.about(call).get("feed_id").getAsLong();
            if (call.getInt("op", 1) == -1) {
                riddle.collected(call).remove(feedId);
            } else {
                riddle.collected(call).add(feedId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("has_collected", riddle.collected(call).contains(feedId) ? 1 : -1);
            return data;
        });
        server.route("/index/comment_list", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject comment : riddle.list(call)) {
                list.add(riddle.shown(comment, call));
            }
            JsonObject data = new JsonObject();
            data.add("comments", list);
            return data;
        });
        server.route("/index/add_comment", call -> {
            JsonObject me = call.me();
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", riddle.nextCommentId++);
            comment.add("feed_id", riddle.about(call).get("feed_id"));
            comment.add("user_id", me.get("user_id"));
            comment.add("nick", me.get("nick"));
            comment.add("head_image", me.get("head_image"));
            comment.addProperty("comment", call.get("comment"));
            comment.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            comment.addProperty("like_count", 0);
            riddle.comments.add(comment);
            return riddle.shown(comment, call);
        });
        // only its author may delete a comment
        server.route("/index/del_comment", call -> {
            JsonObject comment = riddle.comment(call);
            if (!comment.get("user_id").equals(call.me().get("user_id"))) {
                throw new BackendServer.Fail(403, "只能删除自己的评论");
            }
            riddle.comments.remove(comment);
            return new JsonObject();
        });
        server.route("/index/comment_add_like", call -> {
            JsonObject comment = riddle.comment(call);
            riddle.commentLikes.computeIfAbsent(comment.get("comment_id").getAsLong(), id -> new HashSet<>())
                    .add(call.me().get("user_id").getAsLong());
            return riddle.shown(comment, call);
        });
        server.route("/index/comment_del_like", call -> {
            JsonObject comment = riddle.comment(call);
            riddle.commentLikes.getOrDefault(comment.get("comment_id").getAsLong(), new HashSet<>())
                    .remove(call.me().get("user_id").getAsLong());
            return riddle.shown(comment, call);
        });
        // what a share sends: the item's title, its text or the app's line, its page or the app's
        server.route("/index/share", call -> {
            JsonObject item = riddle.about(call);
            JsonObject share = riddle.seed.getAsJsonObject("share");
            JsonObject data = new JsonObject();
            data.add("title", item.get("title"));
            data.add("content", item.has("content") ? item.get("content") : share.get("content"));
            data.addProperty("url", item.has("url") ? item.get("url").getAsString() : share.get("url").getAsString() + item.get("feed_id"));
            return data;
        });

        // riddle cards, search and collections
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
            return BackendServer.page(cards.asList(), call.getInt("page", 1), RIDDLE_PAGE_SIZE, "list");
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
            return BackendServer.page(rows.asList(), call.getInt("page", 1), PAGE_SIZE, "rows");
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
            return BackendServer.page(list.asList(), call.getInt("page", 1), PAGE_SIZE, "list");
        });
    }
}
