package cn.pelveno.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

/**
 * The template server (templates.example) from templates/categories.json and
 * templates/forms.json: the category list (queryTemplateCategory), a category's templates
 * (queryFormTemplate, posted with category_id), and each template's PDF and preview image, which
 * are made from the form's description the first time they are needed.
 */
public class TemplateHandler extends HostHandler {
    private static final String FILE = "/v1/template/file/";
    private static final String PREVIEW = "/v1/template/preview/";

    private ServerFiles files;
    private JsonArray categories;
    private JsonArray forms;

    public TemplateHandler() {
        super("templates.example");
    }

    @Override
    public String[] paths() {
        return new String[] {"/v1/template/"};
    }

    @Override
    public void start(ServerFiles files) throws IOException {
        this.files = files;
        categories = files.json("templates/categories.json").getAsJsonArray();
        forms = files.json("templates/forms.json").getAsJsonArray();
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String path = exchange.path();
        if (path.equals("/v1/template/queryTemplateCategory")) {
            exchange.sendJson(Exchange.ok(categories));
        } else if (path.equals("/v1/template/queryFormTemplate")) {
            queryFormTemplate(exchange);
        } else if (path.startsWith(FILE) && path.endsWith(".pdf")) {
            JsonObject form = find(path.substring(FILE.length(), path.length() - 4));
            if (form == null) {
                return false;
            }
            exchange.sendFile(pdf(form), "application/pdf");
        } else if (path.startsWith(PREVIEW) && path.endsWith(".png")) {
            JsonObject form = find(path.substring(PREVIEW.length(), path.length() - 4));
            if (form == null) {
                return false;
            }
            exchange.sendFile(preview(form), "image/png");
        } else {
            return false;
        }
        return true;
    }

    private void queryFormTemplate(Exchange exchange) throws IOException {
        String category = exchange.param("category_id");
        if (category == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 400);
            answer.addProperty("msg", "category_id is required");
            exchange.sendJson(answer);
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : forms) {
            JsonObject form = element.getAsJsonObject();
            if (!category.equals(form.get("category_id").getAsString())) {
                continue;
            }
            String key = key(form);
            JsonObject item = new JsonObject();
            item.addProperty("template_name", form.get("template_name").getAsString());
            item.addProperty("template_file_size", pdf(form).length());
            item.addProperty("template_file_url", exchange.publicUrl(FILE + key + ".pdf"));
            item.addProperty("template_preview_url", exchange.publicUrl(PREVIEW + key + ".png"));
            item.addProperty("screen_viewpoint", form.get("screen_viewpoint").getAsInt());
            list.add(item);
        }
        exchange.sendJson(Exchange.ok(list));
    }

    /** "<category id>/<file>", the form's place in the URLs. */
    private static String key(JsonObject form) {
        return form.get("category_id").getAsString() + "/" + form.get("file").getAsString();
    }

    private JsonObject find(String key) {
        for (JsonElement element : forms) {
            if (key(element.getAsJsonObject()).equals(key)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized File pdf(JsonObject form) throws IOException {
        File pdf = files.work("templates/" + key(form) + ".pdf");
        if (!pdf.exists()) {
            TemplatePdf.write(form, pdf);
        }
        return pdf;
    }

    private synchronized File preview(JsonObject form) throws IOException {
        File png = files.work("templates/" + key(form) + ".png");
        if (!png.exists()) {
            TemplatePdf.preview(pdf(form), png);
        }
        return png;
    }
}
