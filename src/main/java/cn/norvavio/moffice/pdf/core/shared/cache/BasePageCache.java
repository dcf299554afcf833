/*
 * Caches PDFPage objects by 1-based page number for one PDFDocument and closes them
 * asynchronously. setDocument must come first, because it sets the page count that bounds every
 * lookup. Loads go through loadPageFromDocument, which tells PageRectListener objects each page's
 * size. getOrCreatePage evicts idle pages once eight are held, while getOrLoadPage and replacePage
 * store pages without eviction. Once closing starts, lookups return null and closeAllPages stops
 * each page's tasks. Each page is removed as its tasks finish, until an empty map lets closeDirect
 * dispose the document and run the close action.
 */
package cn.norvavio.moffice.pdf.core.shared.cache;

import android.graphics.RectF;

import app.io.AppLog;
import app.io.task.TaskExecutor;

import cn.norvavio.moffice.pdf.core.std.CompletionCallback;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class BasePageCache
{

    // cache
    private Map<Integer, PDFPage> pageMap = new LinkedHashMap<Integer, PDFPage>();
    private int pageCount;
    private PDFDocument document;
    /**
     * Set once closing begins and never cleared in this class.
     */
    private boolean closing;
    private ArrayList<PageRectListener> listeners = new ArrayList<PageRectListener>();

    /**
     * Guards pageMap and listeners; the synchronized methods use the instance monitor instead.
     */
    private final Object lock = new Object();

    private Runnable closeAction;

    /**
     * The map keeps insertion order, so eviction walks from the oldest-inserted page. Busy pages
     * and pages reporting isFromCache are kept, so the map can stay at eight or more. For example,
     * with eight idle pages the first is released, leaving seven, and the new page brings the
     * count back to eight.
     */
    private void cachePage( PDFPage page ) {
        if ( page != null ) {
            if ( pageMap.size() >= 8 ) {
                //Remove unused pages
                Set<Map.Entry<Integer, PDFPage>> entrys = pageMap.entrySet();
                for ( Iterator<Map.Entry<Integer, PDFPage>> it = entrys.iterator(); it.hasNext(); ) {
                    if ( pageMap.size() < 8 ) {
                        break;
                    }
                    Map.Entry<Integer, PDFPage> entry = it.next();
                    PDFPage cachePage = entry.getValue();
                    if ( !cachePage.isBusy() && !cachePage.isFromCache() ) {
                        cachePage.release();
                        it.remove();
                    }
                }
            }

            pageMap.put( page.getPageNumber(), page );
        }
    }

    protected void updatePageCount() {
        this.pageCount = this.document.getPageCount();
    }

    /**
     * Called from closeAsync and again from page-stop callbacks. Each pass either finishes through
     * closeDirect or removes pages, and a new pass starts once the map is empty.
     */
    private synchronized void closeAllPages() {
        if ( closeDirect() ) {
            return;
        }

        PDFPage[] cachedPages = snapshotPages();

        int len = cachedPages.length;
        for ( int i = 0; i < len; i++ ) {
            if ( cachedPages[i] != null && cachedPages[i].isValid() ) {
                final PDFPage page = cachedPages[i];
                // The page leaves the map only when its tasks stop; the callback that empties the
                // map starts the final pass.
                page.stopTasks( new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        boolean empty;
                        synchronized ( BasePageCache.this.lock ) {
                            BasePageCache.this.pageMap.remove( page.getPageNumber() );
                            empty = BasePageCache.this.pageMap.isEmpty();
                        }
                        if ( empty ) {
                            BasePageCache.this.closeAllPages();
                        }
                    }
                } );
            } else if ( i == len - 1 ) {
                //The last page is invaild
                synchronized ( this.lock ) {
                    // When the last snapshot entry is invalid, the whole map is dropped at once
                    // and the close is retried.
                    this.pageMap.clear();
                    closeAllPages();
                }
            } else if ( cachedPages[i] != null ) {
                synchronized ( this.lock ) {
                    this.pageMap.remove( cachedPages[i].getPageNumber() );
                }
            }
        }
    }

    /**
     * A missing page still notifies listeners, using the document's default page size. Exceptions
     * are logged and yield null.
     */
    private PDFPage loadPageFromDocument( int pageNo ) {
        if ( document == null ) {
            return null;
        }
        try {
            PDFPage page = document.getPage(pageNo);
            RectF pageRect = new RectF();
            if (page == null) {
                document.fillDefaultPageSize(pageRect);
            } else {
                page.copyPageSize(pageRect);
            }
            notifyListeners(pageNo, pageRect);
            return page;
        } catch (Exception e) {
            AppLog.errorWithThrowable( "PDFPageServiceLoad", "_loadPage: ", e );
            return null;
        }
    }

    private void notifyListeners( int pageNo, RectF pageRect ) {
        Iterator<PageRectListener> it = listeners.iterator();
        while ( it.hasNext() ) {
            PageRectListener listener = it.next();
            listener.onRectChanged( pageNo, pageRect );
        }
    }

    /**
     * Takes a copy so pages can be visited while callbacks remove them from the map.
     */
    private synchronized PDFPage[] snapshotPages() {
        PDFPage[] pages = new PDFPage[pageMap.size()];
        pageMap.values().toArray( pages );

        return pages;
    }

    public interface PageRectListener {
        void onRectChanged( int pageNo, RectF pageRect );
    }

    public void removeListener( PageRectListener listener ) {
        synchronized ( this.lock ) {
            listeners.remove( listener );
        }
    }

    public void addListener( PageRectListener listener ) {
        synchronized ( this.lock ) {
            listeners.add( listener );
        }
    }

    /**
     * Listeners are dropped first so that pages loaded during the close notify nobody. The close
     * itself runs on TaskExecutor.
     */
    protected void closeAsync() {
        synchronized ( this.lock ) {
            listeners.clear();
        }
        TaskExecutor.execute( new Runnable() {
            @Override
            public void run() {
                closeAllPages();
            }
        } );
    }

    public final void setCloseAction( Runnable closeAction ) {
        this.closeAction = closeAction;
    }

    /**
     * Marks the cache as closing. Returns true after running the close action when the document is
     * absent or invalid, or after disposing the document when no pages remain. Returns false while
     * pages are still cached.
     */
    private synchronized boolean closeDirect() {
        AppLog.debug("PDFDocument","closeDirect -> return -> 1");
        if ( !closing) {
            closing = true;
        }

        if ( document == null || !document.isValid() ) {
            if ( closeAction != null ) {
                closeAction.run();
            }
            AppLog.debug("PDFDocument","closeDirect -> return -> 1");
            return true;
        } else {
            if ( pageMap.isEmpty() ) {
                if ( document != null ) {
                    AppLog.debug("PDFDocument","closeDirect -> dispose");
                    document.dispose();
                }

                if ( closeAction != null ) {
                    closeAction.run();
                }
                AppLog.debug("PDFDocument","closeDirect -> return -> 2");
                return true;
            } else {
                AppLog.debug("PDFDocument","closeDirect -> return -> 3");
                return false;
            }
        }
    }

    /**
     * Must run before any lookup, because the page count read here bounds all page numbers.
     */
    public void setDocument( PDFDocument document ) {
        this.document = document;
        updatePageCount();
    }

    /**
     * Unlike getOrCreatePage, stores the page without eviction, so the map can grow past eight.
     */
    protected PDFPage getOrLoadPage(int pageNo) {
		if ((pageNo < 1 || pageNo > this.pageCount) || closing) {
            return null;
        }

		synchronized (lock) {
			PDFPage page = getCachedPage(pageNo);
			if (page == null) {
				page = loadPageFromDocument(pageNo);
			}

			if (page!= null) {
                pageMap.put(page.getPageNumber(), page);
            }
            return page;
        }
	}

	protected PDFPage getOrCreatePage(int pageNo) {
		if ((pageNo < 1 || pageNo > this.pageCount) || closing) {
			return null;
		}

		synchronized (lock) {
			PDFPage page = getCachedPage(pageNo);
			if (page == null) {
				page = loadPageFromDocument(pageNo);
				cachePage(page);
			}
			return page;
        }
	}

	/**
	 * Always reloads from the document. The previous page is released only after the new one
	 * loads; a failed load returns null and leaves the old page cached.
	 */
	protected PDFPage replacePage(int pageNo) {
        if ( pageNo < 1 || pageNo > this.pageCount || closing ) {
            return null;
        }

        synchronized ( this.lock ) {
            PDFPage page = loadPageFromDocument( pageNo );
            if ( null == page ) {
                return null;
            }

            PDFPage oldPage = pageMap.put( page.getPageNumber(), page );
            if ( null != oldPage ) {
                oldPage.release();
            }

            return page;
        }
    }

    /**
     * Does not check closing, so cached pages stay reachable while the cache closes.
     */
    protected PDFPage getCachedPage( int pageNo ) {
        if ( pageNo < 1 || pageNo > this.pageCount ) {
            return null;
        }

        synchronized ( this.lock ) {
            return this.pageMap.get( pageNo );
        }
    }
}
