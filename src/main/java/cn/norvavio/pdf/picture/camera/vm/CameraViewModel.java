/*
 * Holds the observable state the camera screen binds to and turns its button clicks into calls on
 * the owning CameraFragment. The constructor reads the fragment's origin to switch on sheet or
 * write-bless mode. switchFlash cycles a three-state flash mode and swaps its icon. capture
 * forwards a cached PreviewModel to the fragment, but only once previewAlpha is exactly 1.0.
 * toggle flips a boolean and mirrors it into toggledState.
 */
package cn.norvavio.pdf.picture.camera.vm;

import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.picture.data.PreviewModel;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.share.ShareApplication;

public class CameraViewModel extends AndroidViewModel {
    /**
     * Plain copy of the toggle state. toggle flips it and then pushes it into toggledState, so the
     * two must change together.
     */
    private boolean toggled = false;

    public ObservableBoolean getToggledState() {
        return this.toggledState;
    }

    /**
     * Field initializers run after the super call, so getApplication already returns the
     * ShareApplication instance here.
     */
    public ObservableField<Drawable> galleryIcon = new ObservableField<>(getApplication().getResources().getDrawable(R.drawable.pdf_picture_camera_gallery));

    public ObservableField<Drawable> flashIcon = new ObservableField<>(getApplication().getResources().getDrawable(R.drawable.pdf_picture_camera_flash_off));

    /**
     * The flash mode is 0, 1 or 2, and switchFlash is the method in this class that changes it.
     */
    public ObservableInt flashMode = new ObservableInt(0);

    public ObservableBoolean toggledState = new ObservableBoolean(toggled);

    public ObservableBoolean sheetMode = new ObservableBoolean(false);
    public ObservableBoolean writeBlessMode = new ObservableBoolean(false);
    /**
     * Starts at 0.3. capture ignores clicks until this is exactly 1.0, and CameraBinding uses the
     * value as the capture button's alpha.
     */
    public ObservableField<Float> previewAlpha = new ObservableField<>(0.3f);
    public ObservableField<String> title = new ObservableField<>("");

    protected CameraFragment fragment;

    public CameraViewModel(@NonNull CameraFragment fragment) {
        super(ShareApplication.getInstance());
        this.fragment = fragment;
        final String origin = fragment.getOrigin();
        // The origin must be non-null, because a switch on a null String throws. Any origin other
        // than the two listed leaves both mode flags false.
        switch (origin) {
            case "sheet":
                sheetMode.set(true);
                break;

            case "from_write_bless":
                writeBlessMode.set(true);
                break;

            default:
                return;
        }
    }

    public void capture(View view) {
        // This is an exact float comparison, so at the initial 0.3 a click does nothing.
        if (1.0f != previewAlpha.get()) {
            return;
        }
        // The model is looked up by the host activity and the CameraFragment class, then handed to
        // the fragment.
        PreviewModel model = PreviewModelCache.getInstance().getModel(fragment.
                getActivity(), CameraFragment.class);
        fragment.onPreviewResult(model);
    }

    public void switchFlash(View view) {
        int resId = -1;
        // Cycles 0 → 1 → 2 → 0. For example, from 2 the mode becomes 0 and the flash-off icon is
        // chosen.
        switch (flashMode.get()) {
            case 0:
                flashMode.set(1);
                resId = R.drawable.pdf_picture_camera_flash_on;
                break;

            case 1:
                flashMode.set(2);
                resId = R.drawable.pdf_picture_camera_flash_auto;
                break;

            case 2:
                flashMode.set(0);
                resId = R.drawable.pdf_picture_camera_flash_off;
                break;

            default:
                break;
        }
        // The drawable comes from the fragment's resources, so the fragment must be attached when
        // this runs.
        flashIcon.set(fragment.getResources().getDrawable(resId));
    }

    public void close(View view) {
        fragment.openAlbum();
    }

    public void toggle(View view) {
        // The plain field is flipped first and then published. For example, false becomes true and
        // toggledState notifies its observers.
        this.toggled = !toggled;
        toggledState.set(toggled);
    }

    public ObservableInt getFlashMode() {
        return this.flashMode;
    }
}
