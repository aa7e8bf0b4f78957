/*
 * Part of the backend stand-in (see BackendServer): the dating part's paths, on seed data
 * dating.json: the launch texts, SMS codes and phone login, the IM signature, profiles and
 * avatars, coins, recommended users and greetings, goods. See README, "stubs/".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DatingRoutes {
    /** Users shown per recommended batch, and what changing the avatar costs a man. */
    private static final int BATCH = 8;
    private static final int HEAD_COST = 50;
    /** Profile fields a user sets as text; an account starts with each of them empty. */
    private static final String[] PROFILE = {"nick", "remark", "birthday", "province", "city", "height", "weight",
            "edu", "job", "income", "wedding", "age", "head_image", "expire_vip", "last_online"};
    /** The signs from the one that runs into January to the one that starts in December, and the day each starts. */
    private static final String SIGNS = "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯";
    private static final int[] SIGN_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    static DatingRoutes running;

    private final BackendServer server;
    final JsonObject seed = BackendServer.seed("dating");
    /** The SMS code last sent to each phone, until a login uses it. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Whom each user has greeted, and when they last did, by sender then receiver. */
    final Map<Long, Map<Long, Long>> greeted = new HashMap<>();
    /** The recommended batch each user was last shown. */
    private final Map<Long, List<Long>> shown = new HashMap<>();
    /** Whom each user follows. */
    final Map<Long, Set<Long>> follows = new HashMap<>();
    /** Who viewed each user's profile, the latest last. */
    final Map<Long, Set<Long>> visitors = new HashMap<>();
    /** Each user's album: photos {url, index}, in the order added. */
    final Map<Long, List<JsonObject>> albums = new HashMap<>();
    private final Random random = new Random();
    private final File heads;

    private DatingRoutes(BackendServer server) throws IOException {
        this.server = server;
        heads = Files.createTempDirectory("dating-heads").toFile();
        heads.deleteOnExit();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            account(user.getAsJsonObject());
        }
    }

    /** The code last sent to the phone and not used yet; null when none is. */
    public static String sentCode(String phone) {
        return running.codes.get(phone);
    }

    /** The ids of the recommended batch the user was last shown. */
    public static List<Long> lastBatch(long userId) {
        synchronized (running.server) {
            return new ArrayList<>(running.shown.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /** The users whom the user has greeted. */
    public static Set<Long> greeted(long userId) {
        synchronized (running.server) {
            return new HashSet<>(running.greetedBy(userId));
        }
    }

    /**
     * For a test's own call only: makes the user a VIP or not. Nothing in the app or stand-ins calls it,
     * but a VIP order paid after a test's own WXAPIFactory.setPaid (see DatingMyRoutes).
     */
    public static void setVip(long userId, boolean vip) {
        synchronized (running.server) {
            JsonObject user = running.server.users.get(userId);
            user.addProperty("is_vip", vip);
            user.addProperty("vip", vip ? 1 : 0);
        }
    }

    static void register(BackendServer server) throws IOException {
        DatingRoutes dating = new DatingRoutes(server);
        running = dating;
        server.route("/user_launch", call -> {
            JsonObject data = new JsonObject();
            data.add("agreement", dating.seed.get("agreement"));
            data.add("contact", dating.seed.get("contact"));
            return data;
        });
        server.route("/user_send_sum", call -> {
            String phone = call.get("phonenum");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new BackendServer.Fail(1, "请输入正确的手机号");
            }
            dating.codes.put(phone, String.format("%04d", dating.random.nextInt(10000)));
            return new JsonObject();
        });
        // phone and SMS code: the account of that phone, made on its first login
        server.route("/user_login", call -> {
            String phone = call.get("phone_num");
            String code = phone == null ? null : dating.codes.get(phone);
            if (code == null || !code.equals(call.get("sum"))) {
                throw new BackendServer.Fail(1, "验证码错误");
            }
            dating.codes.remove(phone);
            JsonObject user = dating.byPhone(phone);
            boolean isNew = user == null;
            if (isNew) {
                JsonObject fields = new JsonObject();
                fields.addProperty("pnum", phone);
                user = dating.account(fields);
            }
            JsonObject info = user.deepCopy();
            info.addProperty("is_new_account", isNew ? 1 : 0);
            return data("user_info", info);
        });
        server.route("/tls_gen_sig", call -> {
            if (!call.me().get("user_id").getAsString().equals(call.get("userid"))) {
                throw new BackendServer.Fail(1, "只能为自己签名");
            }
            JsonObject data = new JsonObject();
            // A random UUID here, not a signature any IM service could verify.
            data.addProperty("sig", UUID.randomUUID().toString());
            return data;
        });
        // the profile's fields, or the avatar (file); a man pays for each avatar of a dating account
        server.route("/user/modify", call -> {
            JsonObject me = call.me();
            BackendServer.Upload file = call.files.get("file");
            if (file != null) {
                if (me.has("pnum") && me.get("gender").getAsInt() != 2) {
                    int coins = me.get("coins").getAsInt();
                    if (coins < HEAD_COST) {
                        throw new BackendServer.Fail(514, "爱币不足");
                    }
                    me.addProperty("coins", coins - HEAD_COST);
                }
                File head = new File(dating.heads, me.get("user_id") + "-" + System.nanoTime() + "-" + file.filename);
                Files.write(head.toPath(), file.bytes);
                head.deleteOnExit();
                me.addProperty("head_image", head.toURI().toString());
                me.addProperty("head_auth", 1);
            }
            for (String key : PROFILE) {
                if (call.get(key) != null) {
                    me.addProperty(key, call.get(key));
                }
            }
            if (call.get("gender") != null) {
                me.addProperty("gender", call.getInt("gender", 1));
            }
            age(me);
            return data("user_info", me);
        });
        server.route("/user/rich", call -> {
            JsonObject me = call.me();
            JsonObject data = new JsonObject();
            data.add("a_coins", me.get("coins"));
            data.add("a_bean", me.get("a_bean"));
            data.add("head_auth", me.get("head_auth"));
            return data;
        });
        // a batch of dating users of the other sex whom the user has not greeted, in turn: each batch
        // starts after the last one shown, and wraps round
        server.route("/user/recommend", call -> {
            JsonObject me = call.me();
            long myId = me.get("user_id").getAsLong();
            int gender = me.has("gender") ? me.get("gender").getAsInt() : 0;
            List<JsonObject> candidates = new ArrayList<>();
            for (JsonObject user : server.users.values()) {
                long id = user.get("user_id").getAsLong();
                if (user.has("pnum") && id != myId && !dating.greetedBy(myId).contains(id)
                        && (gender == 0 || user.get("gender").getAsInt() != gender)) {
                    candidates.add(user);
                }
            }
            candidates.sort(Comparator.comparingLong(user -> user.get("user_id").getAsLong()));
            List<Long> before = dating.shown.getOrDefault(myId, new ArrayList<>());
            int start = 0;
            while (start < candidates.size() && !before.isEmpty()
                    && candidates.get(start).get("user_id").getAsLong() <= before.get(before.size() - 1)) {
                start++;
            }
            JsonArray rows = new JsonArray();
            List<Long> batch = new ArrayList<>();
            for (int i = 0; i < Math.min(BATCH, candidates.size()); i++) {
                JsonObject user = candidates.get((start + i) % candidates.size());
                JsonObject row = new JsonObject();
                row.add("user_id", user.get("user_id"));
                row.add("head_image", user.get("head_image"));
                rows.add(row);
                batch.add(user.get("user_id").getAsLong());
            }
            dating.shown.put(myId, batch);
            return data("rows", rows);
        });
        // starid: one user id or several joined by commas
        server.route("/user/say_hello", call -> {
            long myId = call.me().get("user_id").getAsLong();
            for (String id : ("" + call.get("starid")).split(",")) {
                if (id.matches("\\d+") && server.users.containsKey(Long.parseLong(id)) && Long.parseLong(id) != myId) {
                    dating.greet(myId, Long.parseLong(id));
                }
            }
            return new JsonObject();
        });
        // a user's profile for the viewer: follow and greeting state, album; from 1 is a profile
        // view, which another user's profile counts as a visit
        server.route("/user_info", call -> {
            long myId = call.me().get("user_id").getAsLong();
            JsonObject user = server.users.get(Long.parseLong(call.get("starid")));
            if (user == null) {
                throw new BackendServer.Fail(404, "用户不存在");
            }
            long id = user.get("user_id").getAsLong();
            if (id != myId && call.getInt("from", 0) == 1) {
                Set<Long> seen = dating.visitors.computeIfAbsent(id, key -> new LinkedHashSet<>());
                seen.remove(myId);
                seen.add(myId);
            }
            return data("user", dating.forViewer(user, myId));
        });
        // type 0 coin packages, 1 VIP packages; one page
        server.route("/goods/list", call -> {
            call.me();
            JsonArray rows = new JsonArray();
            for (JsonElement goods : dating.seed.getAsJsonArray("goods")) {
                if (goods.getAsJsonObject().get("type").getAsInt() == call.getInt("type", 0)) {
                    rows.add(goods);
                }
            }
            JsonObject data = data("rows", rows);
            data.addProperty("totalPage", 1);
            return data;
        });
    }

    /** A dating account: a new user with the given fields, and every profile field it lacks empty. */
    private JsonObject account(JsonObject fields) {
        for (String key : PROFILE) {
            // BackendServer names a user without a nick
            if (!fields.has(key) && !key.equals("nick")) {
                fields.addProperty(key, "");
            }
        }
        for (String key : new String[] {"gender", "online"}) {
            if (!fields.has(key)) {
                fields.addProperty(key, 1);
            }
        }
        for (String key : new String[] {"vip", "coins", "a_bean", "head_auth"}) {
            fields.addProperty(key, 0);
        }
        fields.addProperty("is_vip", false);
        age(fields);
        JsonObject user = server.newUser(fields);
        user.add("y_id", user.get("user_id"));
        return user;
    }

    /** Sets the user's age and sign from the birthday, when it has one (seconds since 1970). */
    private static void age(JsonObject user) {
        String birthday = user.has("birthday") ? user.get("birthday").getAsString() : "";
        if (birthday.matches("\\d+")) {
            LocalDate born = Instant.ofEpochSecond(Long.parseLong(birthday)).atZone(ZoneId.systemDefault()).toLocalDate();
            user.addProperty("age", "" + Period.between(born, LocalDate.now()).getYears());
            // a sign starts on the month's day in SIGN_STARTS; before it, the previous sign runs
            int sign = born.getDayOfMonth() < SIGN_STARTS[born.getMonthValue() - 1] ? born.getMonthValue() - 1 : born.getMonthValue();
            user.addProperty("astro", SIGNS.substring(sign * 2, sign * 2 + 2) + "座");
        }
    }

    JsonObject byPhone(String phone) {
        for (JsonObject user : server.users.values()) {
            if (user.has("pnum") && user.get("pnum").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** A copy of the user as the viewer sees it: follow and greeting state, and the album. */
    JsonObject forViewer(JsonObject user, long viewerId) {
        long id = user.get("user_id").getAsLong();
        JsonObject copy = user.deepCopy();
        copy.remove("token");
        copy.addProperty("is_follow", follows.getOrDefault(viewerId, new HashSet<>()).contains(id) ? 1 : 0);
        copy.addProperty("has_chat", greetedBy(viewerId).contains(id) ? 1 : 0);
        JsonArray album = new JsonArray();
        for (JsonObject photo : albums.getOrDefault(id, new ArrayList<>())) {
            album.add(photo);
        }
        copy.add("album", album);
        return copy;
    }

    /** Whom the user has greeted. */
    Set<Long> greetedBy(long userId) {
        return greeted.computeIfAbsent(userId, id -> new HashMap<>()).keySet();
    }

    /** Records a greeting from one user to another, now. */
    void greet(long from, long to) {
        greeted.computeIfAbsent(from, id -> new HashMap<>()).put(to, System.currentTimeMillis());
    }

    static JsonObject data(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return data;
    }
}
