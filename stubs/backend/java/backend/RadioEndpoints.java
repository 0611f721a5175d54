package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The radio's endpoints, over the data's "radio_countries" (country_code, countryname,
 * by_location_flag), "radio_stations" (id, radio_name, genres, logo100x100, logo300x300, url,
 * country_code, category, genre_id, topic_id, district), "radio_genres" and "radio_topics" (id,
 * genres_name). A station url without a scheme is served here: radio_stream?id= plays a tone.
 */
class RadioEndpoints {

    private static final String[] HOME_CATEGORIES = {"top", "talk", "news", "comedy", "sports"};

    static void register(final BackendServer server) {
        server.on("getRadioCountry", params -> {
            JsonObject reply = new JsonObject();
            reply.add("data", server.list("radio_countries"));
            return BackendServer.Reply.json(reply);
        });

        server.on("getRadioHomeInfo", params -> {
            JsonObject country = country(server, params.get("country_code"));
            if (country == null) {
                return BackendServer.Reply.error(404, "no radio for country " + params.get("country_code"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("by_location_flag", country.has("by_location_flag") ? country.get("by_location_flag").getAsInt() : 0);
            data.addProperty("countryname", str(country, "countryname"));
            for (String category : HOME_CATEGORIES) {
                JsonObject section = new JsonObject();
                section.addProperty("title", category);
                JsonArray info = new JsonArray();
                for (JsonObject station : stations(server, params.get("country_code"))) {
                    if (category.equals(str(station, "category"))) {
                        info.add(station(server, station));
                    }
                }
                section.add("info", info);
                data.add(category + "_data", section);
            }
            data.add("topic_data", server.list("radio_topics"));
            data.add("genres_data", server.list("radio_genres"));
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return BackendServer.Reply.json(reply);
        });

        server.on("getRadioPlaylist", params -> {
            String category = params.getOrDefault("category", "");
            String keyword = params.getOrDefault("keyword", "");
            String field;
            switch (category) {
                case "district_no_mainpage":
                    field = "category";
                    keyword = "";
                    break;
                case "district":
                    field = "district";
                    break;
                case "genres":
                    field = "genre_id";
                    break;
                case "topic":
                    field = "topic_id";
                    break;
                default:
                    return BackendServer.Reply.error(400, "no radio category " + category);
            }
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            int size = Integer.parseInt(params.getOrDefault("size", "20"));
            JsonArray radiolist = new JsonArray();
            int index = 0;
            for (JsonObject station : stations(server, params.get("country_code"))) {
                if (keyword.equals(str(station, field)) && index++ >= (page - 1) * size && radiolist.size() < size) {
                    radiolist.add(station(server, station));
                }
            }
            JsonObject data = new JsonObject();
            data.add("radiolist", radiolist);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return BackendServer.Reply.json(reply);
        });

        server.on("getRadioGenres", params -> {
            JsonArray tiles;
            if ("11".equals(params.get("type"))) {
                tiles = server.list("radio_genres");
            } else if ("10".equals(params.get("type"))) {
                Set<String> districts = new LinkedHashSet<>();
                for (JsonObject station : stations(server, params.get("country_code"))) {
                    if (!str(station, "district").isEmpty()) {
                        districts.add(str(station, "district"));
                    }
                }
                tiles = new JsonArray();
                for (String district : districts) {
                    JsonObject tile = new JsonObject();
                    tile.addProperty("id", district);
                    tile.addProperty("genres_name", district);
                    tiles.add(tile);
                }
            } else {
                return BackendServer.Reply.error(400, "no radio tiles of type " + params.get("type"));
            }
            JsonObject reply = new JsonObject();
            reply.add("data", tiles);
            return BackendServer.Reply.json(reply);
        });

        server.on("radio_stream", params -> {
            for (JsonElement element : server.list("radio_stations")) {
                if (str(element.getAsJsonObject(), "id").equals(params.get("id"))) {
                    return new BackendServer.Reply(200, "audio/wav", tone(30));
                }
            }
            return BackendServer.Reply.error(404, "no station " + params.get("id"));
        });
    }

    private static JsonObject country(BackendServer server, String code) {
        for (JsonElement element : server.list("radio_countries")) {
            if (str(element.getAsJsonObject(), "country_code").equalsIgnoreCase(String.valueOf(code))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Iterable<JsonObject> stations(BackendServer server, String countryCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.list("radio_stations")) {
            if (str(element.getAsJsonObject(), "country_code").equalsIgnoreCase(String.valueOf(countryCode))) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The station as the app gets it, its stream address made absolute. */
    private static JsonObject station(BackendServer server, JsonObject station) {
        JsonObject copy = station.deepCopy();
        String url = str(station, "url");
        if (!url.isEmpty() && !url.contains("://")) {
            copy.addProperty("url", server.url() + url);
        }
        return copy;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** seconds of a 440 Hz tone as an 8 kHz, 8-bit mono WAV file. */
    private static byte[] tone(int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        header.put("data".getBytes()).putInt(samples);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.write(header.array(), 0, 44);
        for (int i = 0; i < samples; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }
}
