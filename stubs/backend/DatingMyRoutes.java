/*
 * Part of the backend stand-in (see BackendServer): the dating part's own-page paths, on
 * DatingRoutes' state and seed data dating_my.json: visitors, the earnings page, WeChat orders and
 * what a paid one gives, phone change, ID check and credit level, logout. An order stays unpaid
 * until WeChat tells of its payment at /pay/wx_notify, which only the WeChat pay stand-in does,
 * and only after a test's own WXAPIFactory.setPaid. See README, "stubs/".
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DatingMyRoutes {
    /** Visitors per page. */
    private static final int PAGE = 10;
    /** Profile fields that a full profile has filled in. */
    private static final String[] FULL_INFO = {"nick", "remark", "birthday", "province", "city", "height", "weight",
            "edu", "job", "income", "wedding"};

    private final JsonObject seed = BackendServer.seed("dating_my");
    /** WeChat orders by prepay id: user_id, goods_id, paid. */
    private final Map<String, JsonObject> orders = new HashMap<>();
    /** Each user's checked identity: name and id_no. */
    private final Map<Long, JsonObject> identities = new HashMap<>();

    static void register(BackendServer server) {
        DatingMyRoutes my = new DatingMyRoutes();
        DatingRoutes dating = DatingRoutes.running;
        // who viewed the user's profile, the latest first, page by page
        server.route("/user/visitor", call -> {
            long myId = call.me().get("user_id").getAsLong();
            List<Long> ids = new ArrayList<>(dating.visitors.getOrDefault(myId, Collections.emptySet()));
            Collections.reverse(ids);
            List<JsonObject> rows = new ArrayList<>();
            for (long id : ids) {
                rows.add(dating.forViewer(server.users.get(id), myId));
            }
            JsonObject data = BackendServer.page(rows, Math.max(1, call.getInt("page", 1)), PAGE, "rows");
            data.addProperty("totalItems", ids.size());
            return data;
        });
        // type 1: the user's earnings page
        server.route("/index/h5", call -> {
            JsonObject me = call.me();
            if (call.getInt("type", 0) != 1) {
                throw new BackendServer.Fail(404, "页面不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", my.seed.get("income").getAsString() + "?user_id=" + me.get("user_id"));
            return data;
        });
        // an unpaid order for the goods, signed for WeChat's app payment
        server.route("/pay/wx_order", call -> {
            JsonObject me = call.me();
            JsonObject goods = null;
            for (JsonElement each : dating.seed.getAsJsonArray("goods")) {
                if (each.getAsJsonObject().get("id").getAsString().equals(call.get("goods_id"))) {
                    goods = each.getAsJsonObject();
                }
            }
            if (goods == null) {
                throw new BackendServer.Fail(1, "商品不存在");
            }
            JsonObject wx = my.seed.getAsJsonObject("wx");
            Map<String, String> pay = new TreeMap<>();
            pay.put("appid", wx.get("appid").getAsString());
            pay.put("partnerid", wx.get("partnerid").getAsString());
            // The prepay id is made up here; WeChat's servers issue real ones, so WeChat knows
            // none of these.
            pay.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", "" + System.currentTimeMillis() / 1000);
            StringBuilder signed = new StringBuilder();
            pay.forEach((key, value) -> signed.append(key).append('=').append(value).append('&'));
            pay.put("sign", md5(signed + "key=" + wx.get("key").getAsString()));
            JsonObject order = new JsonObject();
            order.add("user_id", me.get("user_id"));
            order.add("goods_id", goods.get("id"));
            order.addProperty("paid", false);
            my.orders.put(pay.get("prepayid"), order);
            return pay;
        });
        // WeChat tells of a paid order: its coins or VIP go to the user, once
        server.route("/pay/wx_notify", call -> {
            JsonObject order = my.orders.get(call.get("prepayid"));
            if (order == null) {
                throw new BackendServer.Fail(1, "订单不存在");
            }
            if (!order.get("paid").getAsBoolean()) {
                order.addProperty("paid", true);
                long userId = order.get("user_id").getAsLong();
                JsonElement coins = my.seed.getAsJsonObject("goods_coins").get(order.get("goods_id").getAsString());
                if (coins != null) {
                    JsonObject user = server.users.get(userId);
                    user.addProperty("coins", user.get("coins").getAsInt() + coins.getAsInt());
                } else {
                    DatingRoutes.setVip(userId, true);
                }
            }
            return new JsonObject();
        });
        // the new phone, with the SMS code last sent to it
        server.route("/user/change_phone", call -> {
            JsonObject me = call.me();
            String phone = call.get("phone_num");
            String code = phone == null ? null : dating.codes.get(phone);
            if (code == null || !code.equals(call.get("sum"))) {
                throw new BackendServer.Fail(1, "验证码错误");
            }
            if (dating.byPhone(phone) != null) {
                throw new BackendServer.Fail(1, "该手机号已注册");
            }
            dating.codes.remove(phone);
            me.addProperty("pnum", phone);
            return new JsonObject();
        });
        // the user's name and ID number (18 characters, the last a digit or X)
        server.route("/user/credit_auth", call -> {
            JsonObject me = call.me();
            String name = call.get("name");
            String idNo = call.get("id_no");
            if (name == null || name.trim().isEmpty() || idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
                throw new BackendServer.Fail(1, "请填写正确的姓名和身份证号");
            }
            JsonObject identity = new JsonObject();
            identity.addProperty("name", name);
            identity.addProperty("id_no", idNo);
            my.identities.put(me.get("user_id").getAsLong(), identity);
            return new JsonObject();
        });
        // one star, two more for the ID check, one for three photos, one for a full profile
        server.route("/user/credit_info", call -> {
            JsonObject me = call.me();
            long myId = me.get("user_id").getAsLong();
            boolean isAuth = my.identities.containsKey(myId);
            boolean hasUploadPic = dating.albums.getOrDefault(myId, Collections.emptyList()).size() >= 3;
            boolean fullInfo = true;
            for (String key : FULL_INFO) {
                fullInfo &= me.has(key) && !me.get(key).getAsString().isEmpty();
            }
            JsonObject data = new JsonObject();
            data.addProperty("creditLevel", 1 + (isAuth ? 2 : 0) + (hasUploadPic ? 1 : 0) + (fullInfo ? 1 : 0));
            data.addProperty("isAuth", isAuth);
            data.addProperty("hasUploadPic", hasUploadPic);
            data.addProperty("fullInfo", fullInfo);
            return data;
        });
        // the user goes offline
        server.route("/user/logout", call -> {
            JsonObject me = call.me();
            me.addProperty("online", 0);
            me.addProperty("last_online", "" + System.currentTimeMillis() / 1000);
            return new JsonObject();
        });
    }

    /** WeChat's signature: the MD5 of the text, in upper-case hex. */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
