/*
 * A view model that receives ImageSaver's SaveCallback events. The constructor passes null to the
 * base class, and onCleared and every save callback add nothing beyond the base behaviour.
 */
package cn.norvavio.pdf.picture.ui.vm;

import android.arch.lifecycle.AndroidViewModel;
import android.graphics.Bitmap;

import cn.norvavio.pdf.picture.widgets.ImageSaver;

public class CameraViewModel extends AndroidViewModel implements ImageSaver.SaveCallback {

    protected CameraViewModel() {
        super(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @Override
    public void onSaveStart() {

    }

    @Override
    public void onBitmapSaved(Bitmap bitmap, int orientation) {

    }

    @Override
    public void onPathSaved(String path, int orientation) {

    }

    @Override
    public void onSaveError() {

    }
}
