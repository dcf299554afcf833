/*
 * Feeds an EditableAnnotation to the base sketch controller: setSource wraps it in a
 * SketchRenderer and restarts input, and createTextBuffer then hands that renderer to the base
 * class as its painter.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.view.View;

import cn.norvavio.pdf.viewer.edit.EditableAnnotation;
import cn.norvavio.pdf.viewer.editor.SketchRenderer;
import cn.norvavio.pdf.viewer.input.BaseSketchController;
import cn.norvavio.pdf.viewer.input.SketchPainter;

public class SketchPadController extends BaseSketchController {

    private SketchRenderer renderSource;

    public SketchPadController(View view) {
        super(view);
    }

    /**
     * A null source leaves createTextBuffer returning null; input is restarted either way so the
     * new painter is picked up.
     */
    public void setSource(EditableAnnotation source) {
        if (source != null) {
            renderSource = new SketchRenderer(source);
        } else {
            renderSource = null;
        }
        restartInput();
    }

    @Override
    protected SketchPainter createTextBuffer() {
        return renderSource;
    }

    @Override
    protected void init() {

    }
}
