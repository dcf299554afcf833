package cn.pelveno.host.server;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The attribution service (attribution.example) as the app's AppsFlyerTracker.deleteData calls
 * it: POST /api/v1/delete {uid, app} deletes what is collected under that install id and answers
 * {"code": "0"} (the code is text, as DeleteUserCallback reads it); a request without both ids is
 * refused with code "400". This server collects nothing itself (the attribution SDK is a
 * recording stand-in), so it has nothing to delete.
 */
public class AttributionHandler extends HostHandler {
    public AttributionHandler() {
        super("attribution.example");
    }

    @Override
    public String[] paths() {
        return new String[] {"/api/v1/"};
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (!exchange.path().equals("/api/v1/delete") || !exchange.method().equals("POST")) {
            return false;
        }
        JsonObject body = Requests.jsonBody(exchange);
        String uid = Requests.string(body, "uid");
        String app = Requests.string(body, "app");
        JsonObject answer = new JsonObject();
        if (uid == null || uid.isEmpty() || app == null || app.isEmpty()) {
            answer.addProperty("code", "400");
            answer.addProperty("msg", "uid and app are required");
            Requests.json(exchange, 400, answer);
            return true;
        }
        answer.addProperty("code", "0");
        answer.addProperty("msg", "deleted");
        exchange.sendJson(answer);
        return true;
    }
}
