package cn.pelveno.host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The files of the test servers: what they keep ships as test resources under server/ (JSON
 * lists), what they make or copy at start (template PDFs, font archives, images) goes into a work
 * directory that is deleted when the server stops.
 */
public class ServerFiles {
    private final File work;

    public ServerFiles(File work) {
        this.work = work;
    }

    /** Files kept in a new temporary work directory. */
    public static ServerFiles temporary() throws IOException {
        return new ServerFiles(Files.createTempDirectory("app-servers").toFile());
    }

    /** Opens the kept file server/<name> from the class path. */
    public InputStream open(String name) throws IOException {
        InputStream in = ServerFiles.class.getClassLoader().getResourceAsStream("server/" + name);
        if (in == null) {
            throw new IOException("no server file " + name);
        }
        return in;
    }

    /** Reads the kept JSON file server/<name>. */
    public JsonElement json(String name) throws IOException {
        try (Reader reader = new InputStreamReader(open(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /** A file in the work directory; its parent directories are made. */
    public File work(String relative) {
        File file = new File(work, relative);
        file.getParentFile().mkdirs();
        return file;
    }

    /** Deletes the work directory and all in it. */
    public void delete() {
        delete(work);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
