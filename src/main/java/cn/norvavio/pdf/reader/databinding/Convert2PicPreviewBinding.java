/*
 * Abstract data binding for a preview layout with two images inside a LinearLayout, bound to a
 * FillConvert2PicPreviewVM. A subclass supplies the views it found and implements setViewModel,
 * which stores the model and triggers a rebind.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM;

public abstract class Convert2PicPreviewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView primaryImage;
    @NonNull
    public final ImageView secondaryImage;
    @NonNull
    public final LinearLayout container;
    /**
     * Kept here so the subclass's binding code can read the current model; it stays null until
     * setViewModel is called.
     */
    @Bindable
    protected FillConvert2PicPreviewVM viewModel;

    protected Convert2PicPreviewBinding(Object bindingComponent, View root_, int localFieldCount,
                                        ImageView primaryImage, ImageView secondaryImage, LinearLayout container) {
        super(bindingComponent, root_, localFieldCount);

        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.container = container;
    }

    public abstract void setViewModel(@Nullable FillConvert2PicPreviewVM viewModel);
}
