/*
 * Edits image objects on a PDF page through native calls keyed by the page's native handle and the
 * handle kept in imageHandle. editAt looks up an existing picture at a view point. createWithImage
 * inserts a new picture and returns null when the native side returns handle 0. View coordinates
 * are converted to page space with page.getInvertedMatrix before native calls, and getBounds maps
 * the result back with page.getMatrix. A successful removeImage sets imageHandle to -1, and
 * restoreImage can set it again from an ImageObjectInfo.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;

public class PDFPictureEditor {
    private long imageHandle;
    private PDFPage page;
    
    private PDFPictureEditor(PDFPage page) {
        this.page = page;
    }
    
    public static PDFPictureEditor editAt(PDFPage page, float x, float y) {
        PDFPictureEditor editor = new PDFPictureEditor(page);
        // The editor is returned whatever handle the lookup produced; hasImage only tests it
        // against -1.
        editor.locatePicture(x, y);
        return editor;
    }

    public static PDFPictureEditor createWithImage(PDFPage page, Bitmap blankImage,
            RectF imageBound) {
        PDFPictureEditor editor = new PDFPictureEditor(page);
        if (editor.insertImage(blankImage, imageBound)) {
            return editor;
        } else {
            return null;
        }
    }

    private void locatePicture(float x, float y) {
        // If the view matrix scales by 2, view point (100, 40) becomes page point (50, 20) before
        // the lookup.
        float p[] = new float[2];
        Matrix m = page.getInvertedMatrix();
        m.mapPoints(p, new float[] {x, y});
        imageHandle = native_findPicture(page.getNativeHandle(), p[0], p[1]);
    }

    private boolean insertImage(Bitmap image, RectF imageBound) {
        // mapRect writes into imageBound, so the caller's rectangle is left in page coordinates.
        page.getInvertedMatrix().mapRect(imageBound);
        imageHandle = native_addImage(page.getNativeHandle(), image, imageBound.left,
                imageBound.top, imageBound.right, imageBound.bottom);
        // Only handle 0 counts as failure here, while hasImage tests for -1.
        return imageHandle != 0;
    }

    /**
     * 获取指定picture 的透明值
     */
    public float getAlpha() {
        return native_getAlpha(page.getNativeHandle(), imageHandle);
    }

    public void replaceImage(Bitmap blankImage, RectF imageBound) {
        // As in insertImage, the caller's rectangle is converted in place.
        page.getInvertedMatrix().mapRect(imageBound);
        // imageHandle becomes whatever handle the native replace returns.
        imageHandle = native_replaceImage(page.getNativeHandle(), imageHandle, blankImage, imageBound.left, 
                imageBound.top, imageBound.right, imageBound.bottom);
    }

    /**
     * 设置图片的透明值
     */
    public boolean setAlpha(float alpha) {
        // The native call signals success with 1.
        return native_setAlpha(page.getNativeHandle(), imageHandle, alpha) == 1;
    }

    /**
     * 指定图片是否有效
     */
    public boolean hasImage() {
        return imageHandle != -1;
    }
    
    /**
     * 移除指定图片
     */
    public boolean removeImage() {
        if (native_removeImage(page.getNativeHandle(), imageHandle) == 1) {
            // -1 marks the image as removed, which hasImage and getBounds check.
            imageHandle = -1;
            return true;
        }

        return false;
    }
    
    public boolean setRotate(int degree) {
        // Success is a native return of 1.
        return native_setRotate(page.getNativeHandle(), imageHandle, degree) == 1;
    }

    /**
     * 坐标改变
     */
    public boolean resizeImage(RectF dest) {
        // dest is converted to page coordinates in place before the resize.
        page.getInvertedMatrix().mapRect(dest);
        return native_resizeImage(page.getNativeHandle(), imageHandle,
                dest.left, dest.top, dest.right, dest.bottom);
    }

    /**
     * 回滚操作
     */
    public boolean restoreImage(ImageObjectInfo info) {
        boolean success = native_restoreImageToPage(page.getNativeHandle(), 
                info.getObjectHandle(), info.getPictureHandle(), info.getRotate());
        if (success) {
            // The editor adopts the restored object handle only on success.
            imageHandle = info.getObjectHandle();
        }

        return success;
    }
    
    public ImageObjectInfo getObjectInfo() {
        // A boxed 0 is passed to the native call and later stored as the record's rotation.
        Integer rotate = new Integer(0);
        long handle = native_getImageObjectInfo(page.getNativeHandle(), imageHandle, rotate);
        // When the native call returns 0, the picture handle falls back to imageHandle, so both
        // handles in the record are equal.
        if(handle == 0) {
            handle = imageHandle;
        }
        return new ImageObjectInfo(page.getPageNumber(), imageHandle, handle, rotate);
    }

    /**
     * 图片的坐标
     */
    public RectF getBounds() {
        RectF rect = new RectF();
        // Returns null for a removed image or a failed native lookup; otherwise the page-space
        // rect is mapped to view coordinates.
        if (hasImage() 
            && native_getImageRect(page.getNativeHandle(), imageHandle, rect)) {
            page.getMatrix().mapRect(rect);
            return rect;
        }
        return null;
    }
    
    /**
     * 指定图片的角度
     */
    public int getRotate() {
        return native_getRotate(page.getNativeHandle(), imageHandle);
    }

    public PDFPage getPage() {
        return page;
    }
    
    public void reverseVertical(){
        native_reverseVertical(page.getNativeHandle(), imageHandle);
    }
    
    
    public void reverseHorizontal(){
        native_reverseHorizontal(page.getNativeHandle(),imageHandle);
    }

    /**
     * 更新页面
     */
    public void setPage(int i) {
        // Switches to page i from PageCache. imageHandle stays the same, and later calls use the
        // new page's native handle.
        final PageCache pageCache = PageCache.getInstance();
        page = pageCache.getPage(i);
    }
    
    native private long native_addImage(long page, Bitmap image, float x0, float y0, float x1, float y1);
    native private float native_getAlpha(long page, long imageObj);
    native private long native_getImageObjectInfo(long page, long imageObj, Integer rotate);
    native private boolean native_getImageRect(long page, long imageObj, RectF rect);
    native private long native_findPicture(long page, float x, float y);
    native private int native_removeImage(long page, long imageObj);
    native private long native_replaceImage(long page, long msoImageObj, Bitmap image, float x, float y, float x1, float y1);
    native private boolean native_resizeImage(long page, long imageObj, float x, float y, float width, float height);
    native private boolean native_restoreImageToPage(long page, long imageObj, long handle, int rotate);
    native private int native_setAlpha(long page, long imageObj, float alpha);
    native private int native_setRotate(long page, long imageObj, int rotate);
    native private int native_getRotate(long page, long imageObj);
    native private int native_reverseHorizontal(long page, long imageObj);
    native private int native_reverseVertical(long page, long imageObj);
}
