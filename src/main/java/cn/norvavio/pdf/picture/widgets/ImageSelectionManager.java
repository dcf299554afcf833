/*
 * Tracks which pictures are selected and tells a listener when a selection starts, covers the
 * whole total, or empties. toggleSelection is the main entry. It adds or removes the item, drops
 * earlier picks in single-choice mode, then compares the count with the total, reporting
 * all-selected and resetting when nothing remains. The total comes from the bucket when one is
 * set, and otherwise from setTotalCount.
 */
package cn.norvavio.pdf.picture.widgets;

import android.content.Context;

import cn.norvavio.pdf.picture.data.ImageBucket;
import cn.norvavio.pdf.picture.data.PictureInfo;

import java.util.ArrayList;

public class ImageSelectionManager {
    private SelectionListener listener;
    private boolean singleChoice = false;
    private ArrayList<PictureInfo> selectedList = new ArrayList<>();
    private ImageBucket selectedItems;
    private int totalCount = 0;
    private boolean inverseCount = false;


    public ImageSelectionManager(Context context, boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    private void clearSelection() {
        this.selectedList.clear();
        this.inverseCount = false;
    }

    public int indexOfItem(PictureInfo item) {
        return this.selectedList.indexOf(item);
    }

    public void resetSelection() {
        clearSelection();
        if (listener != null) {
            // 1: selection reset
            listener.onSelectionChanged(1);
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A newly set listener immediately receives the reset state 1 so it starts in sync; passing
     * null just detaches the current one.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        listener.onSelectionChanged(1);
    }

    public ArrayList<PictureInfo> getSelectedItems() {
        return selectedList;
    }

    public boolean isSelected(PictureInfo item) {
        return selectedList.contains(item);
    }

    public int getSelectedCount() {
        int count = selectedList.size();
        // When inverseCount is true the count is the total minus the list size, so 10 total with 3
        // listed gives 7.
        return this.inverseCount ? getTotalCount() - count : count;
    }

    /**
     * Order of notifications: the start state 0 is sent before the item is added, the all-selected
     * state 2 before onItemSelected, and the reset state 1 after it. With a total of 0, removing
     * the last item sends both 2 and 1.
     */
    public void toggleSelection(PictureInfo item) {
        // Membership uses the items' equals, so an equal but distinct PictureInfo toggles the
        // existing entry off.
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else {
            if (null != listener) {
                // 0: selection started
                listener.onSelectionChanged(0);
            }
            // A new pick replaces the old one, so toggling alone never leaves more than one item
            // in this mode.
            if (singleChoice) {
                selectedList.clear();
            }
            selectedList.add(item);
        }

        int selectedCount = getSelectedCount();

        if (selectedCount == getTotalCount()) {
            notifyAllSelected();
        }

        if (null != listener) {
            listener.onItemSelected(item);
        }

        if (selectedCount == 0) {
            resetSelection();
        }
    }

    public int getTotalCount() {
        // A set bucket's count takes priority over the stored total.
        return this.selectedItems == null ? this.totalCount : this.selectedItems.getCount();
    }

    public void notifyAllSelected() {
        if (null != listener) {
            // 2: all items selected
            listener.onSelectionChanged(2);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(int stateFlag);

        void onItemSelected(PictureInfo imageItem);
    }
}
