package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.pdf.core.select.PDFTextPage;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: a page's text for selection.
 * Characters come in reading order with page-space boxes (see EngineText); ranges are given as
 * first and last index, both included, as the Java side passes them.
 */
@Implements(value = PDFTextPage.class, isInAndroidSdk = false)
public class ShadowPDFTextPage {

    /** A text page: the page's text and the rectangles of the last range counted. */
    static final class TextPage {
        final EnginePage page;
        List<RectF> rects = new ArrayList<>();

        TextPage(EnginePage page) {
            this.page = page;
        }

        EngineText text() throws java.io.IOException {
            return page.text();
        }
    }

    private static TextPage textPage(long handle) {
        TextPage t = Engine.get(handle, TextPage.class);
        return t != null && t.page.isValid() ? t : null;
    }

    @Implementation
    protected long native_new(final long ref) {
        return Engine.call(0L, () -> {
            EnginePage page = Engine.page(ref);
            return page == null ? 0L : Engine.register(new TextPage(page));
        });
    }

    @Implementation
    protected void native_delete(long handle) {
        Engine.release(handle);
    }

    @Implementation
    protected int native_countRects(final long handle, final int startCharIndex, final int charCounts) {
        return Engine.call(0, () -> {
            TextPage t = textPage(handle);
            if (t == null) {
                return 0;
            }
            t.rects = t.text().rects(startCharIndex, charCounts);
            return t.rects.size();
        });
    }

    @Implementation
    protected void native_getRect(final long handle, final int rectIndex, final RectF outRect) {
        Engine.call(null, () -> {
            TextPage t = textPage(handle);
            if (t != null && outRect != null && rectIndex >= 0 && rectIndex < t.rects.size()) {
                outRect.set(t.rects.get(rectIndex));
            }
            return null;
        });
    }

    @Implementation
    protected String native_getText(final long handle, final int startIndex, final int endIndex) {
        return Engine.call("", () -> {
            TextPage t = textPage(handle);
            return t == null ? "" : t.text().text(startIndex, endIndex);
        });
    }

    @Implementation
    protected int native_getCPAtPoint(final long handle, final float x, final float y, final float errX,
                                      final float errY) {
        return Engine.call(-1, () -> {
            TextPage t = textPage(handle);
            return t == null ? -1 : t.text().charAt(x, y, errX, errY);
        });
    }

    @Implementation
    protected int native_getCharCount(final long handle) {
        return Engine.call(0, () -> {
            TextPage t = textPage(handle);
            return t == null ? 0 : t.text().count();
        });
    }

    @Implementation
    protected int native_getUnicode(final long handle, final int charIndex) {
        return Engine.call(-1, () -> {
            TextPage t = textPage(handle);
            if (t == null || charIndex < 0 || charIndex >= t.text().count()) {
                return -1;
            }
            return (int) t.text().chars.charAt(charIndex);
        });
    }

    /** outRange gets the first index and the count of the characters in the rectangle. */
    @Implementation
    protected int native_getCharRangeIndex(final long handle, final float leftX, final float topY,
                                           final float rightX, final float bottomY, final int[] outRange) {
        return Engine.call(0, () -> {
            TextPage t = textPage(handle);
            int[] r = t == null ? null : t.text().rangeIn(leftX, topY, rightX, bottomY);
            if (r == null || outRange == null || outRange.length < 2) {
                return 0;
            }
            outRange[0] = r[0];
            outRange[1] = r[1] - r[0] + 1;
            return outRange[1];
        });
    }
}
