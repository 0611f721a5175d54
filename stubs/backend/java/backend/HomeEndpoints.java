package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home tabs and the lists their rows open: the tabs' sections (home_movie, home_mix, home_tv),
 * the filter screen (screen_titles), movie lists a page at a time (movielists) and an artist's
 * titles (casts).
 */
class HomeEndpoints {

    static void register(final BackendServer server) {
        server.on("home_tab", params -> {
            String tab = params.get("tab");
            if (!server.data().has("home_" + tab)) {
                return BackendServer.Reply.error(404, "no tab " + tab);
            }
            return data(server.list("home_" + tab));
        });
        server.on("movie_screen", params -> {
            boolean movies = "1".equals(params.get("type"));
            String genre = params.getOrDefault("genres", "all");
            String release = params.getOrDefault("release", "all");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.list("screen_titles")) {
                JsonObject title = e.getAsJsonObject();
                if ((title.get("data_type").getAsInt() == 1) == movies
                        && ("all".equals(genre) || title.get("genres").getAsString().contains(genre))
                        && ("all".equals(release) || release.equals(title.get("release").getAsString()))) {
                    found.add(title);
                }
            }
            String key = "rating".equals(params.get("orderby")) ? "rate" : "latest".equals(params.get("orderby")) ? "release" : "views";
            found.sort(Comparator.comparingDouble((JsonObject t) -> t.get(key).getAsDouble()).reversed());
            JsonArray list = new JsonArray();
            found.forEach(list::add);
            return data(list);
        });
        server.on("movie_show_movie_list", params -> {
            JsonObject movieList = find(server.list("movielists"), params.get("id"));
            if (movieList == null) {
                return BackendServer.Reply.error(404, "no list " + params.get("id"));
            }
            JsonArray all = movieList.getAsJsonArray("movies_info");
            int size = Integer.parseInt(params.get("size"));
            int from = (Integer.parseInt(params.get("page")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            JsonObject info = new JsonObject();
            info.add("movies_info", page);
            JsonObject reply = new JsonObject();
            reply.add("data", info);
            return BackendServer.Reply.json(reply);
        });
        server.on("show_cast_movielist", params -> {
            JsonObject cast = find(server.list("casts"), params.get("id"));
            if (cast == null) {
                return BackendServer.Reply.error(404, "no artist " + params.get("id"));
            }
            JsonObject reply = new JsonObject();
            reply.add("data", cast);
            return BackendServer.Reply.json(reply);
        });
    }

    private static BackendServer.Reply data(JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.add("data", list);
        return BackendServer.Reply.json(reply);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
