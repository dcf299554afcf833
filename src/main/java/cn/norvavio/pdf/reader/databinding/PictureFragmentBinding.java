/*
 * Abstract binding for a picture editor screen: it exposes an ImageView, a RelativeLayout and a
 * ConstraintLayout as final fields and holds a bound PictureEditorCallback. A subclass supplies
 * the views and implements setViewModel, which stores the callback in the protected field for its
 * binding code to read.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.reader.shell.picture.fragment.PictureEditorCallback;

public abstract class PictureFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ConstraintLayout constraintLayout;
    /**
     * Null until setViewModel is called; bound expressions read the callback from here.
     */
    @Bindable
    protected PictureEditorCallback viewModel;

    protected PictureFragmentBinding(Object bindingComponent, View root_, int localFieldCount,
                                     ImageView imageView, RelativeLayout rootLayout, ConstraintLayout constraintLayout) {
        super(bindingComponent, root_, localFieldCount);

        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.constraintLayout = constraintLayout;
    }

    public abstract void setViewModel(@Nullable PictureEditorCallback viewModel);
}
