package cn.pelveno.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The ads config server (ads-config.example) from ads/ad_config.json: queryAdInfo answers the ad
 * places of the app id asked for, each with its ad sources by weight, in the form that the ads
 * module's PriorityConfigManager reads and stores.
 */
public class AdConfigHandler extends HostHandler {
    private JsonObject apps;

    public AdConfigHandler() {
        super("ads-config.example");
    }

    @Override
    public String[] paths() {
        return new String[] {"/v1/adv/"};
    }

    @Override
    public void start(ServerFiles files) throws IOException {
        apps = files.json("ads/ad_config.json").getAsJsonObject();
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (!exchange.path().equals("/v1/adv/queryAdInfo")) {
            return false;
        }
        String appId = exchange.param("appId");
        JsonArray places = appId != null && apps.has(appId) ? apps.getAsJsonArray(appId) : new JsonArray();
        exchange.sendJson(Exchange.ok(places));
        return true;
    }
}
