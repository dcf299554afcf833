/*
 * Reads the system partition's build.prop into a Properties object so callers can look up build
 * properties with a default. Each load() rereads the file and throws IOException if it cannot be
 * opened or read; the stream is closed either way.
 */
package cn.norvavio.pdf.share.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {
    private final Properties mProperties;

    private BuildProperties() throws IOException {
        this.mProperties = new Properties();
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            this.mProperties.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defValue) {
        return this.mProperties.getProperty(name, defValue);
    }
}
