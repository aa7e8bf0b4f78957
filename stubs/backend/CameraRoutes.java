/*
 * Part of the backend stand-in (see BackendServer): the camera part's paths, on seed data
 * camera.json. See README, "stubs/".
 */
package backend;

import com.google.gson.JsonObject;

public class CameraRoutes {
    private final JsonObject seed = BackendServer.seed("camera");

    public static void register(BackendServer server) {
        CameraRoutes camera = new CameraRoutes();
        // the photo and video templates
        server.route("/audio/video", call -> {
            JsonObject data = new JsonObject();
            data.add("videos", camera.seed.get("templates"));
            return data;
        });
    }
}
