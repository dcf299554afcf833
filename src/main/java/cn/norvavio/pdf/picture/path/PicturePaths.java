/*
 * Fixed storage locations: the MediaStore external images collection and the app's folders under
 * external storage, computed once when the class loads.
 */
package cn.norvavio.pdf.picture.path;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class PicturePaths {

    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().toString();


    public static final String APP_ROOT = STORAGE_ROOT + "/Acme Paperwork";
    /**
     * Subfolders end with a slash so file names can be appended directly; APP_ROOT does not.
     */
    public static final String EDIT_DIR = APP_ROOT + "/Edit/";
    public static final String TEMP_DIR = APP_ROOT + "/Temp/";
    /**
     * Sits under DCIM, outside APP_ROOT.
     */
    public static final String DCIM_DIR = STORAGE_ROOT + "/DCIM/Acme Paperwork/";
    public static final String PDF_DIR = APP_ROOT + "/Pdf/";
}
