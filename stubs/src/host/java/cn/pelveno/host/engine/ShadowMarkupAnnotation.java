package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: replies (annotations whose
 * /IRT is this one) and the modification date of a markup annotation.
 */
@Implements(value = MarkupAnnotation.class, isInAndroidSdk = false)
public class ShadowMarkupAnnotation extends ShadowPDFAnnotation {

    @Implementation
    protected void native_addReply(long pageHandle, long annotPointer, final long replyPointer) {
        with(annotPointer, null, a -> {
            EngineAnnot reply = Engine.annot(replyPointer);
            if (reply != null) {
                a.addReply(reply);
            }
            return null;
        });
    }

    @Implementation
    protected String native_getModificationDate(long annotPointer) {
        return with(annotPointer, "", EngineAnnot::modificationDate);
    }

    @Implementation
    protected long[] native_getReply(long pageHandle, long annotPointer) {
        return with(annotPointer, new long[0], EngineAnnot::replies);
    }

    @Implementation
    protected void native_setModificationDate(long annotPointer, final String date) {
        with(annotPointer, null, a -> {
            a.setModificationDate(date);
            return null;
        });
    }
}
