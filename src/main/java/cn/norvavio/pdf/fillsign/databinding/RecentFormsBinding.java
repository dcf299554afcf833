/*
 * Declares the row binding type used by the recent-forms list. It holds a RecentFormsVM and a
 * RecentFormItem as bindable variables and three views as public final fields. Subclasses must
 * implement both setters.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM;
import cn.norvavio.pdf.fillsign.main.recentforms.mode.item.RecentFormItem;

public abstract class RecentFormsBinding extends ViewDataBinding {

    // data binding
    @Bindable
    protected RecentFormsVM vm;
    /**
     * In the implementing class the item drives the title text and the visibility of the title and
     * divider. vm supplies the row click handler.
     */
    @Bindable
    protected RecentFormItem recentFormsItem;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * The three kept views are set once here, before any binding pass can reach them.
     */
    protected RecentFormsBinding(Object bindingComponent, View root, int localFieldCount,
        TextView pdfText, AppCompatImageView typeImage, RelativeLayout relativeLayout,
        TextView titleText, View dividerView, RelativeLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
    }

    public abstract void setVm(@Nullable RecentFormsVM vm);

    public abstract void setRecentFormsItem(@Nullable RecentFormItem recentFormsItem);
}
