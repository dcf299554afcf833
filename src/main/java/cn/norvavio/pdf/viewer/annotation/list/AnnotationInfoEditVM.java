/*
 * Backs an annotation text-editing screen: the layout's back, discard and save buttons call into
 * it, it forwards them to an EditCallback, and hasInput tracks whether the edited text is
 * non-empty.
 */
package cn.norvavio.pdf.viewer.annotation.list;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

public class AnnotationInfoEditVM extends AndroidViewModel {
    public interface EditCallback {
        void onDiscard();

        void onSave();

        boolean onBackPressed();
    }

    public void onTextChanged(Editable s) {
        // Runs on each text change; any non-empty text sets hasInput to true.
        hasInput.set(!TextUtils.isEmpty(s));
    }

    public void setCallback(EditCallback callback) {
        this.callback = callback;
    }

    private EditCallback callback;

    public AnnotationInfoEditVM(@NonNull Activity app) {
        super(app.getApplication());
        // The activity is kept only through a SoftReference, for use by the back action.
        activityRef = new SoftReference<>(app);
    }

    public void onBackClick() {
        if (null != callback) {
            // A callback that returns true consumes the back press; otherwise it goes to the
            // activity.
            if (callback.onBackPressed()) {
                return;
            }
        }
        activityRef.get().onBackPressed();
    }

    public void onDiscardClick() {
        // setCallback must have been called first, since there is no null check here.
        callback.onDiscard();
    }

    public void onSaveClick() {
        callback.onSave();
    }

    public ObservableField<String> title_text = new ObservableField<>(),
            contentText = new ObservableField<>();
    public ObservableBoolean hasInput = new ObservableBoolean();
    private SoftReference<Activity> activityRef = null;
}
