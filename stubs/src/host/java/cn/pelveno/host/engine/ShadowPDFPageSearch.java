package cn.pelveno.host.engine;

import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.norvavio.moffice.pdf.core.search.PDFPageSearch;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: searching a page's text. The
 * search handle names the search (any nonzero value the Java side holds); findStart finds every
 * match on the page (0 when there is one) and sets the cursor before the first, findNext and
 * findPrevious step through them (0 while there is a match), and the rectangles are those of the
 * current match, one per line, in page space. Flags: 1 match case, 2 whole words.
 */
@Implements(value = PDFPageSearch.class, isInAndroidSdk = false)
public class ShadowPDFPageSearch {
    private static final Map<Long, Search> SEARCHES = new ConcurrentHashMap<>();

    private static final class Search {
        EnginePage page;
        List<int[]> hits = new ArrayList<>();
        int cursor = -1;
    }

    @Implementation
    protected int native_findStart(final long page, final long nativePDFPageSearch, final String whatToFind,
                                   int searchOption, int startPageIndex, final int matchWholeCaseFlag) {
        return Engine.call(-1, () -> {
            EnginePage p = Engine.page(page);
            if (p == null) {
                return -1;
            }
            Search s = new Search();
            s.page = p;
            s.hits = p.text().find(whatToFind, matchWholeCaseFlag);
            SEARCHES.put(nativePDFPageSearch, s);
            return s.hits.isEmpty() ? 1 : 0;
        });
    }

    @Implementation
    protected int native_findNext(final long page, final long nativePDFPageSearch) {
        return Engine.call(1, () -> {
            Search s = SEARCHES.get(nativePDFPageSearch);
            if (s == null || s.cursor + 1 >= s.hits.size()) {
                if (s != null) {
                    s.cursor = s.hits.size();
                }
                return 1;
            }
            s.cursor++;
            return 0;
        });
    }

    @Implementation
    protected int native_findPrevious(final long page, final long nativePDFPageSearch) {
        return Engine.call(1, () -> {
            Search s = SEARCHES.get(nativePDFPageSearch);
            if (s == null || s.hits.isEmpty()) {
                return 1;
            }
            int prev = s.cursor < 0 ? s.hits.size() - 1 : s.cursor - 1;
            if (prev < 0) {
                s.cursor = -1;
                return 1;
            }
            s.cursor = prev;
            return 0;
        });
    }

    private static List<RectF> current(Search s) throws java.io.IOException {
        if (s == null || s.cursor < 0 || s.cursor >= s.hits.size() || !s.page.isValid()) {
            return new ArrayList<>();
        }
        int[] hit = s.hits.get(s.cursor);
        return s.page.text().rects(hit[0], hit[1]);
    }

    @Implementation
    protected int native_getRectCount(final long page, final long nativePDFPageSearch) {
        return Engine.call(0, () -> current(SEARCHES.get(nativePDFPageSearch)).size());
    }

    @Implementation
    protected int native_getRects(final long page, final long nativePDFPageSearch, final RectF[] rect) {
        return Engine.call(0, () -> {
            List<RectF> rects = current(SEARCHES.get(nativePDFPageSearch));
            int n = 0;
            for (; rect != null && n < rect.length && n < rects.size(); n++) {
                if (rect[n] == null) {
                    rect[n] = new RectF();
                }
                rect[n].set(rects.get(n));
            }
            return n;
        });
    }
}
