package backend;

import com.google.gson.JsonObject;

/**
 * Endpoints of the remote switches and the remove-ads tab: the switches (data "switches"), invite
 * progress (data "invite".cnts friends to invite, one "invited" record per friend who joined), the
 * invite link to share (data "invite".text) and the link's visits, kept in "invite_visits".
 */
class AdEndpoints {

    static void register(final BackendServer server) {
        server.on("getBussinessDownLoad", params -> {
            if (!server.data().has("switches")) {
                return BackendServer.Reply.error(404, "no switches");
            }
            return reply(server.data().get("switches").getAsJsonObject());
        });
        server.on("verify_sharelink", params -> {
            JsonObject invite = invite(server);
            if (invite == null) {
                return BackendServer.Reply.error(404, "no invite");
            }
            JsonObject progress = new JsonObject();
            progress.addProperty("cnts", invite.get("cnts").getAsInt());
            progress.addProperty("cur_cnts", server.list("invited").size());
            return reply(progress);
        });
        server.on("take_part_info", params -> {
            JsonObject invite = invite(server);
            if (invite == null) {
                return BackendServer.Reply.error(404, "no invite");
            }
            JsonObject share = new JsonObject();
            share.addProperty("invite_link", server.url() + "invite?idfa=");
            share.addProperty("invite_text", invite.get("text").getAsString());
            share.addProperty("client_ip", java.net.URI.create(server.url()).getHost());
            return reply(share);
        });
        server.on("invite", params -> {
            server.list("invite_visits").add(BackendServer.GSON.toJsonTree(params));
            return BackendServer.Reply.json(new JsonObject());
        });
    }

    private static JsonObject invite(BackendServer server) {
        return server.data().has("invite") ? server.data().getAsJsonObject("invite") : null;
    }

    private static BackendServer.Reply reply(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.add("data", data);
        return BackendServer.Reply.json(body);
    }
}
