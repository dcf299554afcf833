/*
 * Static helpers over Android resources that read strings, colours and pixel offsets, build a
 * store page address from the package name, and copy raw resources to PNG files.
 * saveRawResourceAsPng derives a path from the resource's entry name under a png folder, then
 * copyRawResource creates the folder and streams the raw bytes there unchanged.
 */
package cn.norvavio.pdf.viewer.geometry;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import app.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AppResourceUtils {

    private static final String fileSeparator = File.separator;

    public static String getPngDir(Context context) {
        // External storage is used when it is mounted, otherwise the app's private files
        // directory; for example, a root of /sdcard gives /sdcard/acme/pdf/png.
        String prePath;
        if (isExternalStorageMounted()) {
            prePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            prePath = context.getFilesDir().getPath();
        }
        return prePath + fileSeparator + "acme" + fileSeparator + "pdf" + fileSeparator + "png";
    }

    public static String getPngPath(Context context, int resourceId) {
        // The file name is the resource's entry name, so a raw resource named logo maps to
        // .../png/logo.png.
        return getPngDir(context) + fileSeparator + getResourceName(context, resourceId) + ".png";
    }

    private static void copyRawResource(Context context, int resourceId, String savePath) {

        Resources resources = context.getResources();
        File out = new File(savePath);
        // Returns without copying when the parent folder neither exists nor can be created.
        if (!(out.getParentFile().exists() || out.getParentFile().mkdirs())) return;
        InputStream inputStream = resources.openRawResource(resourceId);

        try {
            // A failed copy is only printed, and the stream is closed in finally either way.
            FileUtils.copyStreamToPath(savePath, inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @NonNull
    public static String[] getStrings(Context context, int[] iconTexts) {
        // The result keeps the input's length and order.
        String[] pageTitles = new String[iconTexts.length];
        for (int i = 0; i < iconTexts.length; i++) {
            pageTitles[i] = getResourceString(context, iconTexts[i]);
        }
        return pageTitles;
    }

    public static int resolveColor(Context context, int resourceId) {
        return context.getResources().getColor(resourceId);
    }

    public static String getStoreUrl(Context context) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())
                .toString();
    }

    private static String getResourceName(Context context, int resourceId) {
        return context.getResources().getResourceEntryName(resourceId);
    }

    public static int getDimensionOffset(Context context, int resourceId) {
        return context.getResources().getDimensionPixelOffset(resourceId);
    }

    public static String getResourceString(Context context, int resourceId) {
        return context.getResources().getString(resourceId);
    }

    public static void saveRawResourceAsPng(Context context, int resourceId) {
        // Id 0 is never a valid resource, so it is skipped before any path is built.
        if (resourceId == 0) return;
        String savePath = getPngPath(context, resourceId);
        copyRawResource(context, resourceId, savePath);
    }

}
