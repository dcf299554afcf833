/*
 * A drawing surface for a signature. It holds a pen brush and an eraser brush from BrushFactory
 * and routes single-finger touches to whichever is active, which also paints itself in onDraw and
 * can save to a file at the measured size. A second finger restarts the active brush, and the rest
 * of that gesture is ignored until the next first-finger down.
 */
package cn.norvavio.pdf.reader.sign.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.sign.stroke.BaseStrokeBrush;
import cn.norvavio.pdf.reader.sign.stroke.BrushFactory;
import cn.norvavio.pdf.reader.sign.stroke.StrokeBrush;
import cn.norvavio.pdf.reader.sign.registry.SignBrushRegistry;

public class SignatureEditorView extends View {
    private StrokeBrush editor;
    /**
     * Set by a second pointer going down. It blocks dispatch to the brush until the next
     * ACTION_DOWN clears it.
     */
    private boolean multiTouch;
    private int viewWidth;
    private int viewHeight;

    private int color;
    private BaseStrokeBrush penEditor;
    private BaseStrokeBrush eraserEditor;


    public SignatureEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before setColor and setStroke, which both call into editor.
        initEditors();
        color = getResources().getColor(R.color.sign_color);
        setColor(color);
        setStroke(12);
    }

    private void dispatchTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
            // Stops ancestors from intercepting the rest of a gesture that begins with one finger.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (!multiTouch) {
            editor.handleTouch(event);
        }
    }

    private void initEditors() {
        // Mode 2 selects penEditor and any other mode selects eraserEditor, so the view starts
        // with the pen.
        penEditor = (BaseStrokeBrush) new BrushFactory().createBrush(getContext(), 2);
        eraserEditor = (BaseStrokeBrush) new BrushFactory().createBrush(getContext(), 1);
        setEditorMode(2);
    }

    public void clearSignature() {
        editor.clear();
        // Also pushes null to the registry's observers.
        SignBrushRegistry.getInstance().getProxy().notifyPainters(null);
        invalidate();
    }


    public void setEditorMode(int mode) {
        editor = mode == 2 ? penEditor : eraserEditor;
    }

    public void saveToFile(String path) {
        // Uses the size from the last onMeasure, so it needs the view to have been measured.
        editor.drawText(viewWidth, viewHeight, path);
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        editor.drawOnCanvas(viewWidth, viewHeight, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            //when multi touch,the editor should reset  and get parent not to intecept event;
            editor.start();
            multiTouch = true;
            // Passing false lets ancestors intercept again for the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            dispatchTouch(event);
        }
        invalidate();

        return true;
    }

    /**
     * Only the brush active at the time receives the value. setStroke behaves the same way, so
     * switching modes does not carry either value over.
     */
    public void setColor(int newcolor) {
        color = newcolor;
        editor.setWidth(color);
        invalidate();
    }

    public void setStroke(int stroke) {
        editor.setHeight(stroke);
        invalidate();
    }

}
