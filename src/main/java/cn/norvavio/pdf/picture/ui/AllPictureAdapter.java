package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.LocalImage;
import cn.norvavio.pdf.picture.databinding.ImageItemBinding;
import cn.norvavio.pdf.picture.widgets.ImageSelectionManager;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.util.GlideUtils;

import java.util.List;

/**
 * Grid of the album's images. A tap selects or unselects the image through the selection manager;
 * a selected image shows its place in the selection, counted from 1.
 */
public class AllPictureAdapter extends BaseRecyclerAdapter<LocalImage, ImageItemBinding> {

    private final ImageSelectionManager selector;

    public AllPictureAdapter(Context context, ImageSelectionManager selector) {
        super(context, R.layout.pdf_picture_all_picture_recycler_item_layout);
        this.selector = selector;
        setItemClickListener(new ItemClickListener<LocalImage>() {
            @Override
            public void onItemClick(LocalImage item, View view, int position) {
                AllPictureAdapter.this.selector.toggleSelection(item.getInfo());
                // Every shown number may change, e.g. after unselecting the first of three.
                notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(LocalImage item, View view, int position) {
            }
        });
    }

    /**
     * Shows the given images in place of the current ones.
     */
    public void setData(List<LocalImage> images) {
        getItems().clear();
        getItems().addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ImageItemBinding binding, LocalImage image, int position) {
        GlideUtils.loadUrlAsBitmap(getContext2(), image.getPath(), binding.imageView);
        int index = selector.indexOfItem(image.getInfo());
        if (index >= 0) {
            binding.numText.setText(String.valueOf(index + 1));
            binding.numText.setVisibility(View.VISIBLE);
        } else {
            binding.numText.setVisibility(View.GONE);
        }
    }
}
