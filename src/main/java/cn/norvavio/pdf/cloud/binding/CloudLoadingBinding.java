/*
 * Holds the loading panel's cancel button, size text and progress bar as final fields for callers
 * to drive directly; it declares no bindable variables.
 */
package cn.norvavio.pdf.cloud.binding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class CloudLoadingBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView loadingSize;
    @NonNull
    public final ProgressBar progressBar;
    protected CloudLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
          , TextView cancelButton, TextView loadingSize, TextView loadingText, ProgressBar progressBar
          ) {
        // The subclass passes 0 for _localFieldCount, so no observables are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.loadingSize = loadingSize;
        this.progressBar = progressBar;
    }
}
