/*
 * Abstract base binding for the save-file trial offer, keeping its text, close image and trial
 * button as final fields that the generated subclass sets from mapBindings.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base binding of the save-file trial offer: its text, close and trial buttons.
 */
public abstract class DialogPayEditorFileSaveLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView trialText;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView trialButton;

    /**
     * Arguments arrive in slot order from the subclass's bindings array, already cast.
     */
    protected DialogPayEditorFileSaveLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView trialText,
            ImageView closeButton,
            TextView trialButton) {
        super(bindingComponent, root, localFieldCount);
        this.trialText = trialText;
        this.closeButton = closeButton;
        this.trialButton = trialButton;
    }
}
