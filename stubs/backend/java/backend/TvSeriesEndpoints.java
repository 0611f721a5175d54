package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The TV series: a series' seasons and episodes (tv_detail, from the data's "series" list), the
 * shared links of an episode (tv_own_link, from "tv_links" by watch id) and the links the player
 * reports as working (tv_link_share), which are stored there so a later tv_own_link gives them.
 */
class TvSeriesEndpoints {

    static void register(final BackendServer server) {
        server.on("tv_detail", params -> {
            for (JsonElement series : server.list("series")) {
                if (series.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                    return data(series);
                }
            }
            return BackendServer.Reply.error(404, "no series " + params.get("id"));
        });
        server.on("tv_own_link", params -> {
            JsonObject links = links(server).getAsJsonObject(params.getOrDefault("watch_id", ""));
            return links == null ? BackendServer.Reply.error(404, "no link") : data(links);
        });
        server.on("tv_link_share", params -> {
            String id = params.getOrDefault("id", "");
            if (!links(server).has(id)) {
                links(server).add(id, new JsonObject());
            }
            String type = params.getOrDefault("type", "");
            links(server).getAsJsonObject(id).addProperty(type.startsWith("mflx") ? type : "v_" + type, params.get("link"));
            return BackendServer.Reply.json(new JsonObject());
        });
    }

    private static JsonObject links(BackendServer server) {
        if (!server.data().has("tv_links")) {
            server.data().add("tv_links", new JsonObject());
        }
        return server.data().getAsJsonObject("tv_links");
    }

    private static BackendServer.Reply data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return BackendServer.Reply.json(reply);
    }
}
