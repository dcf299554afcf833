/*
 * Keeps the page selection for picture conversion, editing the index list held by the
 * PageSelectInfo passed in rather than a copy. Page count, per-page ratios and the ratio ceiling
 * (getThumbnailSize) all come from the Convert2PicManager singleton. In long-picture mode the
 * summed ratios of the selected pages must stay within that ceiling; otherwise only the page count
 * bounds the list. The constructor runs checkInitialSelection, which rebuilds the selection from
 * page 0 when the incoming one breaks these limits, and togglePage then adds or removes single
 * pages, refusing with a toast when one would not fit.
 */
package cn.norvavio.pdf.reader.shell.convert2pic;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.config.PageSelectInfo;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PageSelector implements PageSelectable<Integer, List<Integer>> {
    private Context context = null;
    private PageSelectInfo options = null;

    public PageSelector(@NonNull Context context, PageSelectInfo options) {
        this.context = context.getApplicationContext();
        this.options = options;
        checkInitialSelection();
    }

    /**
     * Tells whether one more page could still be added: true when the list already holds as many
     * entries as the document has pages, or, in long-picture mode, when the ratios of all pages in
     * selectedPages plus the page after the last one visited exceed the ceiling.
     */
    private boolean isOverLimit(List<Integer> selectedPages) {
        if(getSelectedList().size() >= getMaxPageCount()) {
            return true;
        }

        if (options.isConvert2LongPicMode()) {
            int currentIndex = 0;
            float currentRatio = 0;
            int maxBitmapSize = Convert2PicManager.getInstance().getThumbnailSize();

            for (Integer pageIndex : selectedPages) {
                currentIndex = pageIndex;
                currentRatio += Convert2PicManager.getInstance().getPageRatio(pageIndex);
            }

            // When the last visited index is the final page there is no following page, so nothing
            // is added.
            if(currentIndex < getMaxPageCount() - 1) {
                currentRatio += Convert2PicManager.getInstance().getPageRatio(currentIndex + 1);
            }

            if(currentRatio > maxBitmapSize) {
                return true;
            }
        }

        return false;
    }

    private boolean isOverLimitWith(Integer page) {
        if(getSelectedList().size() >= getMaxPageCount()) {
            return true;
        }
        if (!options.isConvert2LongPicMode()) {
            return false;
        }
        // Sums the candidate's ratio with every selected page's; e.g. selected ratios 1.4 and 1.4
        // plus a candidate of 1.4 give 4.2, which is refused when the ceiling is 4.
        float ratio = Convert2PicManager.getInstance().getPageRatio(page);
        for (Integer pageIndex : getSelectedList()) {
            ratio += Convert2PicManager.getInstance().getPageRatio(pageIndex);
        }
        return ratio > Convert2PicManager.getInstance().getThumbnailSize();
    }

    private List<Integer> getSelectedList() {
        return options.getSelectedPageIndexList();
    }

    private int getMaxPageCount() {
        return Convert2PicManager.getInstance().getPageCount();
    }

    private void checkInitialSelection() {
        if(options.isConvert2LongPicMode()) {
            // only initially select the maximum number of pages allowed
            List<Integer> initialSelection = options.getSelectedPageIndexList();
            if (isOverLimit(initialSelection)) {
                resetSelection(true);
            }
        } else {
            // reselect all pages when the selection exceeds the page count
            if(options.getSelectedPageIndexList().size() > getMaxPageCount()) {
                resetSelection(true);
            }
        }
    }

    @Override
    public PageSelectInfo getOptions() {
        return options;
    }

    @Override
    public void resetSelection(boolean selectAll) {
        getSelectedList().clear();

        if (!selectAll) {
            return;
        }

        if(options.isConvert2LongPicMode()) {
            int currentIndex = 0;
            float currentRatio = 0;
            int maxPageCountToConvert = getMaxPageCount();
            int maxBitmapSize = Convert2PicManager.getInstance().getThumbnailSize();

            // Takes pages from 0 in order until the running sum reaches the ceiling; e.g. ratios
            // 1.5, 1.5, 1.5 with a ceiling of 4 select pages 0 and 1, because adding page 2 brings
            // the sum to 4.5.
            while (currentIndex < maxPageCountToConvert) {
                currentRatio += Convert2PicManager.getInstance().getPageRatio(currentIndex);
                if (currentRatio >= maxBitmapSize) {
                    break;
                }
                getSelectedList().add(currentIndex);
                ++currentIndex;
            }
        } else {
            int pageCount = getMaxPageCount();
            List<Integer> selectedList = new ArrayList<>(pageCount);
            // Replaces the options' list with a fresh one, so a list obtained earlier from
            // getSelectedPages no longer reflects the selection.
            options.setSelectedPageIndexList(selectedList);
            if(selectAll) {
                for(int index = 0; index < pageCount; index++) {
                    getSelectedList().add(index);
                }
            }
        }
    }

    @Override
    public boolean togglePage(Integer page) {
        if(getSelectedList().contains(page)) {
            // page is an Integer, so this removes by value, not by position.
            getSelectedList().remove(page);
            return true;
        } else if(isOverLimitWith(page)) {
            ToastUtils.showShort(context, R.string.pdf_shell_long_pic_limited);
            return false;
        } else {
            getSelectedList().add(page);
            return true;
        }
    }

    @Override
    public List<Integer> getSelectedPages() {
        return getSelectedList();
    }

    @Override
    public boolean isLimitReached() {
        return isOverLimit(getSelectedList());
    }
}
