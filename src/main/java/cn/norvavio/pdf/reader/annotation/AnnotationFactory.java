/*
 * Builds the edit objects that AnnotationEditManager makes current: writers at points on a page,
 * and shapes wrapping an existing annotation, whose class and draw, touch and guide flags follow
 * the requested type. Point-based creation hit-tests pages through AnnotationGeometry, then asks
 * the manager's editor controller whether that page point is editable, so initEditor must have run
 * first.
 */
package cn.norvavio.pdf.reader.annotation;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.reader.annot.edit.model.HitResult;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageView;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.shape.AnnotShape;
import cn.norvavio.pdf.reader.annot.shape.FillWriterEditor;
import cn.norvavio.pdf.reader.annot.shape.ResizableAnnotation;
import cn.norvavio.pdf.reader.annot.shape.TextAnnotation;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;

public class AnnotationFactory {
    /**
     * 创建网格对象
     * <p>
     * P.S. 若该点不在页面上或页面区域没有FormEdit对象，返回null
     *
     * @param x 点的x坐标点
     * @param y 点的y坐标点
     */
    public static AnnotBaseView createWriterAt(float x, float y) {
        HitResult hit = AnnotationGeometry.hitTestPage(x, y);
        if (null == hit) {
            return null;
        }
        // The page coordinates in hit must land on a region the editor controller accepts;
        // otherwise no writer is made.
        if (!AnnotationEditManager.getInstance().getEditorController().hitTest(hit.page, hit.pageX, hit.pageY)) {
            return null;
        }
        AnnotBaseView textDrop = new FillWriterEditor(hit.target.pageNumber, AnnotPageView.TYPE_WRITER);
        textDrop.setTouchEnabled(true);
        textDrop.setDrawEnabled(true);
        textDrop.setGuideEnabled(true);
        // Adjusting the hit page's rect is the only step that differs from createWriterAtPoint.
        AnnotationGeometry.adjustPageRect(hit.target);
        return textDrop;
    }

    /***
     * 为已存在的注释对象创建网格对象（按类型指定创建的不同模式）
     * 与createWriterAt不同，此处创建的网格对象关联已存在的注释
     *
     * @param annotation 已存在的注释对象
     * @param type       注释类型
     * @return 返回创建的对应网格对象
     */
    public static AnnotBaseView createForAnnotation(PDFAnnotation annotation, AnnotPageView type) {
        AnnotBaseView mask;
        switch (type) {
            case TYPE_WRITER:
                // Writers for empty points come from createWriterAt instead; this type always
                // throws here.
                throw new UnsupportedOperationException("call create(int,int) function...");
            case TYPE_FORM_WRITER:
                mask = new TextAnnotation(type, annotation);
                break;
            case TYPE_FORM_CHECKBOX:
                mask = new ResizableAnnotation(type, annotation);
                mask.setTouchEnabled(true);
                mask.setDrawEnabled(false);
                mask.setGuideEnabled(true);
                break;
            // Every other type, TYPE_FORM_SPINNER and TYPE_OTHER included, gives a passive shape
            // with no drawing and no touch.
            default:
                mask = new AnnotShape(type, annotation);
                mask.setDrawEnabled(false);
                mask.setTouchEnabled(false);
                break;
        }

        return mask;
    }

    /*
     * 从可见区域中心开始向左逐步寻找页面，找到后在该点创建文本对象并插入文本
     */
    public static void createTextAtCenter(String text) {
        // Tries at most 10 points, moving 10 units left each time; from a centre at x = 500 it
        // tests 500, 490, ..., 410 and returns if all miss. On a hit, startSelection makes a
        // writer at that point. The text is inserted only if the resulting current object is a
        // FillWriterEditor, which also needs an editable region there.
        int attemptCount = 0;
        HitResult hit = null;
        RectF visibleRect = DrawWindowManager.getInstance().getVisibleRect();
        float centerX = visibleRect.centerX();
        float centerY = visibleRect.centerY();
        while (attemptCount++ < 10) {
            hit = AnnotationGeometry.hitTestPage(centerX, centerY);
            if (null != hit) {
                break;
            }
            centerX = centerX - 10;
        }
        if (null == hit) {
            return;
        }
        AnnotationEditManager.getInstance().startSelection(centerX, centerY);
        AnnotBaseView annotBaseView = AnnotationEditManager.getInstance().getCurrentObject();
        if (annotBaseView instanceof FillWriterEditor) {
            ((FillWriterEditor) annotBaseView).insertText(text);
        }
    }

    /*
     * 与createWriterAt相同，但不调整页面区域
     */
    public static AnnotBaseView createWriterAtPoint(float x, float y) {
        HitResult hit = AnnotationGeometry.hitTestPage(x, y);
        if (null == hit) {
            return null;
        }
        if (!AnnotationEditManager.getInstance().getEditorController().hitTest(hit.page, hit.pageX, hit.pageY)) {
            return null;
        }
        AnnotBaseView textDrop = new FillWriterEditor(hit.target.pageNumber, AnnotPageView.TYPE_WRITER);
        textDrop.setTouchEnabled(true);
        textDrop.setDrawEnabled(true);
        textDrop.setGuideEnabled(true);
        return textDrop;
    }
}
