package cn.norvavio.pdf.picture.data.base;

import android.arch.lifecycle.ViewModel;

import cn.norvavio.pdf.picture.data.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of one flow, kept as a ViewModel of the host activity. pictures holds the committed
 * list; the picture accessors here work on the subclass's edit list, the one the pages show.
 */
public abstract class BasePreviewModel extends ViewModel {

    protected final ArrayList<PictureInfo> pictures = new ArrayList<>();

    private final ArrayList<PictureInfo> selectedItems = new ArrayList<>();

    public abstract void clearEditItems();

    public abstract ArrayList<PictureInfo> getEditItems();

    public abstract void setItems(List<PictureInfo> items);

    public void addPicture(PictureInfo picture) {
        getEditItems().add(picture);
    }

    public int getPictureCount() {
        return getEditItems().size();
    }

    public boolean isEmpty() {
        return getPictureCount() == 0;
    }

    /**
     * Returns null for an index outside the list.
     */
    public PictureInfo getPicture(int index) {
        List<PictureInfo> items = getEditItems();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * An index outside the list is ignored.
     */
    public void setPicture(int index, PictureInfo picture) {
        List<PictureInfo> items = getEditItems();
        if (index >= 0 && index < items.size()) {
            items.set(index, picture);
        }
    }

    public List<PictureInfo> getSelectedItems() {
        return selectedItems;
    }

    protected void onRelease() {
        pictures.clear();
        selectedItems.clear();
        clearEditItems();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        onRelease();
    }
}
