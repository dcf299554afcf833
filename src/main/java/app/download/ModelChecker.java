/*
 * Decides whether a named model is present locally. A directory with that exact name under the
 * model directory counts as present. DEWARP is then decided by device support alone, and the two
 * union models always count as present.
 */
package app.download;

import android.content.Context;

import app.classifier.ClassifierFactory;
import app.util.ClassifyLog;
import app.util.ModelSupport;

import java.io.File;

public class ModelChecker {

    /**
     * 检测模型是否已经下载解压到本地
     * @param name 模型名称
     */
    public static final boolean isModelDownloaded(Context ctx, String name) {

        boolean downloaded = false;

        File modelDir = ClassifyLog.getModelDir(ctx);
        File[] files = modelDir.listFiles();
        for (File file : files) {
            if (file.isDirectory() && file.getName().equals(name)) {
                downloaded = true;
                break;
            }
        }

        // Overrides the directory scan, so a DEWARP folder on an unsupported device still yields
        // false.
        if (name.equals(ClassifierFactory.ModelType.DEWARP.toString())) {
            downloaded = ModelSupport.isSupported(ctx);
        }

        // 统一分类和标签模型始终视为已下载
        if (name.equals(ClassifierFactory.ModelType.UNION_CLASSIFY.toString()) || name.equals(ClassifierFactory.ModelType.UNION_LABEL.toString())) {
            downloaded = true;
        }

        return downloaded;
    }
}
