/*
 * Turns a picture chosen for a signature into a saved signature. drawText loads the image path
 * stored under the "sign_pic" preference, fits it into the w by h panel, optionally tints it
 * through a color filter and writes it as a PNG, then saves a representation with signType 1.
 * Touches are consumed but ignored, and nothing is drawn live. The tint color is the inherited
 * width field, which onSizeChanged applies to the paint.
 */
package cn.norvavio.pdf.reader.sign.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.sign.export.SignFileStore;
import cn.norvavio.pdf.reader.sign.stroke.BaseStrokeBrush;
import cn.norvavio.pdf.share.util.SharedPrefs;

public class ImageSignDrawProxy extends BaseStrokeBrush {
    /**
     * Used only to redraw the image for tinting. Its first filter changes nothing, since a
     * LightingColorFilter that multiplies by white and adds black leaves every RGB channel as it
     * was.
     */
    private Paint paint;


    public ImageSignDrawProxy(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorFilter filter = new LightingColorFilter(Color.WHITE, Color.BLACK);
        paint.setColorFilter(filter);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return true;
    }

    @Override
    public void drawText(int w, int h, String name) {
        // The representation is saved even when no image was written, for example when no path is
        // stored or decoding fails.
        saveImageSign(w, h, name);
        saveRepresentation(w, h, name);
    }

    private Bitmap loadScaledBitmap(String path, int maxW, int maxH) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
            return null;
        float oldWidth = bitmap.getWidth();
        float oldHeight = bitmap.getHeight();
        if (oldWidth == 0 || oldHeight == 0) {
            return null;
        }

        // Takes the smaller ratio so the whole image fits inside maxW by maxH with its aspect
        // ratio kept; it can enlarge as well as shrink. Example: 400x200 into 300x300 gives
        // min(0.75, 1.5) = 0.75, so 300x150.
        float scale = Math.min(maxW / oldWidth, maxH / oldHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) oldWidth, (int) oldHeight, matrix, true);
        return bitmap;
    }

    /***显示保存签名图片
     * @param w
     * @param h
     * @param name
     */
    private void saveImageSign(int w, int h, String name) {
        String path = SharedPrefs.getInstance().getString("sign_pic", null);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap bitmap = loadScaledBitmap(path, w, h);
        if (bitmap == null)
            return;
        if (width != R.color.sign_black) {
            Bitmap reverse = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cavans = new Canvas(reverse);
            cavans.drawBitmap(bitmap, 0, 0, paint);
            SignFileStore.saveBitmap(reverse, name);
        } else {
            SignFileStore.saveBitmap(bitmap, name);
        }
    }


    private void saveRepresentation(int w, int h, String name) {
        SignRepresentation signRepresentation = new SignRepresentation();
        signRepresentation.color = width;
        signRepresentation.strokeWidth = height;
        signRepresentation.signPanelWidth = w;
        signRepresentation.signPanelHeight = h;
        signRepresentation.signType = 1;
        SignFileStore.saveRepresentation(signRepresentation, name);
    }

    @Override
    public void drawOnCanvas(int w, int h, Canvas canvas) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        // Each RGB channel becomes the source channel plus that channel of width, clamped to 255,
        // so black pixels take on the color and white stays white. Example: black plus (200,0,0)
        // gives (200,0,0). Alpha is left unchanged.
        ColorFilter filter = new LightingColorFilter(Color.WHITE, width);
        paint.setColorFilter(filter);
    }
}
