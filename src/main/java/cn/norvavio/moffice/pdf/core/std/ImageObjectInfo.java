/*
 * Immutable record of an image object's page index, object handle, picture handle and rotation.
 * PDFPictureEditor.getObjectInfo builds it, and restoreImage takes it back.
 */
package cn.norvavio.moffice.pdf.core.std;

public class ImageObjectInfo {
    private int pageIndex;
    private long objectHandle;
    private long pictureHandle;
    private int rotate;
    
    public ImageObjectInfo(int pageIndex, long objectHandle, long pictureHandle,
            Integer rotate) {
        this.pageIndex = pageIndex;
        this.objectHandle = objectHandle;
        this.pictureHandle = pictureHandle;
        // The rotation is unboxed here, so a null Integer throws NullPointerException.
        this.rotate = rotate.intValue();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public long getObjectHandle() {
        return objectHandle;
    }

    public long getPictureHandle() {
        return pictureHandle;
    }

    public int getRotate() {
        return rotate;
    }
}
