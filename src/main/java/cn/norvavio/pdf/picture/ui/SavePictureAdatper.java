/*
 * Recycler adapter for the pictures chosen for saving, shown as square tiles with a delete button.
 * Tile size comes from the screen width. An image loads straight from its display path, or, when
 * it is rotated, is decoded and turned first. A delete tap asks PictureListManager to remove that
 * position. The listener callbacks drop entries from the items and refresh the list.
 */
package cn.norvavio.pdf.picture.ui;

import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.databinding.ItemImageBinding;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.GlideUtils;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.List;

public class SavePictureAdatper extends BaseRecyclerAdapter<PictureInfo,ItemImageBinding> implements
        PictureListManager.PictureListListener,View.OnClickListener {

    public SavePictureAdatper(BaseActivity activity) {
        super(activity, R.layout.pdf_picture_save_picture_recycler_item_layout);
        new WeakReference<>(activity);
    }

    @Override
    public void onPictureRemoved(PictureInfo cropEntityInfo) {
        getItems().remove(cropEntityInfo);
        notifyDataSetChanged();
    }

    @Override
    public void onPictureAdded(PictureInfo cropEntityInfo) {

    }

    @Override
    public void bindItem(ItemImageBinding binding, PictureInfo data, int position) {
        // The layout is set on every bind, because the size depends on the screen and the margin
        // depends on the position.
        updateItemLayout(position,binding.getRoot());
        AppCompatImageView imageView =  binding.pictureImage;
        int rotation = data.getOriginalRotation() + data.getEditRotation();
        String displayPath = data.getDisplayPath();
        // An unrotated picture loads by its path. A rotated one is decoded at screen size, turned
        // by the sum of its original and edit rotations, and handed to Glide as a bitmap.
        if (rotation == 0){
                GlideUtils.loadUrlAsBitmap(getContext2(),displayPath,imageView);
        }else {
            //按屏幕尺寸解码后再旋转
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(displayPath,
                    DisplayUtils.getDisplayWidth(getContext2()),DisplayUtils.getDisplayHeight(getContext2()));
            GlideUtils.loadBitmap(getContext2(), TransformationUtils.rotateImage(bitmap,
                    rotation)
                    ,imageView,
                    new RequestOptions());
        }
        binding.deleteButton.setTag(position);
        binding.deleteButton.setOnClickListener(this);
    }

    private void updateItemLayout(int position, View itemView) {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int hoverWidth = DisplayUtils.dpToPxInt(context, 54);
        // Positions 0 and 1 get a 21dp top margin, and every other position gets 16dp.
        int topBottom = DisplayUtils.dpToPxInt(context, position <= 1 ? 21 : 16);
        // Two tiles share the width left after 54dp. Example: a 1080-pixel screen at 3 pixels per
        // dp leaves 1080 - 162 = 918, so each square tile is 459 pixels.
        int itemWidth = (screenWidth - hoverWidth) / 2;
        int itemHeight = itemWidth;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        layoutParams.topMargin = topBottom;
        itemView.requestLayout();
    }

    @Override
    public void onPictureUpdated(PictureInfo item) {
        notifyDataSetChanged();
        Log.e("###","bean : " + item.getOriginalPath());
    }


    @Override
    public void onClick(View v) {
        StatEventReporter.getInstance().reportNewFormEvent(33,null);
        // The tag is the position that bindItem stored when the row was last bound.
        int position = (int) v.getTag();
       PictureListManager.getInstance().removePictureAt(position);
    }

    public void setPictures(List<PictureInfo> pictures) {
        // The items are replaced without notifying, so the caller has to refresh the list
        // afterwards.
        getItems().clear();
        getItems().addAll(pictures);
    }
}
