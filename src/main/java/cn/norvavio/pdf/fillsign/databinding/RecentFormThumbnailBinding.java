/*
 * Abstract binding for a recent-form thumbnail item. It exposes the thumbnail image and the title
 * and subtitle texts, and holds a bindable FillDocumentHomeThumbnailVM. A concrete subclass sets
 * the model through setViewModel and decides how it reaches the views.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.main.recentforms.mode.FillDocumentHomeThumbnailVM;

public abstract class RecentFormThumbnailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @Bindable
    protected FillDocumentHomeThumbnailVM viewModel;

    protected RecentFormThumbnailBinding(Object bindingComponent, View root, int localFieldCount,
                                         ImageView thumbnailImage, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Implementations store the model and schedule a rebind; the parameter may be null.
     */
    public abstract void setViewModel(@Nullable FillDocumentHomeThumbnailVM viewModel);
}
