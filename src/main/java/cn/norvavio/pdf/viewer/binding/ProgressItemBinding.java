/*
 * Holds the three stored views of a progress row (a title text, a ProgressBar and a status text),
 * assigned once by a subclass constructor. No variables are bound.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ProgressItemBinding extends ViewDataBinding {


    @NonNull
    public final TextView titleText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView statusText;

    protected ProgressItemBinding(Object bindingComponent, View root, int localFieldCount,
                                  TextView titleText, ProgressBar progressBar, TextView name, TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }



}
