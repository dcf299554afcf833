/*
 * Reads and writes signature files. Text is rendered to a bitmap sized from its measured width.
 * Preview bitmaps are saved as PNG files named name + ".png" in the sign_pic directory, and stroke
 * data is serialized with Gson into files ending in "sign_points_json.txt". Lookups return null
 * and deletions return true when the file is absent, so callers can treat a missing signature as
 * empty rather than as an error.
 */
package cn.norvavio.pdf.reader.sign.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import app.io.FileUtils;

import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.pdf.reader.sign.storage.SignStoragePaths;
import cn.norvavio.pdf.share.storage.StorageLocations;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.SharedPrefs;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignFileStore {

    public static RectF textBounds(String text) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        RectF rectF = new RectF();
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The box is as wide as the text at size 40, and 30 high.
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = rect.width();
        rectF.bottom = 30;

        return rectF;
    }

    public static Bitmap renderTextBitmap(String text) {
        RectF rectF = textBounds(text);
        rectF.bottom = 37;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        Bitmap bitmap = null;
        // Any Throwable, including OutOfMemoryError, is swallowed. The result is null if
        // allocation failed (an empty text has no width), otherwise the bitmap as drawn so far.
        try {
            // With bottom raised to 37 the bitmap is 3.5 times the text's width at size 40 by 129
            // (37*3.5 truncated), and the text size is 0.85 * 129, about 109.6.
            int bitmapWidth = (int) (rectF.width() * 3.5f);
            int bitmapHeight = (int) (rectF.height() * 3.5f);
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            paint.setTextSize(bitmapHeight * 0.85f);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Centers the glyphs vertically. top is negative and bottom positive, so (height -
            // bottom - top) / 2 places the midpoint of the font's extent at half the bitmap
            // height.
            int baseline = (bitmapHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            // With center alignment, x is the middle of the bitmap, so the text is also centered
            // horizontally.
            canvas.drawText(text, bitmapWidth / 2, baseline, paint);

        } catch (Throwable e) {
        }
        return bitmap;
    }

    public static File getSignFile(Context context, String name) {
        // When getExternalFilesDir returns null, the existence check is skipped and the file is
        // looked up by its name alone.
        File picDir = context.getExternalFilesDir("sign_pic");
        if (picDir != null) {
            if (!picDir.exists()) {
                return null;
            }
        }
        File picFile = new File(picDir, name + ".png");
        if (!picFile.exists())
            return null;
        return picFile;
    }

    public static boolean deleteSignFile(Context context, String name) {
        File picFile = getSignFile(context, name);
        if (picFile == null)
            return true;
        return picFile.delete();
    }


    public static Bitmap loadSignBitmap(Context context, String name) {
        File file = getSignFile(context, name);
        if (file == null)
            return null;
        // Returns null if the file cannot be opened or its contents cannot be decoded.
        return decodeFile(file.getAbsolutePath());
    }


    /**
     * 保存 签名预览图
     *
     * @param bitmap
     * @param name   文件名字
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null)
            return;
        // Writes into SignStoragePaths.picDir and overwrites any earlier file of the same name.
        // getSignFile looks for it in the context's sign_pic directory.
        File file = new File(SignStoragePaths.picDir, name + ".png");

        BufferedOutputStream stream = null;
        try {
            // If the directory is missing, the FileNotFoundException thrown here is an
            // IOException, so it is printed and nothing is saved.
            stream = new BufferedOutputStream(new FileOutputStream(file));
            // The size-limited copy is what gets written, encoded again here as PNG at quality
            // 100.
            Bitmap newBitmap = compressToLimit(bitmap);
            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private static Bitmap decodeFile(String path) {
        Bitmap b = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // decodeStream returns null rather than throwing when the data is not an image.
            b = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /*处理图片大小*/
    private static Bitmap compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int options = 90;
        // The first pass at quality 100 sets the size that the loop compares against.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Size is checked in whole KB, so up to 800 KB plus 1023 bytes passes. Quality steps 90,
        // 80 ... 20, then the loop stops.
        while (stream.toByteArray().length / 1024 > 800 && options > 10) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.PNG, options, stream);
            options = options > 10 ? (options -= 10) : options;
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(stream.toByteArray());
        // Returns a newly decoded bitmap, not the input, so the caller writes the round-tripped
        // pixels.
        Bitmap bmp = BitmapFactory.decodeStream(bis, null, null);
        return bmp;
    }

    /**
     * 保存当前签名信息到 sign_points_json.txt中
     *
     * @param representation
     * @param signName       文件名字   signName + sign_points_json.txt
     */
    public static void saveRepresentation(SignRepresentation representation, String signName) {
        if (representation == null)
            return;

        // The "sign_points" preference is only recorded in pointsPath. The file itself is written
        // to the directory below.
        String signPointsDir = SharedPrefs.getInstance().getString("sign_points", null);
        representation.pointsPath = new File(signPointsDir).getAbsolutePath();
        String json = GsonHolder.toJson(representation);
        // signName is joined to "sign_points_json.txt" with no separator, so "abc" gives
        // "abcsign_points_json.txt". It is written under StorageLocations.signPointsDir, while
        // loadRepresentation reads SignStoragePaths.pointsDir.
        String path = new File(StorageLocations.signPointsDir, signName + "sign_points_json.txt").getAbsolutePath();
        FileUtils.writeString(path, json);
    }

    public static SignRepresentation loadRepresentation(String name) {
        // Any exception while reading or parsing is printed and turned into a null result.
        try {
            File pointsJson = new File(SignStoragePaths.pointsDir, name + "sign_points_json.txt");
            String json = FileUtils.readTextSafely(pointsJson.getAbsolutePath());
            return (SignRepresentation) GsonHolder.fromJson(json, SignRepresentation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
