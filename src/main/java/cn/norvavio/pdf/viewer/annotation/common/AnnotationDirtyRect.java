package cn.norvavio.pdf.viewer.annotation.common;

import android.content.Context;
import android.graphics.RectF;

import app.debug.DebugChecks;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * this class tracks the annotation changed region
 *
 */
public class AnnotationDirtyRect extends DirtyRectTracker {
    /**
     * init
     *
     * @param context context;
     */
    public AnnotationDirtyRect(Context context) {
        super(context);
    }

    /**
     * @param annotation the annotation is to be checked;
     * @return pass the check when the page annotation is not null and is valid;
     */
    private boolean isValidAnnotation(final PDFAnnotation annotation) {
        return annotation != null && annotation.isValid();
    }

    /**
     * Update dirty rect  when annotation is valid;
     */
    public void expandDirtyRect(PDFAnnotation annotation) {
        // Null or invalid annotations are skipped and leave the dirty rect unchanged.
        if (!isValidAnnotation(annotation)) {
            if (DEBUG) {
                AppLog.debug("AnnotationDirtyRect", "expandDirtyRect Ignore the Illegal Argument : " + annotation);
            }
            return;
        }
        DebugChecks.setVerbose(annotation.isValid());
        final RectF rect = new RectF();
        annotation.toViewRect(rect);
        // Clipping to the page keeps partly visible annotations within pageRect; one with no
        // overlap adds nothing, so the rect gathered so far stays within the page.
        if (rect.intersect(pageRect)) {
            // Resolves to the inherited RectF overload, not back to this method.
            expandDirtyRect(rect);
        }
    }

    private boolean recording;

    /**
     * Opens or closes a record: opening forgets the rect of the previous one, closing keeps the
     * rect gathered since it was opened.
     */
    public void toggle() {
        if (!recording) {
            reset();
        }
        recording = !recording;
    }
}
