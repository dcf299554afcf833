/*
 * Contract for a signature layer over the page view: it answers touch hit tests, tracks one
 * current sign tied to a page index, places new signature bitmaps, paints signs onto the canvas
 * and holds editing and selection flags.
 */
package cn.norvavio.pdf.reader.sign.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.HitPosition;
import cn.norvavio.moffice.pdf.core.sign.SignItem;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

/**
 * Overlay operations for drawing, selecting, editing, and adding signatures.
 */
public interface SignOverlay {
    HitPosition hitTest(PageNavigator navigationLogic, PageInfo pageInfo, float pageX, float pageY);

    SignItem getSign(int pageIndex);

    void setSign(int pageIndex, SignItem signItem);

    void addSign(Bitmap signBitmap, SignRepresentation representation);

    void draw(Canvas canvas, Rect drawingAreaInScreen);

    void setEditing(boolean editing);

    boolean isSelected();

    void initPaints();

    void setSelected(boolean selected);

    /**
     * Resets the current sign and the flags; the result tells whether a redraw was needed.
     */
    boolean clear();

    boolean isEditing();
}
