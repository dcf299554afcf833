/*
 * Opens the PDF reader through an ARouter route and reaches converter screens by reflection,
 * looking the converter code up by class name at run time. Reflection failures, such as the class
 * being absent, are printed and ignored, and the call then has no effect.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvavio.pdf.share.analytics.ShareEventReporter;

public class ReaderLauncher {
    public interface ResultCallback {
        void onResult(String str);
    }

    public static void openCloudConverter(Activity activity, String filePath) {
        try {
            Class clazz = Class.forName("com.kmo.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM");
            // The third argument passed to startCloudConverter is always an empty string here.
            clazz.getMethod("startCloudConverter", Activity.class, String.class, String.class).invoke(null, activity, filePath, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showConverterDialog(Context context, String filePath, final ResultCallback callback) {
        try {
            Dialog dialog = (Dialog) Class.forName("com.kmo.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM")
                    .getMethod("getDialog", Activity.class, String.class, ResultCallback.class).invoke(null, context, filePath, callback);
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openReader(Context context, String filePath, boolean isSharedFile, String convertType) {
        // Passes the path, the shared-file flag and the convert type as extras, with single-top.
        // For the editor flavor it then records two analytics events. In every case it broadcasts
        // the path locally.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/reader/PDFReader").withString("FILEPATH", filePath).withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).withBoolean("save_new_file_flag", isSharedFile).withString("new_from_key", convertType).navigation(context);
        if (AppFlavorUtil.isEditor(context)) {
            ShareEventReporter.getInstance().trackFileOpen(217);
            ShareEventReporter.getInstance().trackFreeTrialInfo();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction("local_broadcast_cloud_download_file_key").putExtra("FILEPATH", filePath));
    }
}
