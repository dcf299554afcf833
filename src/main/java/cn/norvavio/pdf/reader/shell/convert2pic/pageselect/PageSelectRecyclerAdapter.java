/*
 * Adapter for the single-page preview list: one item per page of the manager's document, each
 * filled with that page's image, while every selection call is passed to a PageSelector built from
 * the given PageSelectInfo.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.pageselect;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.norvavio.pdf.reader.databinding.ImageOnlyBindingBase;
import cn.norvavio.pdf.reader.shell.convert2pic.PageSelectable;
import cn.norvavio.pdf.reader.shell.convert2pic.PageSelector;
import cn.norvavio.pdf.reader.shell.convert2pic.adapters.BaseFillRecyclerViewAdapter;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.config.PageSelectInfo;
import cn.norvavio.pdf.share.image.size.ViewSizeUtils;

import java.util.List;

/**
 * 页选择 Adapter
 */

public class PageSelectRecyclerAdapter extends BaseFillRecyclerViewAdapter<ImageOnlyBindingBase> implements PageSelectable<Integer, List<Integer>> {
    /**
     * Owns the selection; the fragment reads and changes it only through the methods below.
     */
    private PageSelector pageSelectHelper = null;

    public PageSelectRecyclerAdapter(Context context, int itemViewResId, PageSelectInfo pageSelectInfo) {
        super(context, itemViewResId);
        pageSelectHelper = new PageSelector(context, pageSelectInfo);
    }

    @Override
    protected int countItems() {
        return Convert2PicManager.getInstance().getPageCount();
    }

    @Override
    protected void fillItem(ImageOnlyBindingBase binding, int position) {
        loadThumbnailWhenLaidOut(binding.imageView, position);
    }

    /**
     * Loads the page image at once when the view already has a size, otherwise waits for the next
     * pre-draw pass after layout.
     */
    private void loadThumbnailWhenLaidOut(final ImageView view, final int position) {
        int width = ViewSizeUtils.getViewWidth(view);
        int height = ViewSizeUtils.getViewHeight(view);

        if (width > 0 && height > 0) {
            Convert2PicManager.getInstance().loadPageImage(view, position);
        } else {
            // 尺寸未确定时,等到绘制前再加载
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the load runs once, not on every later frame.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    Convert2PicManager.getInstance().loadPageImage(view, position);
                    // Returning false cancels this drawing pass, so the frame is skipped while the
                    // load starts.
                    return false;
                }
            });
        }
    }

    /**
     * Returns the helper's result unchanged; the fragment ignores it and reads isLimitReached
     * afterwards.
     */
    public boolean togglePage(Integer page) {
        return pageSelectHelper.togglePage(page);
    }

    /**
     * 根据所有按钮的值来设置每页的选中状态
     */
    public void resetSelection(boolean isSelectAll) {
        pageSelectHelper.resetSelection(isSelectAll);
    }

    public PageSelectInfo getOptions() {
        return pageSelectHelper.getOptions();
    }

    public List<Integer> getSelectedPages() {
        return pageSelectHelper.getSelectedPages();
    }

    public boolean isLimitReached() {
        return pageSelectHelper.isLimitReached();
    }
}
