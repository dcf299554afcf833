/*
 * Handles the three actions of the file-select bottom sheet: camera, gallery, or browsing all
 * documents. Each handler launches the next screen from the clicked view's context and then
 * finishes the sheet activity held through a weak reference, so the sheet closes once a choice is
 * made.
 */
package cn.norvavio.pdf.fillsign.main.sheet.vm;

import android.arch.lifecycle.AndroidViewModel;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;

import cn.norvavio.pdf.fillsign.main.sheet.BottomSheetFileSelectActivity;
import cn.norvavio.pdf.picture.ChoosePictureActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;

public class BottomSheetFileVM extends AndroidViewModel {
    /**
     * Weak so the view model does not by itself keep the sheet activity alive.
     */
    private WeakReference<BottomSheetFileSelectActivity> activityRef;
    private static String[] cameraPermissions = new String[] {
            "android.permission.CAMERA"
    };

    public BottomSheetFileVM(@NonNull BottomSheetFileSelectActivity application) {
        super(application.getApplication());
        activityRef = new WeakReference<>(application);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void pickFromCamera(View v){
        // Camera and gallery differ only in the integer passed to ChoosePictureActivity; both pass
        // the same "sheet" tag.
        ChoosePictureActivity.launch(v.getContext(), 2, "sheet");
        activityRef.get().finish();
    }

    public void pickFromGallery(View v){
        ChoosePictureActivity.launch(v.getContext(), 1, "sheet");
        activityRef.get().finish();
    }

    public void browseAllDocuments(View v) {
        // Opens the all-documents route by path rather than by class.
        ARouter.getInstance().build("/document/all/activity").navigation(v.getContext());
        activityRef.get().finish();
    }

}
