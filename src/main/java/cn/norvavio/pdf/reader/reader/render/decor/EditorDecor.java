package cn.norvavio.pdf.reader.reader.render.decor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.decor.DecorLayer;
import cn.norvavio.pdf.reader.reader.render.decor.editor.EditorContent;

/**
 * The box a fill input is typed into, drawn over the page at the tapped point.
 */
public class EditorDecor implements DecorLayer.Control {

    private PDFRenderView_Logic view;
    private EditorContent content;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditorDecor(PDFRenderView_Logic view) {
        this.view = view;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.rgb(0x3D, 0x7E, 0xF7));
        borderPaint.setStrokeWidth(2);
    }

    /**
     * Starts a new box at a view point, as wide as the rest of the view.
     */
    public void open(float x, float y) {
        float textSize = 16 * view.getResources().getDisplayMetrics().scaledDensity;
        content = new EditorContent(textSize);
        content.getBox().set(x, y - textSize, view.getWidth() - textSize, y);
        content.refresh();
    }

    /**
     * Null until a box was opened.
     */
    public EditorContent getContent() {
        return content;
    }

    public String getText() {
        return content == null ? "" : content.getText();
    }

    @Override
    public void draw(Canvas canvas, Rect dirty) {
        if (content == null) {
            return;
        }
        content.draw(canvas);
        canvas.drawRect(content.getBox(), borderPaint);
    }

    @Override
    public void release() {
        content = null;
        view = null;
    }
}
