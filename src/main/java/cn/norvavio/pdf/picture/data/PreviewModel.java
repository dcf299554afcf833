/*
 * Keeps a working list of PictureInfo edits beside the inherited pictures list. initEditItems
 * seeds the working list from pictures only while it is empty. replaceItem and removeItem change
 * it by index and tell the listener, and commitEdits moves the working list into pictures and
 * hands that list to PictureListManager. hasChanges compares the working list with the manager's
 * pictures.
 */
package cn.norvavio.pdf.picture.data;

import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.picture.data.base.BasePreviewModel;
import cn.norvavio.pdf.picture.widgets.PlaceholderMarker;

import java.util.ArrayList;
import java.util.List;

public class PreviewModel extends BasePreviewModel implements PlaceholderMarker {
    private PreviewModelCache.PictureChangeListener listener;

    private ArrayList<PictureInfo> editItems = new ArrayList();

    @Override
    public void clearEditItems() {
        editItems.clear();
    }

    /**
     * An emptied working list, for example after every item is removed, is refilled from pictures
     * on the next call.
     */
    private void ensureEditItems() {
        if (editItems.isEmpty()) {
            editItems.addAll(pictures);
        }
    }

    private boolean isValidIndex(int i) {
        return 0 <= i  && i < getEditCount();
    }

    /**
     * pictures is refilled before editItems is cleared, since it copies from that list; afterwards
     * getEditCount is 0 until the list is seeded again.
     */
    public void commitEdits() {
        pictures.clear();
        pictures.addAll(editItems);
        editItems.clear();
        PictureListManager.getInstance().replacePictures(pictures);
    }

    public ArrayList<PictureInfo> getEditItems() {
        return editItems;
    }

    public int getEditCount() {
        return null == editItems?0:editItems.size();
    }

    public void initEditItems() {
        ensureEditItems();
    }

    public boolean hasChanges() {
        PictureListManager manager = PictureListManager.getInstance();
        // A count mismatch settles it; otherwise items are compared in order with
        // PictureInfo.equals, so the same display path and rotation count as unchanged.
        if (getEditCount() != manager.getPictureCount()) {
            return true;
        }
        int count = manager.getPictureCount();
        for (int i = 0; i < count; i++) {
            if (!manager.getPictures().get(i).equals(getItem(i))) {
                return true;
            }
        }
        return false;
    }

    // flag 1: item replaced, flag 2: item removed
    public void notifyListener(int flag, final PictureInfo item) {
        // Without a listener the edit still happens; only the notice is skipped.
        if(listener == null) {
            return;
        }

        switch(flag) {
            case 1: {
                listener.onPictureReplaced(item);
            }
            break;
            case 2: {
                listener.onPictureRemoved(item);
            }
            break;
        }

    }

    public void setListener(PreviewModelCache.PictureChangeListener listener) {
        this.listener = listener;
    }

    public void replaceItem(final int index, final PictureInfo info) {
        // Indexes outside the working list are ignored with no notice.
        if (isValidIndex(index)) {
            editItems.set(index, info);
            notifyListener(1, info);
        }
    }


    @Override
    public void setItems(List<PictureInfo> items) {
        editItems.clear();
        editItems.addAll(items);
    }

    public void setFilterText(String text) {

    }

    public PictureInfo getItem(int i) {
        if (isValidIndex(i)) {
            return editItems.get(i);
        }
        return null;
    }

    public void removeItem(int i) {
        if (isValidIndex(i)) {
            PictureInfo item = getItem(i);
            // Removes by position, so the element at index i is dropped even when equal items repeat.
            editItems.remove(i);
            notifyListener(2, item);
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }
}
