package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

/**
 * State shared by the documents screens: whether the folder shortcuts are collapsed to the
 * first three.
 */
public class RecentlyViewModel extends AndroidViewModel {

    public final ObservableBoolean foldersCollapsed = new ObservableBoolean(true);

    public RecentlyViewModel(@NonNull Application application) {
        super(application);
    }
}
