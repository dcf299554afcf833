/*
 * Reaches the PDF converter module only through reflection on class and method names, so this code
 * compiles and runs whether or not those classes are present. Each call looks a class up by name,
 * finds a method with exact parameter types, and invokes it either statically or on the object
 * returned by a static getInstance. Any failure, from a missing class to an exception thrown
 * inside the target, is printed and swallowed, so callers get no result or error signal. A fixed
 * list of conversion type strings is also kept for lookups.
 */
package cn.norvavio.pdf.share.converter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ConverterHelper {

    /**
     * Filled once by the static block and never changed afterwards, so isSupportedType only ever
     * matches these three values.
     */
    private static final ArrayList<String> types = new ArrayList<>();

    static {
        types.add("pdf2docx");
        types.add("pdf2pptx");
        types.add("pdf2xlsx");
    }

    public static void showTypeChooser(final Activity activity, String path) {
        try {
            Class<?> clazz =
                    Class.forName("com.kmo.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM");
            Method getDialog =
                    clazz.getMethod("getDialog", Activity.class, String.class);
            // The receiver is null because getDialog is invoked as a static method; a null dialog
            // is skipped rather than shown.
            Dialog dialog = (Dialog) getDialog.invoke(null, activity, path);
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void undoPermission(Context context) {
        try {
            Class<?> clazz =
                    Class.forName("cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager");
            Method getInstance =
                    clazz.getMethod("getInstance");
            Object object = getInstance.invoke(null);
            if (null != object) {
                // Looked up only after getInstance returned an object, because the method is then
                // called on that instance.
                Method undoPermission =
                        clazz.getMethod("undoPermission", Context.class);
                undoPermission.invoke(object, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void convertPdfToImage(@NonNull Context context, @NonNull String filePath, boolean
            waterMark) {
        try {
            Class<?> clazz =
                    Class.forName("com.kmo.pdf.converter.convert.PDFConverterProcedure");
            Method converterPdf2Image =
                    clazz.getMethod("converterPdf2Image", Context.class, String.class,
                            boolean.class);
            converterPdf2Image.invoke(null, context, filePath, waterMark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkPermission(Context mContext,
                                       ArrayList<String> permissionStringList,
                                       boolean isShowDialog, PermissionCallback callback) {
        try {
            Class<?> clazz =
                    Class.forName("cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager");
            Method getInstance =
                    clazz.getMethod("getInstance");
            Object object = getInstance.invoke(null);
            if (null != object) {
                // The target must declare exactly these parameter types, including List rather
                // than ArrayList and this nested PermissionCallback; otherwise getMethod throws
                // and nothing happens.
                Method checkPermission =
                        clazz.getMethod("checkPermission", Context.class,
                                List.class,
                                boolean.class,
                                PermissionCallback.class);
                checkPermission.invoke(object, mContext, permissionStringList, isShowDialog,
                        callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PermissionCallback {
    }

    /**
     * Exact, case-sensitive match: "pdf2docx" returns true, while "PDF2DOCX" or null returns
     * false.
     */
    public static boolean isSupportedType(String type) {
        return types.contains(type);
    }
}
