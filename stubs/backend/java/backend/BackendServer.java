package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement of the app's backend server, which can't be had here: a plain HTTP server on this
 * machine (loopback, a free port) that serves each endpoint the app calls (mvc.common.AppNetApi posts
 * its form to /name) from the JSON data it is given at start, and stores what the app posts so that
 * a later read sees it. Each area of the app registers its endpoints in its own class (see the
 * constructor). A request for an endpoint it doesn't serve, or for a record it doesn't hold, is
 * refused with an HTTP error, which the app handles as a failure.
 */
public class BackendServer {

    /** One endpoint: computes the reply from the request's parameters and the server's data. */
    public interface Endpoint {
        Reply handle(Map<String, String> params) throws Exception;
    }

    /** An HTTP reply. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply error(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", String.valueOf(message).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public BackendServer(JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        CommonEndpoints.register(this);
        MusicEndpoints.register(this);
        HomeEndpoints.register(this);
        TvSeriesEndpoints.register(this);
        AdEndpoints.register(this);
        MyMoviesEndpoints.register(this);
        MoviePlayerEndpoints.register(this);
        RadioEndpoints.register(this);
        CloudMusicEndpoints.register(this);
    }

    /** Starts a server on a free loopback port with the data in the given JSON file. */
    public static BackendServer start(Path dataFile) throws IOException {
        return start(JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public static BackendServer start(JsonObject data) throws IOException {
        BackendServer server = new BackendServer(data);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app is pointed at (util.Config's BACKEND_URL setting). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The data the server holds; endpoints read it and add to it. */
    public synchronized JsonObject data() {
        return data;
    }

    /** The named list in the data, made empty when missing. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                reply = Reply.error(404, "no endpoint " + path);
            } else {
                synchronized (this) {
                    reply = endpoint.handle(params);
                }
            }
        } catch (Exception e) {
            reply = Reply.error(500, e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
