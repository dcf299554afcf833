/*
 * Abstract data binding that hands out final references to its views and holds two @Bindable view
 * models, a ThumbnailSelectVM and a FillSelectPicBottomBarVM. A subclass supplies both setters.
 * The getters return the protected fields as they stand, which stay null until a subclass assigns
 * them.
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
import android.widget.TextView;

import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.select.ThumbnailSelectVM;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillSelectPicBottomBarVM;
import cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class ConvertPicSelectBinding extends ViewDataBinding {

    /**
     * The base constructor receives the binding component, the root view and the count of
     * observable local fields. Each view stored here goes into a final field, so it stays fixed
     * for the life of the binding.
     */
    protected ConvertPicSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleView, TextView subtitleView,
            KImageView recyclerImageView, ImageView selectIconView, ImageView cancelIconView,
            RelativeLayout topRelativeLayout, ConstraintLayout topLayout, KRecyclerView thumbnailRecyclerView, RelativeLayout bottomBarLayout,
            TextView confirmTextView, TextView editTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.recyclerImageView = recyclerImageView;
        this.selectIconView = selectIconView;
        this.cancelIconView = cancelIconView;
        this.thumbnailRecyclerView = thumbnailRecyclerView;
        this.bottomBarLayout = bottomBarLayout;
        this.confirmTextView = confirmTextView;
    }
    /**
     * Protected so the subclass setter can assign it; getThumbnailSelectVM reads it back
     * unchanged.
     */
    @Bindable
    protected ThumbnailSelectVM thumbnailSelectVM;
    /**
     * Assigned by the subclass setter and read back through getBottomBarVM.
     */
    @Bindable
    protected FillSelectPicBottomBarVM bottomBarVM;
    /**
     * Final and set once in the constructor, so callers can hold these view references without
     * checking them again.
     */
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final KImageView recyclerImageView;
    @NonNull
    public final ImageView selectIconView;
    @NonNull
    public final ImageView cancelIconView;
    @NonNull
    public final KRecyclerView thumbnailRecyclerView;
    @NonNull
    public final RelativeLayout bottomBarLayout;
    @NonNull
    public final TextView confirmTextView;

    public abstract void setThumbnailSelectVM(@Nullable ThumbnailSelectVM thumbnailSelectVM);
    public abstract void setBottomBarVM(@Nullable FillSelectPicBottomBarVM bottomBarVM);

    @Nullable
    public FillSelectPicBottomBarVM getBottomBarVM() {
        return bottomBarVM;
    }

    @Nullable
    public ThumbnailSelectVM getThumbnailSelectVM() {
        return thumbnailSelectVM;
    }
}
