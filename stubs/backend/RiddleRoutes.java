/*
 * Part of the backend stand-in (see BackendServer): the riddle part's paths, on seed data
 * riddle.json. See README, "stubs/".
 */
package backend;

import com.google.gson.JsonObject;

class RiddleRoutes {
    private final JsonObject seed = BackendServer.seed("riddle");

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
    }
}
