/*
 * Lists the pages chosen for conversion, with one item per entry in pageIndexes. Each item is
 * bound by setting its margins and asking the Convert2PicManager singleton to draw that page into
 * the item's ImageView. Adapter positions map to document page indexes through pageIndexes, which
 * addPageIndexes appends to. The margins depend on whether the shared config reports isVisible.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.io.AppLog;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.ImageBindingBase;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.share.image.size.ViewSizeUtils;
import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Convert2Pic selection adapter
 */
public class FillConvert2PicRecyclerAdapter extends BaseFillRecyclerViewAdapter<ImageBindingBase> {
    /**
     * Position-to-page map: item n shows document page pageIndexes.get(n), and duplicates are
     * kept.
     */
    private List<Integer> pageIndexes = null;

    public FillConvert2PicRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
        pageIndexes = new ArrayList<>();
    }

    /**
     * load page image, waiting for the view to be measured if needed
     *
     * @param imageView Img to load
     * @param position which page
     */
    private void loadPageImage(final ImageView imageView, final int position) {
        int width = ViewSizeUtils.getWidth(imageView);
        int height = ViewSizeUtils.getHeight(imageView);
        // An ImageView that has not been laid out yet has no size, so loading waits for the first
        // pre-draw, when a measured size exists.
        if(width <= 0 || height <= 0) {
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first means the load runs once per registration;
                    // returning false cancels the current draw pass, which the view system then
                    // retries.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Convert2PicManager.getInstance().loadPageImage(imageView, pageIndexes.get(position));
                    return false;
                }
            });
        } else {
            Convert2PicManager.getInstance().loadPageImage(imageView, pageIndexes.get(position));
        }
    }

    /**
     * add margin to fill Item
     *
     * @param binding item dataBinding
     */
    private void applyMargins(ImageBindingBase binding) {
        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        if(params instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;
            int margin = AppResourceUtils.getDimensionOffset(context, R.dimen.pdf_convert_pic_margin);

            // When the config is visible, the top margin uses the long-picture dimension;
            // otherwise left, top and right all use the same margin. The bottom margin is 0 in
            // both cases.
            if(Convert2PicManager.getInstance().getConfig().isVisible()) {
                layoutParams.setMargins(margin,
                        AppResourceUtils.getDimensionOffset(context, R.dimen.pdf_convert_pic_long_pic_margin), margin, 0);
            } else {
                layoutParams.setMargins(margin,
                        margin, margin, 0);
            }
            binding.imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void fillItem(ImageBindingBase binding, int position) {
        applyMargins(binding);
        loadPageImage(binding.imageView, position);
    }

    /**
     * Add a List of PageIndexes. which will be the conver2pic pages.
     *
     * @param pageIndexes List of indexes
     */
    public void addPageIndexes(List<Integer> pageIndexes) {
        // A null list is logged and ignored; a non-null one is appended rather than substituted,
        // so two calls show both lists.
        if(pageIndexes == null) {
            AppLog.debug("FillConvert2PicRecyclerAdapter",
                    "setPageIndex , Ignore ,reason : selectedPageIndexList is null ");
            return;
        }
        this.pageIndexes.addAll(pageIndexes);
    }

    @Override
    protected int countItems() {
        return pageIndexes.size();
    }

}
