/*
 * Android view model scoped to the Application; the framework builds it through this constructor,
 * which takes the Application as its only argument.
 */
package cn.norvavio.pdf.reader.shell.picture.fragment;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

public class PictureEditorVM extends AndroidViewModel {
    public PictureEditorVM(@NonNull Application application) {
        super(application);
        new ObservableBoolean(false);
        new ObservableBoolean(false);
    }
}
