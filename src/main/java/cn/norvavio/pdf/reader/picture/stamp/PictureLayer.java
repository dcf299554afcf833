/*
 * Render decor that owns one SignOverlay. Hit testing, per-page picture lookup, selection and
 * editing flags, drawing and clearing all go to that overlay. The picture select tool finds it by
 * decor key and reads and updates its state during touch gestures.
 */
package cn.norvavio.pdf.reader.picture.stamp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.HitPosition;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.moffice.pdf.core.sign.SignItem;
import cn.norvavio.pdf.reader.sign.overlay.SignOverlay;
import cn.norvavio.pdf.reader.sign.overlay.SignOverlayImpl;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;

/**
 * Decor that forwards all picture work to a SignOverlay. delegate stays null until attach, so no
 * other method may be called before it.
 */
public class PictureLayer implements Decor {
    private SignOverlay delegate;

    /**
     * Results feed the select tool, where None ends a down without a gesture.
     */
    public HitPosition hitTest(PageNavigator pageNavigator, PageInfo pageInfo, float x, float y) {
        return delegate.hitTest(pageNavigator, pageInfo, x, y);
    }

    /**
     * Returns the overlay's item for the given page number.
     */
    public SignItem getPicture(int index) {
        return delegate.getSign(index);
    }

    public void setPicture(int pageIndex, SignItem signItem) {
        delegate.setSign(pageIndex, signItem);
    }

    /**
     * Adds a new sign built from a bitmap and its data, unlike setPicture, which places an
     * existing item on a page.
     */
    public void setSignature(Bitmap bitmap, SignRepresentation signRepresentation) {
        delegate.addSign(bitmap, signRepresentation);
    }

    public boolean isEditing() {
        return delegate.isEditing();
    }

    @Override
    public void attach(ReaderRenderer readerRenderer) {
        // Creates the overlay only on the first attach, so a later attach keeps its pictures and
        // flags.
        if (delegate == null) {
            delegate = new SignOverlayImpl();
            delegate.initPaints();
        }
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {
        delegate.draw(canvas, rect);
    }

    @Override
    public void detach(ReaderRenderer readerRenderer) {
    }

    public void setSelected(boolean selected) {
        delegate.setSelected(selected);
    }

    public boolean isSelected() {
        return delegate.isSelected();
    }

    public void setEditing(boolean editing) {
        delegate.setEditing(editing);
    }

    /**
     * Returns the overlay's result for clearing.
     */
    public boolean clear() {
        return delegate.clear();
    }
}
