package cn.pelveno.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.fontbox.ttf.NameRecord;
import org.apache.fontbox.ttf.NamingTable;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The font server (fonts.example) from fonts/fonts.json: at start it copies the listed fonts from
 * this machine's font folders, reads their names from the font files and packs each font, and each
 * font package, as the zip archive that the app downloads and unpacks. queryFontList answers the
 * list; nothing is bought here (is_buy false), purchases are the entitlement server's. The preview
 * image of a font is its full name drawn in it.
 */
public class FontHandler extends HostHandler {
    private static final String FILE = "/v1/font/file/";
    private static final String PACKAGE = "/v1/font/package/";
    private static final String PREVIEW = "/v1/font/preview/";

    private ServerFiles files;
    /** Font file name to its entry in the list, without the URLs. */
    private final Map<String, JsonObject> fonts = new LinkedHashMap<>();
    /** Package id to its entry, without the URL. */
    private final Map<String, JsonObject> packages = new LinkedHashMap<>();

    public FontHandler() {
        super("fonts.example");
    }

    @Override
    public String[] paths() {
        return new String[] {"/v1/font/"};
    }

    @Override
    public void start(ServerFiles files) throws IOException {
        this.files = files;
        JsonObject config = files.json("fonts/fonts.json").getAsJsonObject();
        List<Path> search = new ArrayList<>();
        for (JsonElement dir : config.getAsJsonArray("search")) {
            search.add(Paths.get(dir.getAsString()));
        }
        Map<String, List<File>> packageFonts = new LinkedHashMap<>();
        for (JsonElement element : config.getAsJsonArray("fonts")) {
            JsonObject spec = element.getAsJsonObject();
            String name = spec.get("file").getAsString();
            Path source = find(search, name);
            if (source == null) {
                System.out.println("[server] font " + name + " is not on this machine; left out of the list");
                continue;
            }
            File copy = files.work("fonts/files/" + name);
            Files.copy(source, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            JsonObject font = describe(copy);
            font.addProperty("font_file_name", name);
            font.addProperty("font_file_size", copy.length());
            font.addProperty("is_buy", false);
            font.addProperty("is_free", spec.get("is_free").getAsBoolean());
            font.addProperty("is_selected", false);
            zip(files.work("fonts/zip/" + zipName(name)), copy);
            JsonArray ids = new JsonArray();
            if (spec.has("packages")) {
                for (JsonElement id : spec.getAsJsonArray("packages")) {
                    ids.add(id);
                    packageFonts.computeIfAbsent(id.getAsString(), key -> new ArrayList<>()).add(copy);
                }
            }
            font.add("packages", ids);
            fonts.put(name, font);
        }
        for (JsonElement element : config.getAsJsonArray("packages")) {
            JsonObject spec = element.getAsJsonObject();
            String id = spec.get("package_id").getAsString();
            List<File> members = packageFonts.get(id);
            if (members == null) {
                continue;
            }
            File archive = files.work("fonts/packages/" + id + ".zip");
            zip(archive, members.toArray(new File[0]));
            JsonObject pack = new JsonObject();
            pack.addProperty("package_id", id);
            pack.addProperty("package_name", spec.get("package_name").getAsString());
            pack.addProperty("package_file_size", archive.length());
            pack.addProperty("included_font_num", members.size());
            packages.put(id, pack);
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String path = exchange.path();
        if (path.equals("/v1/font/queryFontList")) {
            exchange.sendJson(Exchange.ok(list(exchange)));
        } else if (path.startsWith(FILE)) {
            File archive = files.work("fonts/zip/" + path.substring(FILE.length()));
            if (path.indexOf('/', FILE.length()) >= 0 || !archive.isFile()) {
                return false;
            }
            exchange.sendFile(archive, "application/zip");
        } else if (path.startsWith(PACKAGE) && path.endsWith(".zip")
                && packages.containsKey(path.substring(PACKAGE.length(), path.length() - 4))) {
            exchange.sendFile(files.work("fonts/packages/" + path.substring(PACKAGE.length())), "application/zip");
        } else if (path.startsWith(PREVIEW) && path.endsWith(".png")
                && fonts.containsKey(path.substring(PREVIEW.length(), path.length() - 4))) {
            exchange.sendFile(preview(path.substring(PREVIEW.length(), path.length() - 4)), "image/png");
        } else {
            return false;
        }
        return true;
    }

    private JsonArray list(Exchange exchange) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : fonts.entrySet()) {
            JsonObject font = entry.getValue().deepCopy();
            JsonArray ids = font.remove("packages").getAsJsonArray();
            font.addProperty("preview_url", exchange.publicUrl(PREVIEW + entry.getKey() + ".png"));
            if (font.get("is_free").getAsBoolean()) {
                font.addProperty("font_file_url", exchange.publicUrl(FILE + zipName(entry.getKey())));
            }
            JsonArray of = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject pack = packages.get(id.getAsString()).deepCopy();
                pack.addProperty("package_file_url", exchange.publicUrl(PACKAGE + id.getAsString() + ".zip"));
                of.add(pack);
            }
            font.add("font_of_packages", of);
            list.add(font);
        }
        return list;
    }

    /** The archive name the app saves a font's download under: the lower-case name, ".zip" for its extension. */
    private static String zipName(String fontFile) {
        String lower = fontFile.toLowerCase();
        int dot = lower.lastIndexOf('.');
        return (dot < 0 ? lower : lower.substring(0, dot)) + ".zip";
    }

    private static Path find(List<Path> search, String name) throws IOException {
        for (Path dir : search) {
            if (!Files.isDirectory(dir)) {
                continue;
            }
            try (Stream<Path> walk = Files.walk(dir)) {
                Path found = walk.filter(p -> p.getFileName().toString().equals(name)).findFirst().orElse(null);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The family, full and PostScript names from the font's naming table. */
    private static JsonObject describe(File file) throws IOException {
        JsonObject font = new JsonObject();
        try (TrueTypeFont ttf = new TTFParser().parse(new RandomAccessReadBufferedFile(file))) {
            NamingTable naming = ttf.getNaming();
            String full = naming.getName(NameRecord.NAME_FULL_FONT_NAME, NameRecord.PLATFORM_WINDOWS,
                    NameRecord.ENCODING_WINDOWS_UNICODE_BMP, NameRecord.LANGUAGE_WINDOWS_EN_US);
            font.addProperty("font_name", naming.getFontFamily());
            font.addProperty("full_name", full != null ? full : naming.getFontFamily() + " " + naming.getFontSubFamily());
            font.addProperty("postscript_name", naming.getPostScriptName());
        }
        return font;
    }

    private static void zip(File archive, File... members) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            for (File member : members) {
                out.putNextEntry(new ZipEntry(member.getName()));
                Files.copy(member.toPath(), out);
                out.closeEntry();
            }
        }
    }

    private synchronized File preview(String name) throws IOException {
        File png = files.work("fonts/preview/" + name + ".png");
        if (!png.exists()) {
            Font font;
            try {
                font = Font.createFont(Font.TRUETYPE_FONT, files.work("fonts/files/" + name)).deriveFont(32f);
            } catch (FontFormatException e) {
                throw new IOException(e);
            }
            BufferedImage image = new BufferedImage(480, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.BLACK);
            g.setFont(font);
            g.drawString(fonts.get(name).get("full_name").getAsString(), 12, 44);
            g.dispose();
            ImageIO.write(image, "png", png);
        }
        return png;
    }
}
