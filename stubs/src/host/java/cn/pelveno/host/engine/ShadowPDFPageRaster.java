package cn.pelveno.host.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.std.PDFPageRaster;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the tile rasterizer. start
 * records the page's place in the bitmap and answers 1; continue draws the page there with PDFBox
 * in one step and answers 3.
 */
@Implements(value = PDFPageRaster.class, isInAndroidSdk = false)
public class ShadowPDFPageRaster {

    @Implementation
    protected long native_create(final long handle) {
        return Engine.call(0L, () -> {
            EnginePage page = Engine.page(handle);
            return page == null ? 0L : Engine.register(new EngineRender.Job(page));
        });
    }

    @Implementation
    protected int native_start(final long handle, final Bitmap dispBitmap, final float left, final float top,
                               final float right, final float bottom, int flag, final boolean nightMode) {
        return Engine.call(-1, () -> {
            EngineRender.Job job = Engine.get(handle, EngineRender.Job.class);
            if (job == null) {
                return -1;
            }
            job.bitmap = dispBitmap;
            job.pageRect = new RectF(left, top, right, bottom);
            job.clip = null;
            job.night = nightMode;
            return ShadowPDFPageRender.TO_BE_CONTINUED;
        });
    }

    @Implementation
    protected int native_continue(final long handle, int steps, long timer, final Bitmap dispBitmap) {
        return Engine.call(-1, () -> {
            EngineRender.Job job = Engine.get(handle, EngineRender.Job.class);
            if (job == null || job.pageRect == null) {
                return -1;
            }
            Bitmap target = dispBitmap != null ? dispBitmap : job.bitmap;
            return EngineRender.render(job.page, target, job.pageRect, null, job.night)
                    ? ShadowPDFPageRender.DONE : -1;
        });
    }

    @Implementation
    protected int native_close(long handle) {
        Engine.release(handle);
        return 0;
    }
}
