/*
 * Abstract binding for a template list item. It exposes the icon image, container, preview,
 * progress bar and the size and name texts, and holds a bindable TemplateItem. The concrete
 * subclass reads the item's name, file size, status, progress flag and progress value. It applies
 * them to these views whenever setTemplateItem is called or one of the item's observables changes.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model.TemplateItem;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class TemplateItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout containerLayout;
    /**
     * The subclass finds this view by id rather than by tag and binds no values to it.
     */
    @NonNull
    public final KImageView previewImage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final TextView nameText;
    @Bindable
    protected TemplateItem templateItem;

    protected TemplateItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, LinearLayout containerLayout, KImageView previewImage, ProgressBar progressBar, TextView sizeText, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.containerLayout = containerLayout;
        this.previewImage = previewImage;
        this.progressBar = progressBar;
        this.sizeText = sizeText;
        this.nameText = nameText;
    }

    public abstract void setTemplateItem(@Nullable TemplateItem templateItem);
}
