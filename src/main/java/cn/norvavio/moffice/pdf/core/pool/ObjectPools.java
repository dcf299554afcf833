/*
 * Holds process-wide pools for page rendering objects and Android graphics helpers. Each pool is
 * backed by a factory that creates plain instances, caps the ring buffer at 16 and resets an item
 * on release. Callers pair acquire with release on the same pool. clearPools only drains what sits
 * in the buffers, so objects held by callers at that moment are unaffected.
 */
package cn.norvavio.moffice.pdf.core.pool;

import android.graphics.Matrix;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.shared.PageCanvas;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFPageRaster;
import cn.norvavio.moffice.pdf.core.std.PDFPageRender;

public class ObjectPools {

    // 对象池 PDFPageRender
    public final static ObjectPool<PDFPageRender> renderPool = new ObjectPool<>(new ObjectFactory<PDFPageRender>() {

        @Override
        public PDFPageRender create() {
            return new PDFPageRender();
        }

        @Override
        public int capacity() {
            // A capacity of 16 gives the ring buffer a 17-slot array, so at most 16 idle instances
            // are kept and further releases are discarded.
            return 16;
        }

        @Override
        public void reset(PDFPageRender obj) {
            // Each pooled type clears its own state in reset, so a later acquire starts from that
            // cleared state.
            obj.reset();
        }

    });

    // 对象池 PDFPageRaster
    public final static ObjectPool<PDFPageRaster> rasterPool = new ObjectPool<>(new ObjectFactory<PDFPageRaster>() {

        @Override
        public PDFPageRaster create() {
            return new PDFPageRaster();
        }

        @Override
        public int capacity() {
            return 16;
        }

        @Override
        public void reset(PDFPageRaster obj) {
            obj.reset();
        }

    });

    // 对象池 PDFPage
    public final static ObjectPool<PDFPage> pagePool = new ObjectPool<>(new ObjectFactory<PDFPage>() {

        @Override
        public PDFPage create() {
            return new PDFPage();
        }

        @Override
        public int capacity() {
            return 16;
        }

        @Override
        public void reset(PDFPage obj) {
            obj.reset();
        }

    });

    // 对象池 PageCanvas
    public final static ObjectPool<PageCanvas> sharedPool = new ObjectPool<>(new ObjectFactory<PageCanvas>() {

        @Override
        public PageCanvas create() {
            return new PageCanvas();
        }

        @Override
        public int capacity() {
            return 16;
        }

        @Override
        public void reset(PageCanvas obj) {
            obj.reset();
        }

    });

    // 对象池 Matrix
    public final static ObjectPool<Matrix> matrixPool = new ObjectPool<>(new ObjectFactory<Matrix>() {

        @Override
        public Matrix create() {
            return new Matrix();
        }

        @Override
        public int capacity() {
            return 16;
        }

        @Override
        public void reset(Matrix obj) {
            // Matrix.reset returns it to the identity transform.
            obj.reset();
        }

    });

    // 对象池 Rect
    public final static ObjectPool<Rect> rectPool = new ObjectPool<>(new ObjectFactory<Rect>() {

        @Override
        public Rect create() {
            return new Rect();
        }

        @Override
        public int capacity() {
            return 16;
        }

        @Override
        public void reset(Rect obj) {
            // setEmpty sets all four coordinates of the Rect to 0.
            obj.setEmpty();
        }

    });

    public static void clearPools() {
        // Draining works by repeated polling, so other threads that acquire or release during this
        // call can leave items behind.
        rectPool.clear();
        matrixPool.clear();
        sharedPool.clear();
        pagePool.clear();
        renderPool.clear();
        rasterPool.clear();
    }

}
