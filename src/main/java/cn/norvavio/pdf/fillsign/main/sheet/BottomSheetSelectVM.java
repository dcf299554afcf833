/*
 * Handles the four choices of the bottom sheet: two picture pickers, the all-documents screen and
 * the template screen. Each handler starts its destination from the clicked view's context and
 * then posts true to dismissEvents, which the activity turns into finish().
 */
package cn.norvavio.pdf.fillsign.main.sheet;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.picture.ChoosePictureActivity;

public class BottomSheetSelectVM extends AndroidViewModel {

    private MutableLiveData<Boolean> dismissEvents =
            new MutableLiveData<>();

    public BottomSheetSelectVM(
            @NonNull Application application) {
        super(application);
    }

    public void onPickPhoto(View v) {
        // The two picture handlers differ only in the number passed to
        // ChoosePictureActivity.launch; both tag the launch with "sheet".
        ChoosePictureActivity.launch(v.getContext(), 2, "sheet");
        dismissEvents.setValue(true);
    }

    public void onOpenDocuments(View v) {
        ARouter.getInstance().build("/document/all/activity")
                .navigation(v.getContext());
        dismissEvents.setValue(true);
    }

    public void onPickImage(View v) {
        ChoosePictureActivity.launch(v.getContext(), 1, "sheet");
        dismissEvents.setValue(true);
    }

    public void onOpenTemplates(View v) {
        ARouter.getInstance()
                .build("/main/shell/template/FillTemplateActivity")
                .navigation(v.getContext());
        dismissEvents.setValue(true);
    }

    MutableLiveData<Boolean> getDismissEvents() {
        return dismissEvents;
    }
}
