/*
 * Base for layouts made of an icon image and a RecyclerView. A subclass constructor passes the
 * views taken from the library's view array, and they stay in two public final fields.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ImageRecyclerBinding extends ViewDataBinding {
    
    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull

    public final RecyclerView contentList;


    protected ImageRecyclerBinding(Object bindingComponent, View root, int localFieldCount,

                                   AppCompatImageView iconImage, FrameLayout pdfFillFloatBarFontSize,
                                   RecyclerView rag) {

        // localFieldCount goes straight to ViewDataBinding; FontSizeFloatBarBinding passes 0.
        super(bindingComponent, root, localFieldCount);

        this.iconImage = iconImage;

        this.contentList = rag;

    }



}
