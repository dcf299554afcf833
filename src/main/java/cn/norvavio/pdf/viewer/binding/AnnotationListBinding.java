/*
 * Holds direct references to the annotation list screen's views: two images, a frame, a title bar,
 * the list, an empty-state text and a title text. It also holds the AnnotationListVM the layout
 * binds to. A subclass fills the views through the constructor and implements setViewModel to
 * store the model and schedule a rebind.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.annotation.list.AnnotationListVM;

public abstract class AnnotationListBinding extends ViewDataBinding {


    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final FrameLayout listFrame;

    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final TextView emptyTipsText;

    @NonNull
    public final TextView titleText;

    /**
     * Set through setViewModel and may be null. AnnotationListBindingImpl reads it only when one
     * of its click listeners fires.
     */
    @Bindable
    protected AnnotationListVM viewModel;

    protected AnnotationListBinding(Object bindingComponent, View root, int localFieldCount,
                                    ImageView firstImage, ImageView secondImage, FrameLayout listFrame,
                                    ConstraintLayout titleLayout, RecyclerView recyclerList, TextView emptyTipsText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.listFrame = listFrame;
        this.titleLayout = titleLayout;
        this.recyclerList = recyclerList;
        this.emptyTipsText = emptyTipsText;
        this.titleText = titleText;
    }

    /**
     * Implementations store the model in viewModel. Null is accepted, and clicks then do nothing.
     */
    public abstract void setViewModel(@Nullable AnnotationListVM annotationListVM);



}
