package cn.norvavio.pdf.share.ui.widgets.view.photoview;

import android.widget.ImageView;

/**
 * A tap on a photo view outside the picture itself.
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
