package cn.norvavio.pdf.viewer.annotation.model;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.io.task.TaskExecutor;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the annotations of the open document for the annotation list, page by page off the
 * main thread. Listeners hear each page with annotations and then the whole result; one that
 * joins after the collection finished gets the result at once. clearSelection drops the result,
 * stops a running collection and forgets the listeners.
 */
public final class AnnotationSelectionUtil {
    private static final ArrayList<SelectionListener> listeners = new ArrayList<>();
    private static List<Annotation> loaded;
    private static boolean loading;
    /** Bumped by clearSelection; a collection begun under an older value reports nothing. */
    private static int generation;

    public interface SelectionListener {
        void onPageLoaded(int pageIndex, List<Annotation> pageAnnotations);

        void onAllLoaded(List<Annotation> allAnnotations);
    }

    private AnnotationSelectionUtil() {
    }

    /**
     * The top-level annotations of the page (1-based), empty when the page cannot be read.
     */
    public static List<Annotation> getAnnotationsOnPage(int pageIndex) {
        ArrayList<Annotation> result = new ArrayList<>();
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        if (page == null) {
            return result;
        }
        List<PDFAnnotation> annotations = page.getRootAnnotations();
        if (annotations != null) {
            for (PDFAnnotation annotation : annotations) {
                result.add(new Annotation(annotation));
            }
        }
        return result;
    }

    /**
     * Must be called on the main thread.
     */
    public static void addListener(final SelectionListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (loaded != null) {
            listener.onAllLoaded(new ArrayList<>(loaded));
        } else if (!loading) {
            startLoading();
        }
    }

    private static void startLoading() {
        loading = true;
        final int started = generation;
        final int pageCount = DocumentManager.getInstance().getPageCount();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Annotation> all = new ArrayList<>();
                for (int page = 1; page <= pageCount && started == generation; page++) {
                    final int pageIndex = page;
                    final List<Annotation> onPage = getAnnotationsOnPage(page);
                    if (onPage.isEmpty()) {
                        continue;
                    }
                    all.addAll(onPage);
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (started != generation) {
                                return;
                            }
                            for (SelectionListener l : new ArrayList<>(listeners)) {
                                l.onPageLoaded(pageIndex, onPage);
                            }
                        }
                    });
                }
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (started != generation) {
                            return;
                        }
                        loading = false;
                        loaded = all;
                        for (SelectionListener l : new ArrayList<>(listeners)) {
                            l.onAllLoaded(new ArrayList<>(all));
                        }
                    }
                });
            }
        });
    }

    public static void clearSelection() {
        generation++;
        loading = false;
        loaded = null;
        listeners.clear();
    }
}
