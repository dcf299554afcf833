/*
 * Builds the ordered list of save destinations shown by SavePathFragment and exposes a close event
 * fired from onCloseClick. Local storage entries come first, then an entry for adding a cloud,
 * then Google Drive and whichever other clouds are connected.
 */
package cn.norvavio.pdf.document.save.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.save.adapter.PathParam;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class SavePathViewModel extends AndroidViewModel {
    private MutableLiveData<Void> closeEvent;
    /**
     * This single list is cleared and refilled on each build, and the same instance is returned. A
     * list returned earlier therefore changes on the next call.
     */
    private List<PathParam> pathParams = new ArrayList<>(9);

    public SavePathViewModel(@NonNull Application application) {
        super(application);
        initEvents();
    }

    private void initEvents() {
        closeEvent = new MutableLiveData<>();
    }

    public void onCloseClick(View v) {
        // postValue can be called from any thread, and delivery happens on the main thread. The
        // value is null, but observers are still notified. Several posts made before delivery
        // arrive as one.
        closeEvent.postValue(null);
    }

    public void onPathSelected(int type) {

    }


    public LiveData<Void> getCloseEvent() {
        return closeEvent;
    }

    /**
     * Order: header 4, phone 5, external card 6 if present, default folder 7, add-cloud -1, Google
     * Drive 2, then 0, 1 and 3 when connected. For example, with no external card and only Dropbox
     * connected, the types are 4, 5, 7, -1, 2, 1.
     */
    public List<PathParam> buildPathParams() {
        pathParams.clear();

        pathParams.add(new PathParam(4));

        pathParams.add(new PathParam(R.drawable.pdf_folder_phone_icon, R.string.pdf_save_as_local_file_mobile, Environment.getExternalStorageDirectory().getAbsolutePath(), 5));
        List<String> externalStorages = AppEnvironment.getInstance().getExternalStoragePaths();
        if (externalStorages != null && !externalStorages.isEmpty()) {
            // Only the first external storage path is offered.
            pathParams.add(new PathParam(R.drawable.pdf_folder_external_icon, R.string.pdf_save_as_local_file_external, externalStorages.get(0), 6));
        }
        pathParams.add(new PathParam(R.drawable.pdf_folder_phone_icon, R.string.public_pdf_save_as_local_file_default, 7));

        pathParams.add(new PathParam(-1));

        // Google Drive is added unconditionally, with no check of its connection state.
        pathParams.add(new PathParam(R.drawable.google_drive, R.string.pdf_save_as_wps_cloud_google, 2));
        // These three conditions are the exact inverse of the ones in ChooseCloudFragment, so each
        // of these services appears in exactly one of the two lists.
        if (CloudPrefs.getInstance().isAccountValid() && AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
            pathParams.add(new PathParam(R.drawable.wps_cloud_uplod_logo, R.string.pdf_save_as_wps_cloud_file, 0));
        }
        if (CloudPrefs.getInstance().hasDropBoxToken()) {
            pathParams.add(new PathParam(R.drawable.dropbox, R.string.pdf_save_as_wps_cloud_drop, 1));
        }
        if (CloudPrefs.getInstance().isOneDrive()) {
            pathParams.add(new PathParam(R.drawable.one_drive, R.string.pdf_save_as_wps_cloud_one, 3));
        }

        return pathParams;
    }
}
