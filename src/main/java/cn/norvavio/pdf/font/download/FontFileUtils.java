/*
 * Validates downloaded fonts on disk and groups paid fonts by package. checkLocalFile resolves a
 * font's file name inside the app directory, rejects names that resolve outside it and records the
 * result in the font's download state. checkLocalFiles applies that check to a list, and
 * groupByPackage builds the package-id map that FontListManager uses to query purchase status.
 */
package cn.norvavio.pdf.font.download;

import cn.norvavio.pdf.font.entity.DownloadState;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontPackage;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;

import app.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontFileUtils {
    /**
     * Returns the local file only when it exists with exactly getFileSize bytes, and then sets
     * STATE_DOWNLOADED. Otherwise it sets STATE_DEFAULT and deletes whatever sits at that path.
     */
    public static File checkLocalFile(FontFile fontFile) {
        // The "." child canonicalizes to the directory itself, which gives the base for the
        // containment check.
        final File baseDir = new File(AppEnvironment.getInstance().getPaths().getDirectory(), ".");
        final File localFile = new File(AppEnvironment.getInstance().getPaths().getDirectory(), fontFile.getFileName());
        // A name that resolves outside the directory resets the state and returns null without
        // touching the disk.
        if (!isInsideDirectory(baseDir, localFile)) {
            fontFile.setDownloadState(DownloadState.STATE_DEFAULT);
            return null;
        }
        // Example: a 1,000-byte file against a getFileSize of 2,000 fails this check and is
        // deleted below, so the next download starts fresh.
        if (localFile.exists() && localFile.length() == fontFile.getFileSize()) {
            fontFile.setDownloadState(DownloadState.STATE_DOWNLOADED);
            return localFile;
        }
        fontFile.setDownloadState(DownloadState.STATE_DEFAULT);
        FileUtils.deleteDirectory(localFile);
        return null;
    }

    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static void checkLocalFiles(List<FontFile> fontFiles) {
        for (FontFile fontFile : fontFiles) {
            checkLocalFile(fontFile);
        }
    }

    public static Map<String, List<FontFile>> groupByPackage(List<FontFile> files) {
        Map<String, List<FontFile>> groups = new HashMap<>();
        // Free fonts and fonts with null packages are skipped. A font in packages A and B is added
        // to both groups, and HashMap order is unspecified.
        for (int i = 0; i < files.size(); i++) {
            FontFile fontFile = files.get(i);
            if (fontFile.isFree() || fontFile.getPackages() == null) continue;

            for (int j = 0; j < fontFile.getPackages().size(); j++) {
                FontPackage fontPackage = fontFile.getPackages().get(j);
                List<FontFile> group = groups.get(fontPackage.getId());
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(fontPackage.getId(), group);
                }
                group.add(fontFile);
            }
        }
        return groups;
    }
}
