/*
 * Carries the bottom sheet's slide progress for data binding. LabelFilterActivity.onSlide sets
 * slideOffset to a value in 0..1 and sets translationY to the content panel's height scaled by
 * that offset.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;

public final class LabelFilterVM extends AndroidViewModel {

    @SuppressWarnings("unused")
    LabelFilterVM(@NonNull Application application) {
        super(application);
    }

    /** bottom sheet slide's offset */
    public ObservableFloat slideOffset = new ObservableFloat(0.0f);
    public ObservableInt translationY = new ObservableInt(0);
}
