/*
 * Base binding for the all-pictures layout. It exposes the top bar container, its back, label and
 * confirm views, and the recycler as public final fields for callers to use directly. The
 * constructor takes eight views in a fixed order, which AllPictureBinding matches when it passes
 * the mapped slots.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AllPictureBindingBase extends ViewDataBinding{
    // views
    @NonNull
    public final TextView allPictureLabel;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout topBarContainer;

    protected AllPictureBindingBase(Object bindingComponent, View root, int localFieldCount,
                                    FrameLayout bottomBarContainer,
                                    RecyclerView recyclerView,
                                    FrameLayout topBarContainer,
                                    TextView confirmNumberText,
                                    TextView totalImageCountText,
                                    TextView allPictureLabel,
                                    TextView backButton,
                                    TextView confirmButton
                                    ) {
        // localFieldCount sizes the library's table of observable registrations, and the subclass
        // passes 0.
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.topBarContainer = topBarContainer;
        this.allPictureLabel = allPictureLabel;
        this.backButton = backButton;
        this.confirmButton = confirmButton;
    }

}
