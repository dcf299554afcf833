package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: the quad points (page-space
 * rectangles) of a highlight, underline, squiggly or strike-out annotation.
 */
@Implements(value = TextMarkupAnnotation.class, isInAndroidSdk = false)
public class ShadowTextMarkupAnnotation extends ShadowMarkupAnnotation {

    @Implementation
    protected void native_addQuadPoints(long annotPointer, final RectF rect) {
        change(annotPointer, a -> {
            if (rect != null) {
                a.addQuad(rect);
            }
            return null;
        });
    }

    @Implementation
    protected RectF[] native_getQuadPoints(long annotPointer) {
        return with(annotPointer, new RectF[0], EngineAnnot::quads);
    }

    @Implementation
    protected void native_removeAllQuadPoints(long annotPointer) {
        with(annotPointer, null, a -> {
            a.clearQuads();
            return null;
        });
    }
}
