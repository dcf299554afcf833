/*
 * Holds typed text, a box and a cached StaticLayout. Edits drop the layout, and draw rebuilds it
 * through refresh, which also grows the box bottom to fit the text. Callers set the box left, top
 * and right before calling refresh.
 */
package cn.norvavio.pdf.reader.reader.render.decor.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text typed into a fill editor, laid out inside its box.
 */
public class EditorContent {

    private final StringBuilder text = new StringBuilder();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private StaticLayout layout;

    public EditorContent(float textSize) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
    }

    public RectF getBox() {
        return box;
    }

    public String getText() {
        return text.toString();
    }

    public void append(CharSequence chars) {
        text.append(chars);
        // Dropping the layout makes the next draw lay the text out again.
        layout = null;
    }

    public void deleteLast() {
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
            layout = null;
        }
    }

    /**
     * Lays the text out again for the current box.
     */
    public void refresh() {
        // Truncated to whole pixels and kept at least 1 for a box of zero or negative width.
        int width = Math.max(1, (int) box.width());
        layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        // The height is at least 1.4 times the text size, so text size 48 gives 67.2 px even with
        // no text; longer text grows the box downward from its fixed top.
        box.bottom = box.top + Math.max(paint.getTextSize() * 1.4f, layout.getHeight());
    }

    public void draw(Canvas canvas) {
        if (layout == null) {
            refresh();
        }
        canvas.save();
        canvas.translate(box.left, box.top);
        layout.draw(canvas);
        canvas.restore();
    }
}
