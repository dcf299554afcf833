/*
 * Abstract data-binding base for a thumbnail item; it receives four mapped views from a subclass
 * constructor and exposes them as public final fields, with no bindable properties.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class ThumbnailItemBinding extends ViewDataBinding {
    @NonNull
    public final KImageView iconImage;
    @NonNull
    public final KImageView selectorIcon;
    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final TextView pageNumberText;

    /**
     * localFieldCount is forwarded to ViewDataBinding unchanged; ThumbnailItemBindingImpl passes
     * 0.
     */
    protected ThumbnailItemBinding(Object bindingComponent, View root, int localFieldCount,
                                   KImageView iconImage, KImageView selectorIcon, RelativeLayout itemLayout,
                                   TextView pageNumberText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.selectorIcon = selectorIcon;
        this.itemLayout = itemLayout;
        this.pageNumberText = pageNumberText;
    }
}
