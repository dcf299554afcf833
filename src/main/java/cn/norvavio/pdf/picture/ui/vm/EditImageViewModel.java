/*
 * A view model with no state or behaviour beyond its base class.
 */
package cn.norvavio.pdf.picture.ui.vm;

import android.arch.lifecycle.AndroidViewModel;

public class EditImageViewModel extends AndroidViewModel {

    protected EditImageViewModel() {
        super(null);
    }
}
