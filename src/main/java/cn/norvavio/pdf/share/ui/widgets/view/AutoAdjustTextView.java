/*
 * Keeps a single line of text within the view's width by lowering the pixel text size one step at
 * a time, each time starting again from the size read at construction. Fitting runs after every
 * layout, and after each text change once the view has a width.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Single-line TextView that shrinks its text size until the text fits its width, down to half the
 * size it was given.
 */
public class AutoAdjustTextView extends AppCompatTextView {
    /**
     * Pixel size from the style and attributes at construction and never updated, so a size set
     * later from outside is replaced at the next fit.
     */
    private float maxTextSize;

    public AutoAdjustTextView(Context context) {
        this(context, null);
    }

    public AutoAdjustTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoAdjustTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText(right - left);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout the width is 0; onLayout does the fitting then.
        if (getWidth() > 0) {
            fitText(getWidth());
        }
    }

    private void fitText(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Also covers calls made while the superclass constructor is running, before maxTextSize
        // has been set.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        // Measures with a copy so that the view's own paint is not changed.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        float min = maxTextSize / 2f;
        paint.setTextSize(size);
        // Steps of 1px; starting at 41px the minimum is 20.5, so the loop can stop at 20px, just
        // under half.
        while (size > min && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // setTextSize asks for a new layout, which calls fitText again; skipping an unchanged size
        // ends that cycle.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
