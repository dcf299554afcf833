/*
 * Writes a font list to a JSON cache file on a background thread. The builder derives the cache
 * path from a directory and a hashed name. trimToSize stores the list and starts a new thread that
 * runs run, and run creates the file, persists the list with the shared Gson, and deletes the path
 * if writing fails.
 */
package cn.norvavio.pdf.font;

import app.io.FileUtils;
import cn.norvavio.pdf.share.util.GsonHolder;
import app.io.HashUtils;

import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.PersistentList;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FontListCacheTask extends PersistentList<FontFile> implements Runnable {
    /**
     * Written by trimToSize and read by run on the thread that trimToSize starts.
     */
    private List<FontFile> pendingFonts;

    public FontListCacheTask(String cacheKey, int cacheVersion) {
        super(cacheKey, cacheVersion);
    }

    public void trimToSize(List<FontFile> fonts) {
        this.pendingFonts = fonts;
        new Thread(this).start();
    }

    @Override
    public void run() {
        // A null or empty list returns early, leaving any existing cache file untouched.
        if (this.pendingFonts == null || this.pendingFonts.isEmpty()) {
            return;
        }

        // cacheKey, inherited from PersistentList, is used here as a file path.
        File cacheDir = new File(this.cacheKey);
        try {
            FileUtils.createFile(cacheDir.getAbsolutePath(), true);
            persist(this.pendingFonts, GsonHolder.getGson());
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.deleteDirectory(cacheDir);
        }
    }

    public static class FontListCacheTaskBuilder {
        /**
         * Default cache version, used when setCacheVersion is not called.
         */
        private int cacheVersion = 5;
        private String name;
        private String directory;

        public FontListCacheTaskBuilder setCacheVersion(int cacheVersion) {
            this.cacheVersion = cacheVersion;
            return this;
        }

        public FontListCacheTaskBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public FontListCacheTaskBuilder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public FontListCacheTask build() {
            // For example, directory /data/fonts and a name give /data/fonts/ plus the name's hash
            // plus .json; directory and name must both be set before build.
            String key = ObjectUtil.requireNonNull(directory) + File.separator + HashUtils.hash(ObjectUtil.requireNonNull(name)) + ".json";
            return new FontListCacheTask(key, cacheVersion);
        }
    }
}
