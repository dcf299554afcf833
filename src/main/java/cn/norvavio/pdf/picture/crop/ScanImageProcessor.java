/*
 * Turns an original photo into a corrected image: it finds or reuses four corner points, warps the
 * original bitmap to that quadrangle with CropEngine, applies the stored rotation and writes a
 * JPEG to the bean's edit path. processAsync drives the work. It posts onStart to the main thread,
 * then runs loadBuffers, updateShape, correctPerspective and applyRotation in that order on a
 * TaskExecutor thread, then posts onSuccess or onError back. detectCorners and
 * detectCornersForPath offer the corner search alone, with the same fallback to the whole image
 * when detection returns null.
 */
package cn.norvavio.pdf.picture.crop;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.io.task.TaskExecutor;
import cn.norvavio.pdf.picture.data.IntPair;
import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.data.ScanBean;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.io.File;

public class ScanImageProcessor {
    private static ScanImageProcessor instance;
    private BitmapLoader processLoader;

    private int screenWidth = ScreenInfo.getScreenWidth();
    private int screenHeight = ScreenInfo.getScreenHeight();

    private ScanImageProcessor() {
        processLoader = new BitmapLoader();
    }

    public static ScanImageProcessor getInstance() {
        if (instance == null) {
            // The null check is repeated inside the class lock, so threads racing on the first
            // call do not each build an instance.
            synchronized (ScanImageProcessor.class) {
                if (instance == null) {
                    instance = new ScanImageProcessor();
                }
            }
        }
        return instance;
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 仅在图片中检测边界。
     *
     * @param imagePath 图片路径
     * @return 检测到的四个角点坐标；检测失败时返回整张图片的四个角点
     */
    public float[] detectCorners(String imagePath) {
        Bitmap source = BitmapLoader.loadBitmap(imagePath);
        float[] result = CropEngine.detectCorners(ShareApplication.getInstance(), source);
        // Fallback example: a 1000x800 image gives (0,0), (999,0), (0,799), (999,799), in the
        // order top-left, top-right, bottom-left, bottom-right.
        if (result == null) {
            IntPair size = BitmapLoader.getImageSize(imagePath);
            result = RectangleCornerFactory.rectangleCorners(size.first, size.second);
        }
        return result;
    }

    public float[] detectCornersForPath(String path) {
        // A null or empty path returns null without loading any image.
        if (TextUtils.isEmpty(path)) return null;
        return detectCorners(path);
    }

    private static boolean isExistingFile(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * 更新给定 ScanBean 的Shape 。
     *
     * @param points 检测边缘
     * @param bean    ScanBean
     */
    private void updateShape(float[] points, ScanBean bean) {
        // The quadrangle is built against the original image's dimensions, read from its file, and
        // it replaces the bean's shape. Rotation and fill carry over from the old shape (0 and
        // null when there was none); applyRotation later reads that rotation.
        if (bean == null) return;
        IntPair size = BitmapLoader.getImageSize(bean.getOriginalPath());
        int width = size.first;
        int height = size.second;
        PictureQuadrangle shape = new PictureQuadrangle(points, width, height);
        shape.setRotation(bean.getShape() != null ? bean.getShape().getRotation() : 0);
        shape.setFill(bean.getShape() != null ? bean.getShape().getFill() : null);
        bean.setShape(shape);
    }

    /**
     * 根据 ScanBean 中所提供的旋转对图片执行修正。
     *
     * @param input   待修正的原始图片bitmap
     * @param bean 提供 ScanBean 的旋转
     * @return 已旋转的图像
     */
    private Bitmap applyRotation(Bitmap input, ScanBean bean) {
        // Returns the input itself when the bean has no shape or BitmapLoader reports that no
        // rotation is needed, so callers cannot assume a new bitmap.
        Bitmap corrected = input;
        if (bean.getShape() != null) {
            int rotation = bean.getShape().getRotation();

            if (BitmapLoader.isRotationNeeded(rotation)) {
                corrected = BitmapLoader.rotate(input, rotation);
            }
        }

        return corrected;
    }

    /**
     * 自动裁剪
     *
     * @param points 检测到的矩型边线顶点坐标
     * @param cacheBitmap 将要处理的Bitmap
     * @param bean 原始的ScanBean
     * @return 返回修边后的Bitmap
     */
    private Bitmap correctPerspective(float[] points, Bitmap cacheBitmap, ScanBean bean) {
        Bitmap original;

        // processAsync passes in the bitmap loadBuffers already loaded, so the file is read again
        // only when that bitmap is null. The size argument matches the one used in loadBuffers.
        if (cacheBitmap == null) {
            original = BitmapLoader.loadBitmap(bean.getOriginalPath(), 20000000L);
        } else {
            original = cacheBitmap;
        }
        return CropEngine.transform(ShareApplication.getInstance(),
                original,
                points);

    }

    /**
     * 异步更新ScanBean的shape并保存修正后的扫描图像。
     *
     * @param bean     已处理的ScanBean
     * @param callback 提供处理进度的回调；它将在主线程上被调用。
     */
    public void processAsync(final ScanBean bean, ScanProcessCallback callback, boolean withSampling) {
        // A null bean or a missing original file ends the call without any callback, not even
        // onStart.
        if (bean == null || !isExistingFile(bean.getOriginalPath())) {
            return;
        }

        // onStart is posted to the main-thread handler before the work is submitted, so it is
        // queued ahead of the success or error post.
        MainThreadHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onStart();
            }
        });
        TaskExecutor.execute(new Runnable() {
            private String outputPath;
            @Override
            public void run() {
                Bitmap result = null;
                try {
                    // The order matters. loadBuffers must read the bean's existing shape before
                    // updateShape replaces it. The source bitmap is recycled only after the
                    // transform has produced its output.
                    outputPath = bean.getEditPath();
                    WorkBuffers wb = new WorkBuffers();
                    loadBuffers(bean, wb);
                    updateShape(wb.points, bean);
                    result = correctPerspective(wb.points, wb.bitmap, bean);

                    recycleBitmap(wb.bitmap);
                    wb.bitmap = null;

                    result = applyRotation(result, bean);
                    BitmapSaver.saveJpeg(result, outputPath);
                    recycleBitmap(result);

                    MainThreadHandler.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(bean);
                        }
                    });
                } catch (OutOfMemoryError e) {
                    System.gc();
                    e.printStackTrace();
                    MainThreadHandler.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onError(e);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    MainThreadHandler.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Carries the corner points and the source bitmap from loadBuffers to the later steps within
     * one task run.
     */
    class WorkBuffers {
        float[] points;
        Bitmap bitmap;
    }

    private void loadBuffers(ScanBean bean, WorkBuffers buffers) {
        // Corners stored in the bean's shape take priority. Detection runs only when there are
        // none, on the bitmap just loaded, and falls back to the full-image rectangle when
        // detection returns null.
        if (bean.getShape() != null && bean.getShape().toPoints() != null) {
            buffers.points = bean.getShape().toPoints();
        }

        // Always true for the fresh WorkBuffers built in processAsync, so each run loads the
        // original file.
        if (buffers.bitmap == null) {
            buffers.bitmap = BitmapLoader.loadBitmap(bean.getOriginalPath(), 20000000L);
        }

        if (buffers.points == null) {
            buffers.points = CropEngine.detectCorners(ShareApplication.getInstance(), buffers.bitmap);
            if (buffers.points == null) {
                IntPair size = BitmapLoader.getImageSize(bean.getOriginalPath());
                buffers.points = RectangleCornerFactory.rectangleCorners(size.first, size.second);
            }
        }
    }

    public interface ScanProcessCallback {

        /**
         * 当处理开始时调用。
         */
        void onStart();

        /**
         * 当处理成功完成时调用。
         *
         * @param result 已处理的 {@link ScanBean}结果.
         */
        void onSuccess(ScanBean result);

        /**
         * 当处理由于异常完成时调用。
         *
         * @param throwable 触发错误的 {@link Throwable }.
         */
        void onError(Throwable throwable);
    }
}
