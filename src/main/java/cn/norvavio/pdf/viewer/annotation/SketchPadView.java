/*
 * A focusable view that acts as a text editor for the soft keyboard and draws whatever the
 * annotation manager's current logic paints over the view's bounds. Input connections and key
 * events pass through a SketchPadController that is created lazily, on whichever of setSource or
 * onCreateInputConnection runs first. setSource forwards a new annotation to the controller only
 * when it differs by identity from the last one.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.pdf.viewer.edit.EditableAnnotation;

public class SketchPadView extends View {

    private RectF pageBounds;
    private SketchPadController padController;

    public SketchPadView(Context context) {
        this(context, null);
    }

    public SketchPadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }
    /**
     * Compared by reference in setSource, so passing the same annotation again does not restart
     * input.
     */
    private EditableAnnotation paperSource;

    public SketchPadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taking focus here lets key events and the input method reach the view without a tap
        // first.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void ensureController() {
        if (padController == null) {
            padController = new SketchPadController(this);
        }
    }

    public void refreshPad() {
        // Does nothing until a controller exists.
        if (padController != null) {
            padController.refreshInputState();
        }
    }

    public void setSource(EditableAnnotation paper) {
        ensureController();
        if (paperSource != paper) {
            paperSource = paper;
            padController.setSource(paperSource);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        ensureController();
        return padController.createInputConnection(outAttrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while no annotation type is selected.
        if (AnnotationManager.getInstance().getCurrentLogic() == null) {
            return;
        }
        // Bounds are taken in the view's own coordinates on every draw with a non-zero size, so
        // later size changes are reflected.
        if (getWidth() > 0 && getHeight() > 0) {
            pageBounds = new RectF(0, 0, getWidth(), getHeight());
        }
        // When the view has never had a non-zero size, pageBounds stays null and nothing is drawn;
        // after a zero-size pass, the previous bounds are reused.
        if (pageBounds != null) {
            AnnotationManager.getInstance().getCurrentLogic().onDraw(canvas, pageBounds);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key first; keys it does not handle fall back to the default
        // View behaviour.
        if (padController != null && padController.dispatchKeyEvent(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
