package cn.pelveno.host.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The model server (cdn.example) from models/: the app's ModelDownloader fetches a model at
 * /release/<model>/<version>/<build>/<model>_<hash>.tflite and unpacks what it gets as a zip
 * archive, so at start each kept model (rect_detection.tflite, the page detection model: one
 * custom PageCorners operator from a 256x256 RGB picture to the page's eight corner values, which
 * the TensorFlow Lite stand-in runs) is packed as that archive.
 */
public class ModelHandler extends HostHandler {
    private static final String RELEASE = "/release/";
    private static final String[] MODELS = {"rect_detection"};

    private ServerFiles files;

    public ModelHandler() {
        super("cdn.example");
    }

    @Override
    public String[] paths() {
        return new String[] {RELEASE};
    }

    @Override
    public void start(ServerFiles files) throws IOException {
        this.files = files;
        for (String model : MODELS) {
            try (InputStream in = files.open("models/" + model + ".tflite");
                 ZipOutputStream out = new ZipOutputStream(new FileOutputStream(files.work("models/" + model + ".zip")))) {
                out.putNextEntry(new ZipEntry(model + ".tflite"));
                in.transferTo(out);
                out.closeEntry();
            }
        }
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        String path = exchange.path();
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (String model : MODELS) {
            if (path.startsWith(RELEASE + model + "/") && name.startsWith(model + "_") && name.endsWith(".tflite")) {
                File archive = files.work("models/" + model + ".zip");
                exchange.sendFile(archive, "application/zip");
                return true;
            }
        }
        return false;
    }
}
