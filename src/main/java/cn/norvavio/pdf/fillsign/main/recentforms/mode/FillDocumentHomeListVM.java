/*
 * List-row view model that adds nothing to FillDocumentItemVM, so rows show the base date text
 * with the source name.
 */
package cn.norvavio.pdf.fillsign.main.recentforms.mode;

import android.app.Application;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.fillsign.main.recentforms.mode.base.FillDocumentItemVM;

public class FillDocumentHomeListVM extends FillDocumentItemVM {

    public FillDocumentHomeListVM(
            @NonNull Application application) {
        super(application);
    }
}
