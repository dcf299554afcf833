/*
 * Abstract data-binding base for a page-preview layout: a subclass constructor passes in the
 * mapped views, which are kept as public final fields. The subclass also implements setters for
 * the page-selection and bottom-bar view models, which live in the @Bindable fields. Only
 * getBottomBarVM hands a view model back to callers.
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

import cn.norvavio.pdf.reader.shell.convert2pic.pageselect.PageSelectVM;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillSelectPicBottomBarVM;
import cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public abstract class PreviewPageBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final KImageView previewImage;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final KRecyclerView contentList;
    @NonNull
    public final RelativeLayout bottomBarLayout;
    @NonNull
    public final TextView selectText;
    @NonNull
    public final TextView titleText;
    /**
     * Holds the page-selection view model once a subclass setter assigns it; null before that.
     */
    @Bindable
    protected PageSelectVM pageSelectVM;

    @Bindable
    protected FillSelectPicBottomBarVM bottomBarVM;

    /**
     * localFieldCount goes through to ViewDataBinding as the number of observable slots the
     * subclass registers.
     */
    protected PreviewPageBinding(Object bindingComponent, View root, int localFieldCount, TextView cancelText, TextView confirmText, KImageView previewImage, ImageView leftIcon, ImageView rightIcon, RelativeLayout previewBottomBar, ConstraintLayout previewTitleBar, KRecyclerView contentList, RelativeLayout bottomBarLayout, TextView selectText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.previewImage = previewImage;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;

        this.contentList = contentList;
        this.bottomBarLayout = bottomBarLayout;
        this.selectText = selectText;
        this.titleText=titleText;
    }

    public abstract void setPageSelectVM(@Nullable PageSelectVM PageSelectVM);

    public abstract void setFillSelectPicBottomBarVM(@Nullable FillSelectPicBottomBarVM FillSelectPicBottomBarVM);

    /**
     * Returns null until a subclass assigns bottomBarVM.
     */
    @Nullable
    public FillSelectPicBottomBarVM getBottomBarVM() {
        return bottomBarVM;
    }

}
