/*
 * Shows thumbnails of a list of chosen pages, one row per stored page index, each drawn by
 * Convert2PicManager once its image view has a size. Row margins take a separate top margin when
 * the shared options are in long-picture mode.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.Convert2PicRecyclerItemBinding;
import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;
import cn.norvavio.pdf.reader.shell.convert2pic.manager.Convert2PicManager;
import cn.norvavio.pdf.share.image.size.ViewSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class Convert2PicRecyclerAdapter extends BaseRecyclerViewAdapter<Convert2PicRecyclerItemBinding> {
    /**
     * Maps adapter position to page: position p shows page pageIndexes.get(p).
     */
    private List<Integer> pageIndexes = null;

    public Convert2PicRecyclerAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        pageIndexes = new ArrayList<>();
    }


    @Override
    protected void onBindItem(Convert2PicRecyclerItemBinding binding, int position) {
        applyMargins(binding);
        loadThumbnail(binding.pageImage, position);
    }

    private void applyMargins(Convert2PicRecyclerItemBinding binding) {
        ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;

            int margin = AppResourceUtils.getDimensionOffset(context, R.dimen.pdf_convert_pic_margin);

            // Only the top margin differs in long-picture mode; the bottom margin is zero in both
            // cases.
            if (Convert2PicManager.getInstance().getOptions().isLongPic()) {
                params.setMargins(margin, AppResourceUtils.getDimensionOffset(context, R.dimen.pdf_convert_pic_long_pic_margin),
                        margin, 0);
            } else {
                params.setMargins(margin, margin,
                        margin, 0);
            }
            binding.pageImage.setLayoutParams(params);
        }
    }

    private void loadThumbnail(final ImageView imageView, final int position) {
        int width = ViewSizeUtils.getWidth(imageView);
        int height = ViewSizeUtils.getHeight(imageView);
        // A view not yet laid out reports a zero size, so drawing is deferred until just before
        // its first draw, when the size is known.
        if (width > 0 && height > 0) {
            Convert2PicManager.getInstance().displayPage(imageView, pageIndexes.get(position));
        } else {
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the load run only once; returning false
                    // cancels the current draw pass.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Convert2PicManager.getInstance().displayPage(imageView, pageIndexes.get(position));
                    return false;
                }
            });
        }
    }

    @Override
    protected int getDataSize() {
        return pageIndexes.size();
    }

    /**
     * add thumbnail which should be show
     */
    public void addPageIndexes(List<Integer> selectedPageIndexList) {
        if (selectedPageIndexList == null) {
            Logger.warn("Convert2PicRecyclerAdapter", "setPageIndex , Ignore ,reason : selectedPageIndexList is null ");
            return;
        }
        // New indexes are appended after any already held, and the adapter is not notified here,
        // so the list must be filled before it is shown or the caller must signal the change.
        this.pageIndexes.addAll(selectedPageIndexList);

    }
}
