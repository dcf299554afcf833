/*
 * Pager adapter that shows each picture full screen in a zoomable PhotoView, decoded near screen
 * size and turned by its stored rotation. It keeps its own list of pictures: setPictures fills it,
 * a removal reported by the picture cache trims it, and rotatePicture changes an entry in place.
 * getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged makes the pager
 * rebuild its pages, and that is how a rotation or removal becomes visible.
 */
package cn.norvavio.pdf.picture.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.io.AppLog;

import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.share.ui.widgets.view.photoview.PhotoView;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.GlideUtils;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewPageAdapter extends PagerAdapter implements
        PreviewModelCache.PictureChangeListener {

    public final static String TAG = PreviewPageAdapter.class.getSimpleName();
    private Context context;
    private List<PictureInfo> pictures = new ArrayList<>();
    private HashMap<Integer, PhotoView> photoViews = new HashMap<>();

    public PreviewPageAdapter(Context context) {
        super();
        new ViewPropertyTransition.Animator() {

            @Override
            public void animate(View view) {
                //利用属性动画实现淡入
                view.setAlpha(0f);
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                anim.setDuration(2500);
                anim.start();
            }
        };
        this.context = context;
    }

    private PictureInfo getPicture(int position) {
        return pictures.get(position);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page view itself is returned as the key object, which is what isViewFromObject
        // compares against.
        PictureInfo picture = getPicture(position);

        String displayPath = picture.getDisplayPath();
        // The total angle is the picture's original rotation plus the user's edits, for example 90
        // + 180 = 270 degrees.
        int rotation = picture.getOriginalRotation() + picture.getEditRotation();

        PhotoView photoView = new PhotoView(context);
        //按屏幕尺寸解码后再旋转
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(displayPath,
                DisplayUtils.getDisplayWidth(context),
                DisplayUtils.getDisplayHeight(context));
        GlideUtils.loadBitmap(context,
                TransformationUtils.rotateImage(bitmap, rotation),
                photoView,
                new RequestOptions());
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }


    @Override
    public void onPictureRemoved(PictureInfo picture) {
        // Removal is by equality. A picture that is not in the list leaves the list unchanged, but
        // the pages are rebuilt anyway.
        pictures.remove(picture);
        notifyDataSetChanged();
    }

    @Override
    public void onPictureReplaced(PictureInfo cropEntityInfo) {

    }

    public void rotatePicture(int position, int rotation) {
        PictureInfo pictureInfo = getPicture(position);
        // The angle is added to the PictureInfo object itself, so anything else holding that
        // object sees the change. The refresh then redraws the page at the new angle.
        pictureInfo.addRotation(rotation);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setPictures(ArrayList<PictureInfo> picturesList) {
        // The contents are copied in, so later changes to the passed list do not reach the pager.
        pictures.clear();
        pictures.addAll(picturesList);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            PhotoView photoView = (PhotoView) object;
            // Clearing the drawable before removal drops the page's reference to its bitmap.
            photoView.setImageDrawable(null);
            container.removeView(photoView);
            photoViews.remove(position);
            AppLog.error(TAG, "destroyItem position : " + position);
        }
    }
}
