package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The movie player: the stream pages its parsers scrape (the data's "pages", served at
 * /pages/<name>, "{host}" standing for this server), the links found in a page (movie_src_link,
 * mflx_ss3, mflx_rsrc_link), the TB source (sendurl, tbsource, from "tb_links"), the subtitles
 * (video_subtitle, from "subtitles", each one's .srt served zipped at /subtitle_zip), and what the
 * player posts (movie_link_share, commit_user_feedback_new).
 */
class MoviePlayerEndpoints {

    /** A labelled link in a page, as "label":"url". */
    private static final Pattern LABELLED_LINK = Pattern.compile(
            "\"(v_1080p|v_720p|v_360p|v_1080p_2|v_720p_2|v_360p_2|Hydrax|HLS|Uptobox)\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern WATCH_LINK = Pattern.compile("href=\"([^\"]*/watch-movie/[^\"]*)\"");
    private static final Pattern M3U8 = Pattern.compile("(https?://[^\"'\\s]+\\.m3u8)");

    static void register(final BackendServer server) {
        if (server.data().has("pages")) {
            for (final Map.Entry<String, JsonElement> page : server.data().getAsJsonObject("pages").entrySet()) {
                server.on("pages/" + page.getKey(), params -> new BackendServer.Reply(200, "text/html; charset=utf-8",
                        page.getValue().getAsString().replace("{host}", server.url()).getBytes(StandardCharsets.UTF_8)));
            }
        }
        server.on("movie_src_link", params -> {
            JsonObject links = new JsonObject();
            Matcher m = LABELLED_LINK.matcher(params.getOrDefault("src", ""));
            while (m.find()) {
                links.addProperty(m.group(1), m.group(2));
            }
            return links.size() == 0 ? BackendServer.Reply.error(404, "no link") : data(links);
        });
        server.on("mflx_ss3", params -> {
            Matcher m = WATCH_LINK.matcher(params.getOrDefault("text", ""));
            if (!m.find()) {
                return BackendServer.Reply.error(404, "no watch link");
            }
            String link = m.group(1);
            JsonObject watch = new JsonObject();
            watch.addProperty("watch_link", link.startsWith("http") ? link : server.url() + link.replaceFirst("^/", ""));
            return data(watch);
        });
        server.on("mflx_rsrc_link", params -> {
            String url = params.getOrDefault("url", "");
            String link = null;
            if ("1".equals(params.get("type"))) {
                link = url.isEmpty() ? null : url;
            } else {
                Matcher m = M3U8.matcher(url);
                if (m.find()) {
                    link = m.group(1);
                }
            }
            if (link == null) {
                return BackendServer.Reply.error(404, "no link");
            }
            JsonObject stream = new JsonObject();
            stream.addProperty("v_link", link);
            return data(stream);
        });
        server.on("sendurl", params -> {
            JsonObject tb = server.data().has("tb_links") ? server.data().getAsJsonObject("tb_links") : new JsonObject();
            String api = params.getOrDefault("url", "");
            return tb.has(api) ? new BackendServer.Reply(200, "text/plain; charset=utf-8", api.getBytes(StandardCharsets.UTF_8))
                    : BackendServer.Reply.error(404, "no tb source");
        });
        server.on("tbsource", params -> {
            JsonObject tb = server.data().has("tb_links") ? server.data().getAsJsonObject("tb_links") : new JsonObject();
            String api = params.getOrDefault("url", "");
            if (!tb.has(api)) {
                return BackendServer.Reply.error(404, "no tb source");
            }
            JsonObject manifest = new JsonObject();
            manifest.addProperty("manifest", tb.get(api).getAsString().replace("{host}", server.url()));
            return data(manifest);
        });
        server.on("video_subtitle", params -> {
            JsonArray subtitles = new JsonArray();
            for (JsonElement element : server.list("subtitles")) {
                JsonObject subtitle = element.getAsJsonObject();
                if (subtitle.get("id").getAsString().equals(params.get("id"))) {
                    JsonObject entry = subtitle.deepCopy();
                    entry.remove("srt");
                    entry.addProperty("sub", server.url() + "subtitle_zip?id=" + params.get("id") + "&lang=" + subtitle.get("lang").getAsString());
                    subtitles.add(entry);
                }
            }
            if (subtitles.size() == 0) {
                return BackendServer.Reply.error(404, "fail");
            }
            JsonObject list = new JsonObject();
            list.add("subtitle", subtitles);
            return data(list);
        });
        server.on("subtitle_zip", params -> {
            for (JsonElement element : server.list("subtitles")) {
                JsonObject subtitle = element.getAsJsonObject();
                if (subtitle.get("id").getAsString().equals(params.get("id"))
                        && subtitle.get("lang").getAsString().equals(params.get("lang"))) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                        zip.putNextEntry(new ZipEntry("movie." + params.get("id") + "." + params.get("lang") + ".srt"));
                        zip.write(subtitle.get("srt").getAsString().getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                    return new BackendServer.Reply(200, "application/zip", bytes.toByteArray());
                }
            }
            return BackendServer.Reply.error(404, "no subtitle");
        });
        server.on("movie_link_share", params -> store(server, "link_shares", params));
        server.on("commit_user_feedback_new", params -> store(server, "feedback", params));
    }

    private static BackendServer.Reply store(BackendServer server, String list, Map<String, String> params) {
        server.list(list).add(BackendServer.GSON.toJsonTree(params));
        return BackendServer.Reply.json(new JsonObject());
    }

    private static BackendServer.Reply data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return BackendServer.Reply.json(reply);
    }
}
