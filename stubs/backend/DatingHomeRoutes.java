/*
 * Part of the backend stand-in (see BackendServer): the dating part's home paths, on DatingRoutes'
 * users, follows, greetings, visits and albums, and seed data dating_home.json: notices, nearby
 * users and the next profile, follows, search by user number, albums and the OSS upload token.
 * See README, "stubs/".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DatingHomeRoutes {
    /** Rows of a page of notices or of nearby users. */
    private static final int PAGE = 12;
    private static DatingHomeRoutes running;

    private final BackendServer server;
    private final DatingRoutes dating;
    private final JsonObject seed = BackendServer.seed("dating_home");
    /** Each user's notices, the latest first; a user starts with the official ones. */
    private final Map<Long, List<JsonObject>> notices = new HashMap<>();
    /** The profile each user last viewed, where "next" goes on from. */
    private final Map<Long, Long> viewing = new HashMap<>();

    private DatingHomeRoutes(BackendServer server) {
        this.server = server;
        dating = DatingRoutes.running;
        JsonObject albums = seed.getAsJsonObject("albums");
        for (JsonObject user : server.users.values()) {
            if (user.has("pnum") && albums.has(user.get("pnum").getAsString())) {
                for (JsonElement url : albums.getAsJsonArray(user.get("pnum").getAsString())) {
                    addPhoto(user.get("user_id").getAsLong(), url.getAsString());
                }
            }
        }
    }

    /** For a test's own call: a notice to the user as the service sends one, of the type, opening the url. */
    public static void notice(long userId, int type, String content, String url) {
        synchronized (running.server) {
            running.notify(userId, type, content, url, 0);
        }
    }

    static void register(BackendServer server) {
        DatingHomeRoutes home = new DatingHomeRoutes(server);
        running = home;
        server.route("/user/notify", call -> BackendServer.page(home.notices(call.me()), call.getInt("page", 1), PAGE, "notify"));
        server.route("/user/clean_notify", call -> {
            home.notices(call.me()).clear();
            return new JsonObject();
        });
        server.route("/user/nearby", call -> {
            JsonObject me = call.me();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : home.nearby(me)) {
                rows.add(home.dating.forViewer(user, id(me)));
            }
            return BackendServer.page(rows, call.getInt("page", 1), PAGE, "rows");
        });
        // a profile view (from 1) tells the viewed user, and is where "next" goes on from
        BackendServer.Route[] profile = new BackendServer.Route[1];
        BackendServer.Route view = call -> {
            Object answer = profile[0].answer(call);
            long viewed = Long.parseLong(call.get("starid"));
            if (call.getInt("from", 0) == 1 && viewed != id(call.me())) {
                home.viewing.put(id(call.me()), viewed);
                home.notify(viewed, 3, call.me().get("nick").getAsString() + "看了你的资料", "", id(call.me()));
            }
            return answer;
        };
        profile[0] = server.route("/user_info", view);
        // the nearby user after the one last viewed, viewed in turn
        server.route("/user/star_next", call -> {
            List<JsonObject> nearby = home.nearby(call.me());
            if (nearby.isEmpty()) {
                throw new BackendServer.Fail(404, "没有更多用户了");
            }
            int next = 0;
            for (int i = 0; i < nearby.size(); i++) {
                if (id(nearby.get(i)) == home.viewing.getOrDefault(id(call.me()), 0L)) {
                    next = (i + 1) % nearby.size();
                }
            }
            call.params.put("starid", "" + id(nearby.get(next)));
            call.params.put("from", "1");
            return view.answer(call);
        });
        // a greeting tells each user newly greeted
        BackendServer.Route[] hello = new BackendServer.Route[1];
        hello[0] = server.route("/user/say_hello", call -> {
            Set<Long> before = new HashSet<>(home.dating.greetedBy(id(call.me())));
            Object answer = hello[0].answer(call);
            for (long greeted : home.dating.greetedBy(id(call.me()))) {
                if (!before.contains(greeted)) {
                    home.notify(greeted, 2, call.me().get("nick").getAsString() + "向你暗送秋波", "", id(call.me()));
                }
            }
            return answer;
        });
        // starid: one user id or several joined by commas; op 1 follows them, 0 stops
        server.route("/star_follow_multiple", call -> {
            Set<Long> follows = home.dating.follows.computeIfAbsent(id(call.me()), id -> new HashSet<>());
            for (String star : ("" + call.get("starid")).split(",")) {
                long starId = star.matches("\\d+") ? Long.parseLong(star) : 0;
                if (!server.users.containsKey(starId) || starId == id(call.me())) {
                    throw new BackendServer.Fail(404, "用户不存在");
                }
                if (call.getInt("op", 1) == 0) {
                    follows.remove(starId);
                } else if (follows.add(starId)) {
                    home.notify(starId, 1, call.me().get("nick").getAsString() + "关注了你", "", id(call.me()));
                }
            }
            return new JsonObject();
        });
        // the dating user whose number (y_id) is the keyword; an empty list when there is none
        server.route("/discover_star", call -> {
            JsonObject me = call.me();
            for (JsonObject user : server.users.values()) {
                if (user.has("pnum") && user.get("y_id").getAsString().equals(call.get("keyword"))) {
                    return DatingRoutes.data("user", home.dating.forViewer(user, id(me)));
                }
            }
            return DatingRoutes.data("user", new JsonArray());
        });
        server.route("/user/album", call -> home.album(call.me()));
        server.route("/user/add_album", call -> {
            if (call.get("url") == null || call.get("url").isEmpty()) {
                throw new BackendServer.Fail(1, "没有图片");
            }
            home.addPhoto(id(call.me()), call.get("url"));
            return home.album(call.me());
        });
        server.route("/user/del_album", call -> {
            int index = call.getInt("index", -1);
            if (!home.dating.albums.getOrDefault(id(call.me()), new ArrayList<>()).removeIf(photo -> photo.get("index").getAsInt() == index)) {
                throw new BackendServer.Fail(404, "图片不存在");
            }
            return home.album(call.me());
        });
        // temporary credentials for the OSS bucket, and the bucket's address
        server.route("/aliyun/security_token", call -> {
            call.me();
            JsonObject credentials = new JsonObject();
            // The keys and token are random, so OSS would refuse them, and unlike real STS
            // credentials they carry no Expiration.
            credentials.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
            credentials.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            credentials.addProperty("SecurityToken", UUID.randomUUID().toString());
            JsonObject data = DatingRoutes.data("Credentials", credentials);
            data.add("url", home.seed.get("oss_url"));
            return data;
        });
    }

    private static long id(JsonObject user) {
        return user.get("user_id").getAsLong();
    }

    private List<JsonObject> notices(JsonObject me) {
        return notices.computeIfAbsent(id(me), id -> {
            List<JsonObject> official = new ArrayList<>();
            for (JsonElement notice : seed.getAsJsonArray("notices")) {
                official.add(notice.getAsJsonObject().deepCopy());
            }
            return official;
        });
    }

    private void notify(long userId, int type, String content, String url, long fromId) {
        JsonObject params = new JsonObject();
        params.addProperty("url", url);
        params.addProperty("user_id", "" + fromId);
        JsonObject notice = new JsonObject();
        notice.addProperty("content", content);
        notice.addProperty("msg_type", type);
        notice.add("msg_params", params);
        notices(server.users.get(userId)).add(0, notice);
    }

    /** The other dating users, the nearest first: the same city, then the same province, then the rest. */
    private List<JsonObject> nearby(JsonObject me) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : server.users.values()) {
            if (user.has("pnum") && id(user) != id(me)) {
                users.add(user);
            }
        }
        users.sort(Comparator.comparingInt((JsonObject user) -> -(near(me, user, "province") + near(me, user, "city")))
                .thenComparingLong(DatingHomeRoutes::id));
        return users;
    }

    private static int near(JsonObject me, JsonObject user, String place) {
        String mine = me.get(place).getAsString();
        return !mine.isEmpty() && mine.equals(user.get(place).getAsString()) ? 1 : 0;
    }

    private JsonObject album(JsonObject me) {
        return DatingRoutes.data("album", BackendServer.GSON.toJsonTree(dating.albums.getOrDefault(id(me), new ArrayList<>())));
    }

    /** Adds a photo to the user's album, under an index that none of its photos has. */
    private void addPhoto(long userId, String url) {
        List<JsonObject> album = dating.albums.computeIfAbsent(userId, id -> new ArrayList<>());
        int index = 0;
        for (JsonObject photo : album) {
            index = Math.max(index, photo.get("index").getAsInt() + 1);
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("url", url);
        photo.addProperty("index", index);
        album.add(photo);
    }
}
