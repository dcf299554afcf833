/*
 * Holds an ordered, in-memory list of PictureInfo items and tells registered PictureListListener
 * objects when single items are added, removed or reported as updated. Callers usually reach one
 * shared object through getInstance, but the public constructor also allows separate managers.
 * Only addPicture, removePicture, removePictureAt and notifyPictureUpdated go through
 * notifyListeners. The bulk calls addPictures and replacePictures, and clear, change the list
 * without any callback. getPictures hands out the live list, so edits made through it also bypass
 * listeners.
 */
package cn.norvavio.pdf.picture.crop;

import android.util.SparseArray;

import app.io.AppLog;
import cn.norvavio.pdf.picture.data.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class PictureListManager {
    public static final String TAG = "o";

    private static final int STATUS_PICTURE_ADDED = 0;
    private static final int STATUS_PICTURE_REMOVED = 1;
    private static final int STATUS_PICTURE_UPDATED = 3;

    private List<PictureInfo> pictures = new ArrayList<PictureInfo>();
    private SparseArray<PictureInfo> pictureIndex = new SparseArray<>();

    private List<PictureListListener> listeners;
    private static PictureListManager instance;
    private List<PictureInfo> temp = new ArrayList<>();

    public PictureListManager() {
        listeners = new ArrayList<>();
    }

    /**
     * Created lazily on the first call. Later calls return that same object, since nothing in this
     * class resets the field.
     */
    public static PictureListManager getInstance() {
        if (instance == null) {
            instance = new PictureListManager();
        }
        return instance;
    }

    public void clear() {
        if (pictures != null) {
            pictures.clear();
        }
        if (pictureIndex != null){
            pictureIndex.clear();
        }
    }

    /**
     * Dispatches on the status constant: 0 calls onPictureAdded, 1 calls onPictureRemoved and 3
     * calls onPictureUpdated, while any other value reaches no callback. The log line runs once
     * per registered listener, before the null check, and it dereferences menuItem, so a null item
     * throws as soon as one listener is registered.
     */
    private void notifyListeners(int type, PictureInfo menuItem) {
        for (PictureListListener listener : listeners) {
            AppLog.error(TAG, "type : " + type + "; orignalPath : "+menuItem.getOriginalPath() + "; editPath : " + menuItem.getEditPath());

            if (listener == null) continue;

            if (type == STATUS_PICTURE_ADDED) {
                listener.onPictureAdded(menuItem);
            } else if (type == STATUS_PICTURE_REMOVED) {
                listener.onPictureRemoved(menuItem);
            } else if (type == STATUS_PICTURE_UPDATED) {
                listener.onPictureUpdated(menuItem);
            }
        }
    }

    public void removePictureAt(int position) {
        // Positions at or past the end are ignored silently. A negative position still reaches get
        // and throws IndexOutOfBoundsException.
        if (position >= pictures.size()) return;
        PictureInfo item = pictures.get(position);
        removePicture((item));
    }

    public void addPicture(PictureInfo pictureInfo) {
        pictures.add(pictureInfo);
        notifyListeners(STATUS_PICTURE_ADDED, pictureInfo);
    }

    public void addListener(PictureListListener pictureList) {
        if (pictureList != null) {
            listeners.add(pictureList);
        }
    }

    public void addPictures(List<PictureInfo> menuItems) {
        pictures.addAll(menuItems);

    }

    public List<PictureInfo> getPictures() {
        if (pictures == null) pictures = new ArrayList<>();
        return pictures;
    }

    /**
     * Listeners are told of the removal even when the item was not in the list, because the result
     * of remove is not checked.
     */
    public void removePicture(PictureInfo menuItem) {
        pictures.remove(menuItem);
        notifyListeners(STATUS_PICTURE_REMOVED, menuItem);
    }

    public void removeListener(PictureListListener pictureList) {
        if (pictureList != null) {
            listeners.remove(pictureList);
        }
    }

    public void replacePictures(List<PictureInfo> menuItems) {
        pictures.clear();
        pictures.addAll(menuItems);

    }

    public int getPictureCount() {
        return getPictures().size();
    }

    public void notifyPictureUpdated(PictureInfo pictureInfo) {
        // Unlike removePicture, this drops reports for items that contains (using equals) does not
        // find in the list.
        if (!pictures.contains(pictureInfo)) return;
        notifyListeners(STATUS_PICTURE_UPDATED, pictureInfo);
    }

    /**
     * Returns a new list holding the result of each element's copy(). Adding to or removing from
     * the result therefore leaves the manager's own list unchanged.
     */
    public List<PictureInfo> copyPictures() {
        List<PictureInfo> copy = new ArrayList<>();
        for (PictureInfo info : pictures) {
            copy.add(info.copy());
        }
        return copy;
    }

    public interface PictureListListener {
        void onPictureAdded(PictureInfo pictureInfo);

        void onPictureRemoved(PictureInfo pictureInfo);

        void onPictureUpdated(PictureInfo pictureInfo);
    }
}
