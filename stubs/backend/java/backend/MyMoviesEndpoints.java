package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * My movies and the trailer page: a movie's detail (movie_date_detail, from the data's "movies"
 * list by id, with its "data_2" modules) and which favourite series have new episodes
 * (is_my_tt_update, from the "tt_updates" list, for the comma-separated ids asked), and the movie
 * files that the download service fetches.
 */
class MyMoviesEndpoints {

    static void register(final BackendServer server) {
        // The movie files that downloads fetch: each entry of the data's "media" object is served
        // at /media/<name> with its text as the file's bytes.
        if (server.data().has("media")) {
            for (final java.util.Map.Entry<String, JsonElement> file : server.data().getAsJsonObject("media").entrySet()) {
                server.on("media/" + file.getKey(), params -> new BackendServer.Reply(200, "video/mp4",
                        file.getValue().getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            }
        }
        server.on("movie_date_detail", params -> {
            for (JsonElement element : server.list("movies")) {
                JsonObject movie = element.getAsJsonObject();
                if (movie.has("id") && movie.get("id").getAsString().equals(params.get("id"))) {
                    JsonObject reply = new JsonObject();
                    reply.add("data", movie);
                    if (movie.has("data_2")) {
                        reply.add("data_2", movie.get("data_2"));
                    }
                    return BackendServer.Reply.json(reply);
                }
            }
            return BackendServer.Reply.error(404, "no movie " + params.get("id"));
        });
        server.on("is_my_tt_update", params -> {
            List<String> ids = Arrays.asList(params.getOrDefault("ids", "").split(","));
            JsonArray data = new JsonArray();
            for (JsonElement element : server.list("tt_updates")) {
                if (ids.contains(element.getAsJsonObject().get("ttid").getAsString())) {
                    data.add(element);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return BackendServer.Reply.json(reply);
        });
    }
}
