/*
 * Builds the app's storage paths once, in static initializers that run in declaration order and
 * need ShareApplication's instance when the class first loads. The app root depends on the
 * flavor's app type, and the cache and SD Card paths sit under it.
 */
package cn.norvavio.pdf.share.storage;

import android.os.Environment;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import java.io.File;

public class FilePaths {

    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    /**
     * Declared before appRootDir, so it is already set when resolvePath reads it through
     * getAppFolderName.
     */
    private static final String appFolderName = AppFlavorUtil.getAppName(ShareApplication.getInstance());
    public static final String appRootDir = PathResolver.resolvePath();

    /**
     * Ends with a separator, unlike sdCardDir.
     */
    public static final String cacheDir = appRootDir + File.separator + ".cache" + File.separator;
    public static final String sdCardDir = appRootDir + File.separator + "SD Card";
    public static final String pdfFormDir = externalStorageRoot + File.separator + "WPS Fill&Sign" + File.separator + "PDF Form";
    public static final String PDF_FORM_DIR = pdfFormDir;
    public static final String rootDir = appRootDir;
    public static final String ROOT_DIR = appRootDir;

    static String getAppFolderName() {
        return appFolderName;
    }

    static class PathResolver {
        static String resolvePath() {
            // With "/" as the separator, CONVERTER yields downloadsDir + "/pdf_converter".
            // FILL_SIGN adds "/PDF Form" below the app folder under externalStorageRoot.
            switch (AppFlavorUtil.getAppType(ShareApplication.getInstance())) {
                case FILL_SIGN:
                    return externalStorageRoot + File.separator + getAppFolderName() + File.separator + "PDF Form";
                case CONVERTER:
                    return downloadsDir + File.separator + "pdf_converter";
                default:
                    return externalStorageRoot + File.separator + getAppFolderName();
            }
        }
    }

}
