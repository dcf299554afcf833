package cn.norvavio.pdf.reader.annot.util;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.reader.annot.highlight.anim.FrameHighlight;
import cn.norvavio.pdf.reader.annot.highlight.anim.HighlightManager;
import cn.norvavio.pdf.reader.annot.highlight.anim.RectHighlight;
import cn.norvavio.pdf.reader.shell.toolbar.ToolbarState;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionParams;
import cn.norvavio.pdf.viewer.reader.selection.SelectionHandler;

/**
 * Selection handler that shows highlight animations over the render view.
 */
public class HighlightController implements SelectionHandler {

    private PDFRenderView renderView;

    private RectHighlight rectHighlight;

    private FrameHighlight frameHighlight;

    public HighlightController(PDFRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void reset() {
        // Nothing to do
    }

    @Override
    public void selectAnnotation(PDFAnnotation annotation) {
        // Nothing to do
    }

    @Override
    public boolean handleSelection(SelectionParams selection) {
        return false;
    }

    /**
     * Shows the frame highlight for the given rect and reports a stat event
     */
    public void showFadeHighlight(RectF rect) {
        // Created once and reused; each call retargets and restarts the same animation.
        if (this.frameHighlight == null) {
            this.frameHighlight = new FrameHighlight(renderView);
        }
        this.frameHighlight.setTargetRect(rect);
        this.frameHighlight.start(250);

        // Reported on every call, even when a frame highlight is already running.
        StatEventReporter.getInstance().report(307, null);
    }

    /**
     * Shows the rect highlight for the given rect; the duration depends on the toolbar state
     */
    public void showRectHighlight(RectF rect) {
        if (this.rectHighlight == null) {
            this.rectHighlight = new RectHighlight(renderView);
        }
        this.rectHighlight.setTargetRect(rect);

        // The rect highlight runs shorter while ToolbarState.enabled is set.
        if (ToolbarState.enabled) {
            this.rectHighlight.start(200);
        } else {
            this.rectHighlight.start(500);
        }
    }

    @Override
    public boolean isSelecting() {
        return false;
    }

    @Override
    public boolean isEditing() {
        // Editing while either the frame highlight or the rect highlight is running.
        if (this.frameHighlight != null && this.frameHighlight.isRunning()) {
            return true;
        }
        if (this.rectHighlight != null) {
            return this.rectHighlight.isRunning();
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        return HighlightManager.isShowing();
    }

    @Override
    public void dispose() {
        // The highlight objects held here are kept after dismissal and reused by later calls.
        HighlightManager.dismiss();
    }
}
