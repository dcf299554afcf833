package cn.pelveno.host.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.std.PDFPageRender;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the page renderer behind
 * PDFPageRender and CanvasPageRender. start records where the page goes in the bitmap (the first
 * rectangle) and what part to draw (the second), answering 1 (to be continued); continue draws it
 * with PDFBox and answers 3 (done).
 */
@Implements(value = PDFPageRender.class, isInAndroidSdk = false)
public class ShadowPDFPageRender {
    static final int TO_BE_CONTINUED = 1;
    static final int DONE = 3;

    @Implementation
    protected long native_create(final long pageHandle) {
        return Engine.call(0L, () -> {
            EnginePage page = Engine.page(pageHandle);
            return page == null ? 0L : Engine.register(new EngineRender.Job(page));
        });
    }

    @Implementation
    protected int native_startRendering(final long handle, final Bitmap b, final float vleft, final float vtop,
                                        final float vright, final float vbottom, final float vw, final float vh,
                                        final float vpageWidth, final float vpageHeight, int mode,
                                        final boolean nightMode) {
        return Engine.call(-1, () -> {
            EngineRender.Job job = Engine.get(handle, EngineRender.Job.class);
            if (job == null) {
                return -1;
            }
            job.bitmap = b;
            job.pageRect = new RectF(vleft, vtop, vright, vbottom);
            job.clip = new RectF(vw, vh, vpageWidth, vpageHeight);
            job.night = nightMode;
            return TO_BE_CONTINUED;
        });
    }

    @Implementation
    protected int native_continueRendering(long handle, long pauser, long pauser1, Bitmap b) {
        return draw(handle, b);
    }

    @Implementation
    protected int native_continueRenderingUsePauser(long handle, long pauser, long pauser1, Bitmap b) {
        return draw(handle, b);
    }

    private static int draw(final long handle, final Bitmap b) {
        return Engine.call(-1, () -> {
            EngineRender.Job job = Engine.get(handle, EngineRender.Job.class);
            if (job == null || job.pageRect == null) {
                return -1;
            }
            return EngineRender.render(job.page, b != null ? b : job.bitmap, job.pageRect, job.clip, job.night)
                    ? DONE : -1;
        });
    }

    @Implementation
    protected int native_closeRendering(long handle) {
        Engine.release(handle);
        return 0;
    }
}
