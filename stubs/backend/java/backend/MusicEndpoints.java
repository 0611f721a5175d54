package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The music and podcast endpoints (data.AppRepository, util.ShareUtils). Data lists:
 * "music_playlists" [{id, name, tag, tag_id, cover, play_cnts, kind: mood|recommend|user, songs: [song ids]}],
 * "songs" [{youtube_id, song_name, artist_name, file}] (file: a name in "media", or a full address),
 * "podcast_subs" [{id, name, authorname, cover, episodes: [titles]}]; favourites are kept in "favorites".
 */
class MusicEndpoints {

    static void register(final BackendServer server) {
        // The playlists of a kind and/or a tag, without their songs.
        server.on("music_playlists", params -> {
            String kind = params.getOrDefault("kind", "");
            String tagId = params.getOrDefault("tag_id", "");
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("music_playlists")) {
                JsonObject playlist = e.getAsJsonObject().deepCopy();
                if ((kind.isEmpty() || kind.equals(str(playlist, "kind"))) && (tagId.isEmpty() || tagId.equals(str(playlist, "tag_id")))) {
                    playlist.remove("songs");
                    out.add(playlist);
                }
            }
            return data(out);
        });
        server.on("playlist_songs", params -> {
            JsonObject playlist = find(server.list("music_playlists"), "id", params.get("id"));
            if (playlist == null) {
                return BackendServer.Reply.error(404, "no playlist " + params.get("id"));
            }
            JsonArray songs = new JsonArray();
            if (playlist.has("songs")) {
                for (JsonElement id : playlist.getAsJsonArray("songs")) {
                    JsonObject song = find(server.list("songs"), "youtube_id", id.getAsString());
                    if (song != null) {
                        songs.add(song);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("name", str(playlist, "name"));
            data.add("songs_info", songs);
            return data(data);
        });
        // Songs whose name or artist holds the word (any case).
        server.on("song_search", params -> {
            String word = params.getOrDefault("word", "").toLowerCase();
            JsonArray songs = new JsonArray();
            for (JsonElement e : server.list("songs")) {
                JsonObject song = e.getAsJsonObject();
                if (str(song, "song_name").toLowerCase().contains(word) || str(song, "artist_name").toLowerCase().contains(word)) {
                    songs.add(song);
                }
            }
            JsonObject data = new JsonObject();
            data.add("songs_info", songs);
            return data(data);
        });
        server.on("song_url", params -> {
            JsonObject song = find(server.list("songs"), "youtube_id", params.get("youtube_id"));
            if (song == null) {
                return BackendServer.Reply.error(404, "no song " + params.get("youtube_id"));
            }
            String file = str(song, "file");
            JsonObject out = new JsonObject();
            out.addProperty("url", file.contains("://") ? file : server.url() + "media/" + file);
            return BackendServer.Reply.json(out);
        });
        // Adds the songs (ids, comma separated) to a playlist; refused when any is unknown.
        server.on("playlist_add_song", params -> {
            JsonObject playlist = find(server.list("music_playlists"), "id", params.get("playlist_id"));
            if (playlist == null) {
                return BackendServer.Reply.error(404, "no playlist " + params.get("playlist_id"));
            }
            if (!playlist.has("songs")) {
                playlist.add("songs", new JsonArray());
            }
            return addSongs(server, playlist.getAsJsonArray("songs"), params.get("ids"));
        });
        server.on("favorite_add", params -> addSongs(server, server.list("favorites"), params.get("ids")));
        // The saved shows, each with the address of its feed on this server.
        server.on("podcast_sub_list", params -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("podcast_subs")) {
                JsonObject show = e.getAsJsonObject().deepCopy();
                show.remove("episodes");
                show.addProperty("url", server.url() + "podcast_feed?id=" + str(show, "id"));
                out.add(show);
            }
            return BackendServer.Reply.json(out);
        });
        // A show's RSS feed, its episodes as items.
        server.on("podcast_feed", params -> {
            JsonObject show = find(server.list("podcast_subs"), "id", params.get("id"));
            if (show == null) {
                return BackendServer.Reply.error(404, "no show " + params.get("id"));
            }
            StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                    .append(escape(str(show, "name"))).append("</title>");
            if (show.has("episodes")) {
                for (JsonElement title : show.getAsJsonArray("episodes")) {
                    rss.append("<item><title>").append(escape(title.getAsString())).append("</title></item>");
                }
            }
            rss.append("</channel></rss>");
            return new BackendServer.Reply(200, "application/rss+xml; charset=utf-8", rss.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static BackendServer.Reply addSongs(BackendServer server, JsonArray into, String ids) {
        String[] list = ids == null ? new String[0] : ids.split(",");
        for (String id : list) {
            if (find(server.list("songs"), "youtube_id", id) == null) {
                return BackendServer.Reply.error(404, "no song " + id);
            }
        }
        for (String id : list) {
            into.add(id);
        }
        return BackendServer.Reply.json(new JsonObject());
    }

    private static BackendServer.Reply data(JsonElement data) {
        JsonObject out = new JsonObject();
        out.add("data", data);
        return BackendServer.Reply.json(out);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
