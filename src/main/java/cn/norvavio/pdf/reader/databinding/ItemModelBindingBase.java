/*
 * Exposes the model item's image, selection icon and description text as public final fields. The
 * constructor stores them under shorter names than the layout-id parameters; for example,
 * rlPdfModelSelected becomes selectedIcon.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class ItemModelBindingBase extends ViewDataBinding {
    @NonNull
    public final KImageView modelImage;
    @NonNull
    public final ImageView selectedIcon;
    @NonNull
    public final TextView modelDescription;
    protected ItemModelBindingBase(Object _bindingComponent, View _root, int _localFieldCount, KImageView modelImage, ImageView rlPdfModelSelected, TextView tvModelDes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.modelImage = modelImage;
        this.selectedIcon = rlPdfModelSelected;
        this.modelDescription = tvModelDes;
    }
}
