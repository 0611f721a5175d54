package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cloud music list (data.DataSource): the data's "mydl" list of
 * {id, uid, title, artist, ytbid, video_type}. syncMydlList gives the entries of a uid;
 * syncMydlOperDel removes the entries asked ("list": [{id, video_type, ytbid}]), and is refused
 * when one of them is not the uid's.
 */
class CloudMusicEndpoints {

    static void register(final BackendServer server) {
        server.on("syncMydlList", params -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("mydl")) {
                if (params.getOrDefault("uid", "").equals(e.getAsJsonObject().get("uid").getAsString())) {
                    out.add(e);
                }
            }
            return reply(out);
        });
        server.on("syncMydlOperDel", params -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement asked : JsonParser.parseString(params.getOrDefault("list", "[]")).getAsJsonArray()) {
                JsonElement entry = find(server.list("mydl"), params.getOrDefault("uid", ""), asked.getAsJsonObject().get("id").getAsInt());
                if (entry == null) {
                    return BackendServer.Reply.error(404, "no entry " + asked);
                }
                found.add(entry);
            }
            for (JsonElement entry : found) {
                server.list("mydl").remove(entry);
            }
            return reply(null);
        });
    }

    private static JsonElement find(JsonArray list, String uid, int id) {
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("id").getAsInt() == id && uid.equals(entry.get("uid").getAsString())) {
                return e;
            }
        }
        return null;
    }

    private static BackendServer.Reply reply(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        if (data != null) {
            out.add("data", data);
        }
        return BackendServer.Reply.json(out);
    }
}
