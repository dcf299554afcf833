/*
 * Holds the delete ImageView and the picture AppCompatImageView of a thumbnail item. Both are
 * stored once at construction as final fields for callers to use.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;

/**
 * Desc: 图片缩略Item视图
 */
public abstract class ItemImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView deleteButton;

    @NonNull
    public final AppCompatImageView pictureImage;

    /**
     * The views arrive already cast by the subclass, in delete-then-picture order.
     */
    protected ItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ImageView deleteButton, AppCompatImageView pictureImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.pictureImage = pictureImage;
    }

}
