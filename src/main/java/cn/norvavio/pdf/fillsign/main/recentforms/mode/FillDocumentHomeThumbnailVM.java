/*
 * Thumbnail view model that shows a cached page image for its document and updates when
 * ThumbnailCache delivers one. setItem registers the callback before reading the cache, and
 * onCleared unregisters it by the same path. Its date line drops the source name that the base
 * class adds.
 */
package cn.norvavio.pdf.fillsign.main.recentforms.mode;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.recentforms.mode.base.FillDocumentItemVM;
import cn.norvavio.pdf.reader.shell.toolbar.ThumbnailCache;
import cn.norvavio.pdf.share.util.DateUtils;

public class FillDocumentHomeThumbnailVM extends FillDocumentItemVM
        implements ThumbnailCache.Callback {

    public FillDocumentHomeThumbnailVM(
            @NonNull Application application) {
        super(application);
    }

    /**
     * Falls back to the placeholder drawable when the cache holds no bitmap for this path.
     */
    private void loadThumbnail() {
        Bitmap bitmap =
                ThumbnailCache.getInstance().getCachedThumbnail(item.getPath());
        if (bitmap != null) {
            icon.set(new BitmapDrawable(getApplication().getResources(),
                    bitmap));
        } else {
            icon.set(getApplication().getResources().getDrawable(R.drawable.file_thumbnail_placeholder));
        }
    }

    @Override
    public void setItem(DocumentEntity item) {
        super.setItem(item);
        ThumbnailCache.getInstance().addCallback(item.getPath(), this);
        loadThumbnail();
    }

    @Override
    public void onBitmap(String path, Bitmap bitmap) {
        // Replaces whichever drawable is showing, including the placeholder, with the delivered
        // bitmap.
        icon.set(new BitmapDrawable(bitmap));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Reads item's path, so setItem must have run before the view model is cleared.
        ThumbnailCache.getInstance().removeCallback(item.getPath());
    }

    @Override
    protected void updateDate() {
        dateText.set(
                DateUtils.formatRelativeTime(item.getModifyDate()));
    }
}
