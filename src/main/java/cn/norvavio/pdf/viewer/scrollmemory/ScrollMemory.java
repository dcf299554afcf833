/*
 * Saves and restores a document's last reading position as JSON in the app cache directory. The
 * cache file is named by hashing the document path after double slashes are normalized. When the
 * read mode manager reports isStateFour, load returns only records saved in mode 0.
 */
package cn.norvavio.pdf.viewer.scrollmemory;

import app.io.AppLog;
import app.io.HashUtils;
import app.io.JsonFileStore;
import app.io.PathUtils;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.scrollmemory.model.ScrollData;

import java.io.File;

public class ScrollMemory {

    final static String logTag = null;

    //根据文件全路径生成位置信息文件路径
    public static String getScrollFilePath(String filePath) {
        AppLog.debug(logTag, "generateScrollMemeryFilePath file:" + filePath);
        String path = PathUtils.normalizeDoubleSlashes(filePath);
        File file = new File(AppEnvironment.getInstance().getStorage().getCacheDir());
        if (!file.exists()) {
            // The cache directory is created on demand. The hash is appended straight to the
            // cache-dir string, with no separator added.
            file.mkdirs();
        }
        return AppEnvironment.getInstance().getStorage().getCacheDir() + HashUtils.hash(path);
    }


    //将最后的位置以json格式存入文件
    public static void save(String filename, ScrollData data) {
        if (data != null) {
            JsonFileStore.writeJson(data, getScrollFilePath(filename));
        }
    }


    //加载最后的位置json文件
    public static ScrollData load(String filename) {
        String file = getScrollFilePath(filename);
        if (new File(file).exists()) {
            ScrollData scrollMem = JsonFileStore.readJson(file, ScrollData.class);
            // In this state a record in any mode other than 0 is treated as if nothing was saved.
            if (ReadModeStateMgr.getInstance().isStateFour()) {
                if (scrollMem.mode != 0) {
                    return null;
                } else {
                    return scrollMem;
                }
            }
            return scrollMem;
        }
        return null;
    }

}
