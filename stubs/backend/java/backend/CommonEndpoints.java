package backend;

import com.google.gson.JsonObject;

/**
 * Endpoints every screen uses: the event reports (util.PointEvent), kept in the data's "events"
 * list in the order they arrive.
 */
class CommonEndpoints {

    static void register(final BackendServer server) {
        server.on("point_event", params -> {
            JsonObject event = new JsonObject();
            event.addProperty("event", params.get("event"));
            event.addProperty("values", params.getOrDefault("values", ""));
            server.list("events").add(event);
            return BackendServer.Reply.json(new JsonObject());
        });
    }
}
