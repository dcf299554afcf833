/*
 * Records hand-drawn signature strokes and saves them. Touch events go to a StrokeController,
 * which calls back into this renderer through start, addPreviewPoint, addPoint and finish. Each
 * stroke is kept twice, at full size in painters and at reduced scale in scaledPainters. The
 * scaled list is pushed to the registry's PainterSource after a stroke ends or the style changes.
 * drawText renders painters over a stretched background into a PNG and saves their points as a
 * representation with signType 2.
 */
package cn.norvavio.pdf.reader.sign.brush;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.moffice.pdf.core.sign.data.StrokePoint;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.sign.brush.model.Painter;
import cn.norvavio.pdf.reader.sign.registry.SignBrushRegistry;
import cn.norvavio.pdf.reader.sign.export.SignFileStore;
import cn.norvavio.pdf.reader.sign.stroke.BaseStrokeBrush;
import cn.norvavio.pdf.reader.sign.stroke.StrokeController;
import cn.norvavio.pdf.reader.sign.stroke.StrokeRenderer;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.ArrayList;

public class SignBrushDrawProxy extends BaseStrokeBrush implements StrokeRenderer {
    /**
     * Kept index for index with scaledPainters: every add and clear touches both lists, and
     * addPoint relies on both having the same last index.
     */
    private ArrayList<Painter> painters = new ArrayList<>();
    /**
     * Holds the same strokes with x divided by 6, y by 4 and pressure by 2, so a point at (60, 40,
     * 1.0) is stored as (10, 10, 0.5).
     */
    private ArrayList<Painter> scaledPainters = new ArrayList<>();
    private StrokeController touchHandler;


    public SignBrushDrawProxy(Context context) {
        super(context);
        touchHandler = new StrokeController(this, DisplayUtils.dpToPxInt(context, 1));
    }

    @Override
    public void drawText(int w, int h, String signName) {
        Log.e("SignBrushDrawProxy", "w-->" + w + "  h-->" + h);
        // With no strokes, neither the bitmap nor the representation is written.
        if (painters.isEmpty())
            return;
        renderAndSave(w, h, signName);
        saveRepresentation(w, h, signName);
    }


    /***
     * 渲染并保存
     * @param w
     * @param h
     * @param signName
     */
    private void renderAndSave(int w, int h, String signName) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Resources resources = context.getResources();
        Bitmap bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.pdf_sign_bg);
        Bitmap bitmap2 = BitmapFactory.decodeResource(resources, R.drawable.pdf_sign_bg);
        // Both decodes read the same resource, so bitmap1's width with bitmap2's height is still
        // that drawable's full size. rect2 stretches it over the whole w by h bitmap before the
        // strokes are drawn on top.
        Rect rect1 = new Rect(0, 0, bitmap1.getWidth(), bitmap2.getHeight());
        Rect rect2 = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap1, rect1, rect2, paint);
        drawOnCanvas(w, h, canvas);
        SignFileStore.saveBitmap(bitmap, signName);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        forwardTouch(event);
        return true;
    }

    private void forwardTouch(MotionEvent event) {
        touchHandler.addEvent(event);
    }

    /***
     * 保存文件
     * 将路径等信息存储
     * @param w
     * @param h
     * @param name
     */
    private void saveRepresentation(int w, int h, String name) {
        ArrayList<ArrayList<StrokePoint>> pointsArray = new ArrayList<>();
        // Each stroke's points become one inner list, in drawing order.
        for (Painter painter : painters)
            pointsArray.add(painter.getPoints());
        SignRepresentation representation = new SignRepresentation();
        representation.color = width;
        representation.strokeWidth = height;
        representation.paths = pointsArray;
        representation.signPanelWidth = w;
        representation.signPanelHeight = h;
        representation.signType = 2;
        SignFileStore.saveRepresentation(representation, name);
    }

    @Override
    public void drawOnCanvas(int w, int h, Canvas canvas) {
        if (painters.isEmpty())
            return;
        int count = painters.size();
        for (int i = 0; i < count; i++) {
            painters.get(i).draw(canvas, 0, 0);
        }

    }

    @Override
    public void start() {
        super.start();
        touchHandler.clearPoints();
    }

    @Override
    public void addPoint(float x, float y, float pressure) {
        int count = painters.size();
        // With no stroke yet, one is started with this point. The recursive call then takes the
        // else branch and appends the same point to that new stroke.
        if (count == 0) {
            addPreviewPoint(x, y, pressure);
            addPoint(x, y, pressure);
        } else {
            painters.get(count - 1).appendPoint(x, y, pressure);
            scaledPainters.get(count - 1).appendPoint(x / 6, y / 4, pressure / 2);
        }
    }

    @Override
    public void addPreviewPoint(float x, float y, float pressure) {
        Painter painter = new Painter(width, height);
        painter.addPoint(x, y, pressure);
        painters.add(painter);

        Painter scaledPainter = new Painter(width, height);
        scaledPainter.addPoint(x / 6, y / 4, pressure / 2);
        scaledPainters.add(scaledPainter);
    }

    @Override
    public float getSpacing() {
        return height;
    }

    @Override
    public void clear() {
        // Empties both lists together, but PainterSource is not notified here, so it keeps the
        // last scaled list until the next finish or onSizeChanged.
        if (painters != null)
            painters.clear();
        if (scaledPainters != null)
            scaledPainters.clear();
    }

    @Override
    public void onSizeChanged() {
        // Restyles every stored stroke with the current width and height, then hands the scaled
        // list to the registry.
        for (Painter painter : painters) {
            painter.setColorAndWidth(width, height);
        }
        for (Painter painter : scaledPainters) {
            painter.setColorAndWidth(width, height);
        }
        SignBrushRegistry.getInstance().getProxy().notifyPainters(scaledPainters);
    }

    @Override
    public void finish() {
        int count = painters.size();
        if (count > 0) {
            painters.get(count - 1).finish();
            scaledPainters.get(count - 1).finish();
        }
        // Runs even when there are no strokes, in which case it sends an empty list.
        SignBrushRegistry.getInstance().getProxy().notifyPainters(scaledPainters);
    }
}
