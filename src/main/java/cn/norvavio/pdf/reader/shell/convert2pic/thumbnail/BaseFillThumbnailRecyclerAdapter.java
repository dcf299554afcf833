/*
 * Base grid adapter for page thumbnails: for each item it sizes the cell from the screen width and
 * column count, lets the subclass bind, then loads a fixed thumbnail through the manager. The
 * column count is 4 in landscape, otherwise a stored value of 2 or 3 flipped by toggleSpanCount
 * and read under a read-write lock.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.reader.shell.convert2pic.adapters.BaseFillRecyclerViewAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 缩略图 Adapter
 */
public abstract class BaseFillThumbnailRecyclerAdapter<B extends ViewDataBinding> extends BaseFillRecyclerViewAdapter<B> {
    /**
     * Portrait column count; toggleSpanCount only flips it between 2 and 3, and landscape ignores
     * it.
     */
    protected int                 spanCount        = 2;
    /**
     * Orientation captured at construction; setOrientation must be called after a rotation for the
     * landscape check to follow.
     */
    private int                   orientation      = -1;
    private ReentrantReadWriteLock thumbnailLock   = new ReentrantReadWriteLock();

    public BaseFillThumbnailRecyclerAdapter(Context context, int itemViewResId) {
        super(context, itemViewResId);

        orientation = context.getResources().getConfiguration().orientation;
    }

    protected abstract void bindThumbnail(B binding, int position);
    protected abstract ImageView getThumbnailView(B binding);
    /**
     * Returns the params that updateItemSize writes width and height into.
     */
    protected abstract ViewGroup.LayoutParams createLayoutParams(B binding);
    @Override
    protected void fillItem(B binding, int position) {
        updateItemSize(binding);
        setupThumbnail(binding, position);
    }

    private void setupThumbnail(B binding, int position) {
        bindThumbnail(binding, position);

        ImageView imageView = getThumbnailView(binding);
        imageView.setBackground(null);
        Convert2PicManager.getInstance().loadFixedThumbnail(imageView, position);
    }

    /**
     * Width is the screen width minus a fixed margin, divided by the column count and rounded by
     * adding 0.5; height keeps a ratio near 1.42. Example: 1080 px wide at 3 px per dp with 3
     * columns gives (1080 - 132) / 3 = 316, and 316 * 1.4190476 is about 448.4, so height 448.
     */
    private void updateItemSize(B binding) {
        ViewGroup.LayoutParams params = createLayoutParams(binding);
        int width = DisplayUtils.getScreenWidth(context);
        int spanCount = getSpanCount();
        if (spanCount == 2) {
            params.width = (int) (((width - DisplayUtils.dpToPxInt(context.getApplicationContext(), 120)) / 2.0f) + 0.5f);
            params.height = (int) ((params.width * 1.4166666f) + 0.5f);
        } else if (spanCount == 3) {
            params.width = (int) (((width - DisplayUtils.dpToPxInt(context.getApplicationContext(), 44)) / 3.0f) + 0.5f);
            params.height = (int) ((params.width * 1.4190476f) + 0.5f);
        } else if (spanCount == 4) {
            params.width = (int) (((width - DisplayUtils.dpToPxInt(context.getApplicationContext(), 160)) / 4.0f) + 0.5f);
            params.height = (int) ((params.width * 1.4166666f) + 0.5f);
        } else {
            // Any other column count leaves the params as they were.
            return;
        }
    }


    private int resolveSpanCount() {
        // Landscape returns 4 without reading or changing the stored count.
        if (isLandscape()) {
            return 4;
        }

        int spanCount = 0;
        thumbnailLock.readLock().lock();
        try {
            spanCount = this.spanCount;
        } finally {
            thumbnailLock.readLock().unlock();
        }
        return spanCount;
    }

    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setOrientation(int orientation){
        this.orientation = orientation;
    }

    @Override
    protected int countItems() {
        return Convert2PicManager.getInstance().getPageCount();
    }

    public int getSpanCount() {
        return resolveSpanCount();
    }

    /**
     * grid item count 在2个和3个之间切换
     */
    public void toggleSpanCount() {
        thumbnailLock.writeLock().lock();
        try {
            if (spanCount == 2) {
                spanCount = 3;
            } else if (spanCount == 3) {
                spanCount = 2;
            } else {
                // The return still passes through finally, so the write lock is always released.
                return;
            }
        } finally {
            thumbnailLock.writeLock().unlock();
        }
    }
}
