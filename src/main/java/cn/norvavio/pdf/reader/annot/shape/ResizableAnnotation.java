/*
 * An annotation editor whose size grows or shrinks in steps of 5, keeping its centre fixed and
 * staying within a width range. A resize clamps the new rect to the annotation's limits and saves
 * it as the stored selection, where it is mapped to view space; the annotation itself is not
 * changed here. After a move or a click a delayed highlight is scheduled, and the guide lines are
 * cleared once a move ends.
 */
package cn.norvavio.pdf.reader.annot.shape;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotDrawData;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotHitInfo;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageView;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.annot.util.SavedSelectionStore;

/**
 * 可通过放大、缩小调整尺寸的注解。
 */
public class ResizableAnnotation extends AnnotShape {

    public ResizableAnnotation(AnnotPageView pageView, PDFAnnotation annot) {
        super(pageView, annot);
    }

    @Override
    public void onMoveEnd(AnnotHitInfo geometry) {
        super.onMoveEnd(geometry);
        // Guides from the drag are cleared once the move is done, so they are not drawn again.
        guidePath.reset();
        scheduleRedraw();
    }

    /**
     * 保存调整后的矩形。
     */
    private void commitRect(RectF rect) {
        // Reuses the saved selection when there is one, so only its rect field changes.
        AnnotDrawData data = SavedSelectionStore.getSavedSelection();
        if (null == data)
            data = new AnnotDrawData();
        data.rect = AnnotationGeometry.pageRectToView(getPageInfo(), rect);
        SavedSelectionStore.saveSelection(data);
    }

    /**
     * 按给定增量调整尺寸，并保持中心不变。
     */
    private void resizeBy(int delta) {
        // Width and height change by the same delta around the old centre. For example, a 40×40
        // rect centred at (100,100) with delta 5 becomes (77.5,77.5,122.5,122.5). The centre is
        // read while left and right still hold their old values.
        RectF rect = currentRect();
        float width = rect.width() + delta;
        float height = rect.height() + delta;

        rect.left = rect.centerX() - width / 2.0f;
        rect.top = rect.centerY() - height / 2.0f;
        rect.right = rect.left + width;
        rect.bottom = rect.top + height;
        AnnotationGeometry.clampAnnotationRect(annot, rect);
        commitRect(rect);
    }

    /**
     * 获取注解的当前边界。
     */
    private RectF currentRect() {
        // Builds a new RectF from the annotation each time, so callers may change it freely.
        RectF rect = new RectF();
        annot.toViewRect(rect);
        return rect;
    }

    @Override
    public void onSelectionPressed() {
        super.onSelectionPressed();
        // The menu is reset whenever the selection is pressed.
        refreshMenu();
    }

    @Override
    public void onClick() {
        scheduleRedraw();
    }

    public void setStrokeAlpha(int alpha) {
        // Passes a fixed 0xFF000000 value together with the given alpha to the annotation.
        annot.setCheckType(0xFF000000, alpha);
    }

    /**
     * 放大后宽度不超过上限时放大
     */
    @Override
    public void grow() {
        // Grows only when width + 10 ≤ 80, that is a width of at most 70; a width of 70 becomes
        // 75, while 71 stays as it is.
        final float threshold = 10;
        RectF rect = currentRect();
        if (rect.width() + threshold <= 80f) {
            resizeBy(5);
        }
    }

    /**
     * 缩小后宽度不低于下限时缩小
     */
    @Override
    public void shrink() {
        // Shrinks only when width − 10 ≥ 10, that is a width of at least 20; a width of 20 becomes
        // 15, while 19 stays as it is.
        final float threshold = 10;
        RectF rect = currentRect();
        if (rect.width() - threshold >= 10f) {
            resizeBy(-5);
        }
    }

    public boolean isChecked() {
        return annot.isChecked();
    }
}
