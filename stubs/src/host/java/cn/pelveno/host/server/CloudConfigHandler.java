package cn.pelveno.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import cn.norvavio.pdf.share.cloudcontrol.help.WpsOPProtoBuf;

/**
 * The cloud config server (config.service.example) from config/cloud_config.json: the config items
 * of the app id asked for (queryCloudConfig, a map from config name to item), and the images that
 * items show, each drawn as one solid shape the first time it is asked for. It also answers the
 * online params (queryOnlineParams): a ProtoBufParam asks for the function named by its type, and
 * the ProtoBufClientValue answer holds it from online_params, unless the client already has that
 * version.
 */
public class CloudConfigHandler extends HostHandler {
    private static final String FILE = "/v1/config/file/";

    private ServerFiles files;
    private JsonObject apps;
    private JsonObject images;
    private JsonArray onlineParams;

    public CloudConfigHandler() {
        super("config.service.example");
    }

    @Override
    public String[] paths() {
        return new String[] {"/v1/config/"};
    }

    @Override
    public void start(ServerFiles files) throws IOException {
        this.files = files;
        JsonObject config = files.json("config/cloud_config.json").getAsJsonObject();
        apps = config.getAsJsonObject("apps");
        images = config.getAsJsonObject("images");
        onlineParams = config.getAsJsonArray("online_params");
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String path = exchange.path();
        if (path.equals("/v1/config/queryCloudConfig")) {
            JsonObject map = new JsonObject();
            String appId = exchange.param("appId");
            if (appId != null && apps.has(appId)) {
                for (JsonElement element : apps.getAsJsonArray(appId)) {
                    JsonObject item = element.getAsJsonObject().deepCopy();
                    if (item.has("image")) {
                        item.addProperty("config_value", exchange.publicUrl(FILE + item.remove("image").getAsString()));
                    }
                    map.add(item.get("config_name").getAsString(), item);
                }
            }
            exchange.sendJson(Exchange.ok(map));
            return true;
        }
        if (path.equals("/v1/config/queryOnlineParams") && exchange.method().equals("POST")) {
            WpsOPProtoBuf.ProtoBufParam param = WpsOPProtoBuf.ProtoBufParam.parseFrom(exchange.body());
            WpsOPProtoBuf.ProtoBufClientValue.Builder answer = WpsOPProtoBuf.ProtoBufClientValue.newBuilder();
            for (JsonElement element : onlineParams) {
                JsonObject func = element.getAsJsonObject();
                boolean held = false;
                for (WpsOPProtoBuf.Version version : param.getFuncVersionsList()) {
                    held |= version.getId() == func.get("id").getAsInt() && version.getV().equals(func.get("version").getAsString());
                }
                if (!func.get("func").getAsString().equals(param.getType()) || held) {
                    continue;
                }
                WpsOPProtoBuf.ProtoBufFuncValue.Builder value = WpsOPProtoBuf.ProtoBufFuncValue.newBuilder()
                        .setId(func.get("id").getAsInt())
                        .setFuncName(func.get("func").getAsString())
                        .setStatus(func.get("status").getAsString())
                        .setResult(func.get("result").getAsInt())
                        .setFuncVersions(func.get("version").getAsString());
                for (Map.Entry<String, JsonElement> extra : func.getAsJsonObject("extras").entrySet()) {
                    value.addExtras(WpsOPProtoBuf.ProtoBufExtraData.newBuilder().setKey(extra.getKey()).setValue(extra.getValue().getAsString()));
                }
                answer.addParams(value);
            }
            exchange.send(200, "application/x-protobuf", answer.build().toByteArray());
            return true;
        }
        if (path.startsWith(FILE) && images.has(path.substring(FILE.length()))) {
            exchange.sendFile(image(path.substring(FILE.length())), "image/png");
            return true;
        }
        return false;
    }

    private synchronized File image(String name) throws IOException {
        File png = files.work("config/" + name);
        if (!png.exists()) {
            JsonObject spec = images.getAsJsonObject(name);
            BufferedImage image = new BufferedImage(spec.get("width").getAsInt(), spec.get("height").getAsInt(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(spec.get("color").getAsString()));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ImageIO.write(image, "png", png);
        }
        return png;
    }
}
