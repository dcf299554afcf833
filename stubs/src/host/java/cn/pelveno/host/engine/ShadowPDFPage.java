package cn.pelveno.host.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: a page's size and display
 * matrix (page space, y up, to the page's top-left display space), its annotations (list, add,
 * delete, hit), links, pictures and load state. Pages load at once, so their state is always 3.
 */
@Implements(value = PDFPage.class, isInAndroidSdk = false)
public class ShadowPDFPage {
    private static final int LOADED = 3;

    @Implementation
    protected int native_getDisplayMatirx(final long handle, final float[] matrixValues, final RectF rcPage,
                                          final int rotation) {
        return Engine.call(-1, () -> {
            EnginePage page = Engine.page(handle);
            if (page == null || matrixValues == null || matrixValues.length < 9) {
                return -1;
            }
            RectF rc = rcPage != null && !rcPage.isEmpty() ? rcPage
                    : new RectF(0, 0, page.displayWidth(), page.displayHeight());
            int extra = rotation >= 0 && rotation < 4 ? rotation * 90 : rotation;
            float[] v = EnginePage.matrixValues(page.toDisplay(rc.left, rc.top, rc.width(), rc.height(), extra));
            System.arraycopy(v, 0, matrixValues, 0, 9);
            return 0;
        });
    }

    @Implementation
    protected long native_addAnnot(final long handle, final String name) {
        return Engine.call(0L, () -> {
            EnginePage page = Engine.page(handle);
            PDAnnotation a = page == null || name == null ? null : EngineAnnot.create(name);
            if (a == null) {
                return 0L;
            }
            page.addAnnotation(a);
            return page.doc.annotFor(page, a).id;
        });
    }

    @Implementation
    protected long native_addFreeTextAnnot(final long handle) {
        return Engine.call(0L, () -> {
            EnginePage page = Engine.page(handle);
            if (page == null) {
                return 0L;
            }
            PDAnnotation a = EngineAnnot.create("FreeText");
            page.addAnnotation(a);
            return page.doc.annotFor(page, a).id;
        });
    }

    @Implementation
    protected void native_deleteAnnot(final long handle, final long pointer) {
        Engine.call(null, () -> {
            EnginePage page = Engine.page(handle);
            EngineAnnot a = Engine.annot(pointer);
            if (page != null && a != null) {
                if (page.doc.forms.annot == a) {
                    page.doc.forms.reset();
                }
                a.page.removeAnnotation(a.annot);
                page.doc.forgetAnnot(a);
            }
            return null;
        });
    }

    @Implementation
    protected long native_getAnnotAtPoint(final long handle, final float x, final float y) {
        return annotAt(handle, x, y, false);
    }

    @Implementation
    protected long native_getAnnotAtPoint_formfill(final long handle, final float x, final float y) {
        return annotAt(handle, x, y, true);
    }

    private static long annotAt(final long handle, final float x, final float y, final boolean widgets) {
        return Engine.call(0L, () -> {
            EnginePage page = Engine.page(handle);
            PDAnnotation a = page == null ? null : page.annotationAt(x, y, widgets);
            return a == null ? 0L : page.doc.annotFor(page, a).id;
        });
    }

    /** Annotations are drawn with the page itself, so there is nothing left to add here. */
    @Implementation
    protected int native_displayAnnot(long handle, Bitmap bitmap, float left, float top, float right,
                                      float bottom) {
        return 0;
    }

    @Implementation
    protected void native_getPageSize(final long handle, final RectF rect) {
        Engine.call(null, () -> {
            EnginePage page = Engine.page(handle);
            if (page != null && rect != null) {
                rect.set(0, 0, page.displayWidth(), page.displayHeight());
            }
            return null;
        });
    }

    /** The page's annotations, less popups and replies (those hang off their parent). */
    @Implementation
    protected long[] native_getRootAnnotations(final long handle) {
        return Engine.call(new long[0], () -> {
            EnginePage page = Engine.page(handle);
            if (page == null) {
                return new long[0];
            }
            List<Long> ids = new ArrayList<>();
            for (PDAnnotation a : page.annotations()) {
                if (!(a instanceof PDAnnotationPopup) && !EngineAnnot.isReply(a)) {
                    ids.add(page.doc.annotFor(page, a).id);
                }
            }
            long[] out = new long[ids.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = ids.get(i);
            }
            return out;
        });
    }

    @Implementation
    protected long native_getLastLinkDest(final long handle) {
        return Engine.call(0L, () -> {
            EnginePage page = Engine.page(handle);
            return page == null || page.lastLinkDest == null ? 0L : Engine.register(page.lastLinkDest);
        });
    }

    @Implementation
    protected String native_getLastLinkURI(final long handle) {
        return Engine.call(null, () -> {
            EnginePage page = Engine.page(handle);
            return page == null ? null : page.lastLinkUri;
        });
    }

    @Implementation
    protected int native_continueLoading(long handle, long pause) {
        return LOADED;
    }

    @Implementation
    protected int native_getLinkAtPoint(final long handle, final float x, final float y) {
        return Engine.call(0, () -> {
            EnginePage page = Engine.page(handle);
            return page == null ? 0 : page.linkAt(x, y);
        });
    }

    /** Draws a JPEG file into the page-space rectangle; 0 on success. */
    @Implementation
    protected int native_addJpegImage(final long handle, final String path, final float left, final float top,
                                      final float right, final float bottom) {
        return Engine.call(-1, () -> {
            EnginePage page = Engine.page(handle);
            if (page == null || path == null) {
                return -1;
            }
            PDImageXObject image = PDImageXObject.createFromFile(path, page.doc.pd);
            EnginePictures.add(page, image, left, top, right, bottom);
            return 0;
        });
    }

    /** The page-space bounds of the picture under the point. */
    @Implementation
    protected boolean native_getImage(final long handle, final float x, final float y, final RectF rect) {
        return Engine.call(false, () -> {
            EnginePage page = Engine.page(handle);
            if (page == null || rect == null) {
                return false;
            }
            EnginePictures.Picture placed = EnginePictures.at(page, x, y);
            if (placed != null) {
                rect.set(placed.drawnBounds());
                return true;
            }
            List<RectF> found = page.imageBounds();
            for (int i = found.size() - 1; i >= 0; i--) {
                RectF r = found.get(i);
                if (r.contains(x, y)) {
                    rect.set(r);
                    return true;
                }
            }
            return false;
        });
    }

    @Implementation
    protected int native_getLoadState(final long handle) {
        return Engine.call(0, () -> Engine.page(handle) == null ? 0 : LOADED);
    }

    @Implementation
    protected int native_startLoading(final long handle) {
        return native_getLoadState(handle);
    }

    @Implementation
    protected int native_getPageIndex(final long handle) {
        return Engine.call(-1, () -> {
            EnginePage page = Engine.get(handle, EnginePage.class);
            return page == null ? -1 : page.index();
        });
    }

    @Implementation
    protected boolean native_isValid(final long handle) {
        return Engine.call(false, () -> Engine.page(handle) != null);
    }

    /** Page handles live as long as their document, so unloading keeps them. */
    @Implementation
    protected int native_unloadPage(long handle) {
        return 0;
    }

    @Implementation
    protected int native_unloadPage2(long handle) {
        return 0;
    }

    @Implementation
    protected int native_onAfterLoadPage(long doc, long handle) {
        return 0;
    }
}
