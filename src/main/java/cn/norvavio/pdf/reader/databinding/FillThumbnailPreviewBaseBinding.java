/*
 * Base binding for the thumbnail preview layout. FillThumbnailPreviewBinding passes its views up
 * through the constructor, where they become public final fields. The subclass's setViewModel
 * stores the current FillThumbnailPreviewVM in the protected viewModel field, and getViewModel
 * returns that field as it is.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.preview.FillThumbnailPreviewVM;
import cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView;

public abstract class FillThumbnailPreviewBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;


    /**
     * Written by the subclass's setViewModel and read by its click handling at tap time; it is
     * null until set.
     */
    @Bindable
    protected FillThumbnailPreviewVM viewModel;

    @NonNull

    public final KRecyclerView thumbnailList;

    @NonNull

    public final ConstraintLayout contentLayout;

   

    protected FillThumbnailPreviewBaseBinding(Object bindingComponent, View root, int localFieldCount,

                                              ImageView leftImage, ImageView rightImage, KRecyclerView imgFloatBarFontSizeClose,


                                              ConstraintLayout imgFloatBarFontSizeClose2, TextView rvFontSize) {

        super(bindingComponent, root, localFieldCount);

        this.leftImage = leftImage;

        this.rightImage = rightImage;

        // The parameters keep their own names: imgFloatBarFontSizeClose fills thumbnailList and
        // imgFloatBarFontSizeClose2 fills contentLayout.
        this.thumbnailList = imgFloatBarFontSizeClose;

        this.contentLayout = imgFloatBarFontSizeClose2;



    }



    public abstract void setViewModel(@Nullable FillThumbnailPreviewVM viewModel);



    @Nullable

    public FillThumbnailPreviewVM getViewModel() {

        // Returns null until setViewModel has been called with a value.
        return viewModel;

    }
}
