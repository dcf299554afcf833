/*
 * Abstract base for the signature screen binding. It holds the bound SignMainVM and exposes the
 * toolbar, the sign image, the preview views, the scroll view, the signature editor and an
 * included bottom bar binding as final fields. A subclass finds these views in the inflated
 * layout, passes them to the constructor, and implements setViewModel, which stores the model and
 * schedules a rebind.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import cn.norvavio.pdf.reader.sign.SignMainVM;
import cn.norvavio.pdf.reader.sign.common.view.PreviewBrushDrawView;
import cn.norvavio.pdf.reader.sign.common.view.PreviewImageView;
import cn.norvavio.pdf.reader.sign.common.view.SignHorizontalScrollView;
import cn.norvavio.pdf.reader.sign.common.view.SignatureEditorView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class SignMainBindingBase extends ViewDataBinding {

    /**
     * Null until setViewModel runs; the subclass reads it when rebinding.
     */
    @Bindable
    protected SignMainVM viewModel;
    @NonNull
    public final SignMainBinding bottomBar;
    @NonNull
    public final AppCompatImageView signImage;
    @NonNull
    public final PreviewImageView previewImage;
    @NonNull
    public final PreviewBrushDrawView brushDrawView;
    @NonNull
    public final SignHorizontalScrollView scrollView;
    @NonNull
    public final SignatureEditorView signatureEditorView;
    @NonNull
    public final KSToolbar toolbar;

    protected SignMainBindingBase(Object bindingComponent, View root_, int localFieldCount,
                                  SignMainBinding bottomBar, AppCompatImageView signImage,
                                  PreviewImageView previewImage, PreviewBrushDrawView brushDrawView,
                                  SignHorizontalScrollView scrollView,
                                  SignatureEditorView signatureEditorView, KSToolbar toolbar) {
        super(bindingComponent, root_, localFieldCount);

        this.bottomBar = bottomBar;
        // Links the included bottom bar to this binding, so any rebind the bottom bar requests is
        // scheduled through this binding.
        setContainedBinding(this.bottomBar);
        this.signImage = signImage;
        this.previewImage = previewImage;
        this.brushDrawView = brushDrawView;
        this.scrollView = scrollView;
        this.signatureEditorView = signatureEditorView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable SignMainVM viewModel);
}
