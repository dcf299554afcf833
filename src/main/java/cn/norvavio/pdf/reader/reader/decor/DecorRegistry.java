package cn.norvavio.pdf.reader.reader.decor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.render.RenderControlType;
import cn.norvavio.pdf.reader.reader.render.control.SignatureControl;
import cn.norvavio.pdf.reader.reader.render.decor.EditorDecor;

import java.util.Date;
import java.util.WeakHashMap;

/**
 * Builds the controls a render shows for each control type, for the render views registered
 * here.
 */
public class DecorRegistry {

    private static final DecorRegistry INSTANCE = new DecorRegistry();

    private final WeakHashMap<PDFRenderView_Logic, Boolean> views = new WeakHashMap<>();

    public static DecorRegistry getInstance() {
        return INSTANCE;
    }

    public void register(PDFRenderView_Logic view) {
        views.put(view, Boolean.TRUE);
    }

    /**
     * A new control of the type for the view; null for a type with no control or a view that was
     * never registered.
     */
    public DecorLayer.Control create(RenderControlType type, PDFRenderView_Logic view) {
        if (!views.containsKey(view)) {
            return null;
        }
        switch (type) {
            case SIGNATURE_CONTROL:
                return new SignatureControl(view);
            case EDITOR:
                return new EditorDecor(view);
            case BATTERYANDTIMETIPS:
                return new TimeTips(view);
            default:
                return null;
        }
    }

    /**
     * Shows the time in the bottom right corner while reading reflowed text.
     */
    static class TimeTips implements DecorLayer.Control {
        private PDFRenderView_Logic view;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TimeTips(PDFRenderView_Logic view) {
            this.view = view;
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(12 * view.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        public void draw(Canvas canvas, Rect dirty) {
            if (view == null) {
                return;
            }
            String time = DateFormat.getTimeFormat(view.getContext()).format(new Date());
            canvas.drawText(time, view.getWidth() - paint.getTextSize(), view.getHeight() - paint.getTextSize(), paint);
        }

        @Override
        public void release() {
            view = null;
        }
    }
}
