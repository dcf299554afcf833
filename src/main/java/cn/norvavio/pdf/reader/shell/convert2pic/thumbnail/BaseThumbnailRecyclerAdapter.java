/*
 * Supplies the base RecyclerView adapter for a grid of page thumbnails. The item count is the page
 * count reported by Convert2PicManager. Binding each item first sizes it to fit the current column
 * count, then lets the subclass fill its content, then asks the manager to load that page's image
 * into the subclass's thumbnail view. The column count is shared state guarded by a read-write
 * lock. Landscape orientation, captured in the constructor and replaceable through setOrientation,
 * forces four columns whatever count is stored.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.thumbnail;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.reader.shell.convert2pic.adapters.BaseRecyclerViewAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.manager.Convert2PicManager;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 缩略图的RecyclerView Adapter基类
 */
public abstract class BaseThumbnailRecyclerAdapter<B extends ViewDataBinding> extends BaseRecyclerViewAdapter<B>
{
    /**
     * Column count used in portrait. toggleColumnCount switches it between 2 and 3, and
     * readColumnCount ignores it in landscape.
     */
    protected int columnCount = 2;
    /**
     * Stays -1 only until the constructor copies the orientation from the context's current
     * configuration.
     */
    private int orientation = -1;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public BaseThumbnailRecyclerAdapter(Context context, int layoutId)
    {
        super(context, layoutId);
        orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    protected int getDataSize()
    {
        return Convert2PicManager.getInstance().getPageCount();
    }

    @Override
    protected void onBindItem(B binding, int position)
    {
        // The item is sized before content and image are bound, so the loaded thumbnail lands in
        // an already-sized view.
        layoutItem(binding);
        bindThumbnail(binding, position);
    }

    /**
     * 绑定图片
     */
    private void bindThumbnail(B binding, int position)
    {
        bindContent(binding, position);
        ImageView image = getThumbnailView(binding);
        // The background is cleared before loading, so a recycled view does not keep the previous
        // item's background under the new image.
        image.setBackground(null);
        Convert2PicManager.getInstance().loadThumbnail(image, position);

    }

    /**
     * 根据列数计算item的宽高
     */
    private void layoutItem(B binding)
    {
        // Width and height are written into the object that getLayoutParams returns. A column
        // count other than 2, 3 or 4 leaves it unchanged.
        ViewGroup.LayoutParams params = getLayoutParams(binding);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // For example, with a 1080 px screen and dip2px returning 360 for 120, the width is
        // (1080-360)/2+0.5 = 360.5, which truncates to 360. The height is 360*1.4166666+0.5 ≈
        // 510.5, which truncates to 510. Adding 0.5 rounds to the nearest pixel.
        if(this.getColumnCount() == 2){
            params.width = (int)((screenWidth- DisplayUtils.dip2px(context.getApplicationContext(), 120))/2.0f+0.5f);
            params.height = (int)((float)params.width * 1.4166666f+0.5f);
        }else if(this.getColumnCount() == 3){
            params.width = (int)((screenWidth - DisplayUtils.dip2px(context.getApplicationContext(), 44))/3.0f+0.5f);
            params.height = (int)((float)params.width * 1.4190476f+0.5f);
        }else if(this.getColumnCount() == 4){
            params.width = (int)((screenWidth - DisplayUtils.dip2px(context.getApplicationContext(), 160))/4.0f+0.5f);
            params.height = (int)((float)params.width * 1.4166666f+0.5f);
        }
    }

    /**
     * 是否是横屏
     */
    private boolean isLandscape()
    {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private int readColumnCount()
    {
        // Landscape returns 4 without taking the lock, so a toggle made in landscape only shows
        // after returning to portrait.
        if (isLandscape()) {
            return 4;
        }
        lock.readLock().lock();
        try {
            return columnCount;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void toggleColumnCount()
    {
        lock.writeLock().lock();
        try{
            // Only 2 and 3 swap. Any other stored value stays as it is.
            if(columnCount == 2){
                columnCount = 3;
            }else if( columnCount == 3){
                columnCount = 2;
            }
        } finally {
            lock.writeLock().unlock();

        }
    }

    public int getColumnCount()
    {
        return readColumnCount();
    }

    /**
     * Only the next readColumnCount sees the new value. Items already laid out keep their size
     * until they are bound again.
     */
    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    /**
     * 获取布局参数
     */
    protected abstract ViewGroup.LayoutParams getLayoutParams(B binding);

    /**
     * 绑定item内容
     */
    protected abstract void bindContent(B binding, int position);

    protected abstract ImageView getThumbnailView(B binding);
}
