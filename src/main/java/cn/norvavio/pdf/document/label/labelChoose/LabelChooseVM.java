package cn.norvavio.pdf.document.label.labelChoose;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

/**
 * View model of the label choosing screen.
 */
public class LabelChooseVM extends AndroidViewModel {

    public LabelChooseVM(@NonNull Application application) {
        super(application);
    }
}
