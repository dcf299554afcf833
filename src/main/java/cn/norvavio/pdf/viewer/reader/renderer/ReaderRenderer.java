/*
 * Base canvas renderer for the reader view. Subclasses draw the pages in drawContent(); draw()
 * then layers the view decors, the render view's controller views and the draw listeners on top,
 * in that order, and only when the environment bounds are non-empty. Decors come from
 * ReaderFactoryRegistry by key and are kept in one of two maps by scope; each is attached when
 * added and detached on removal or dispose. Bitmap listeners receive page thumbnails and page
 * jumps. The page indicator is created on the first showIndicator() call.
 */
package cn.norvavio.pdf.viewer.reader.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import lib.base.util.lifecycle.Disposable;

import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.CanvasRenderer;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.ReaderEnv;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.decor.Decor.DecorScope;
import cn.norvavio.pdf.viewer.reader.factory.ReaderFactoryRegistry;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.decor.PageDecor;
import cn.norvavio.pdf.viewer.reader.text.selection.SelectionController;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.overlay.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ReaderRenderer implements CanvasRenderer, Disposable {
    protected PDFRenderView renderView;
    protected Rect bounds;
    /**
     * Kept in step with background by setBgMode().
     */
    protected int bgMode;
    protected ColorMode background;
    private ArrayList<BitmapListener> bitmapListeners = new ArrayList<>();
    private ArrayList<DrawListener> drawListeners = new ArrayList<>();
    /**
     * Holds one decor per key in each scope; the same key may appear in both maps.
     */
    protected HashMap<DecorKey, Decor> viewDecors;
    protected HashMap<DecorKey, PageDecor> pageDecors;
    /**
     * Null until showIndicator() creates it through getPageIndicator().
     */
    private PageIndicator pageIndicator;
    private SelectionController selection;
    protected PageContainer readMgr;

    public abstract void drawContent(Canvas canvas, Rect rect);

    public ReaderRenderer(PDFRenderView pdfRenderView, int bgMode) {
        this.viewDecors = new HashMap<>();
        this.pageDecors = new HashMap<>();
        this.pageIndicator = null;
        this.renderView = pdfRenderView;
        this.bounds = ReaderEnv.getInstance().getBounds();
        this.bgMode = bgMode;
        this.background = ColorMode.getBGFromMode(bgMode);
    }

    /**
     * Detaches every non-null decor and then clears the map; a null or empty map is left as it is.
     */
    private void disposeDecors(HashMap<DecorKey, ? extends Decor> hashMap) {
        if (hashMap != null && !hashMap.isEmpty()) {
            Iterator<DecorKey> iterator = hashMap.keySet().iterator();

            while (iterator.hasNext()) {
                DecorKey key = iterator.next();
                Decor decor = hashMap.get(key);
                if (decor != null) {
                    decor.detach(this);
                }
            }

            hashMap.clear();
        }

    }

    private PageIndicator getPageIndicator() {
        if (this.pageIndicator == null) {
            this.pageIndicator = new PageIndicator(this.renderView, new PageIndicator.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (ReaderRenderer.this.renderView != null) {
                        // The refresh is posted, so renderView.refresh() runs on the main thread
                        // whatever thread the indicator calls from.
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because dispose() may null renderView between the
                                // post and the run.
                                PDFRenderView renderView = ReaderRenderer.this.renderView;
                                if (renderView != null) {
                                    renderView.refresh();
                                }

                            }
                        });
                    }

                }
            });
        }

        return this.pageIndicator;
    }

    public Decor addDecorView(DecorKey key) {
        return this.addDecor(key, DecorScope.decor_view);
    }

    /**
     * Returns the decor from the registry, or null if the registry has none for the key. The decor
     * is stored and attached only when its scope has no entry for the key, and page scope also
     * requires a PageDecor; otherwise it is returned unattached and any stored decor stays in
     * place.
     */
    public Decor addDecor(DecorKey key, DecorScope scope) {
        Decor decor = ReaderFactoryRegistry.getInstance().create(key);
        if (decor == null) {
            return null;
        } else {
            switch (scope) {
                case decor_page:
                    if (this.pageDecors.containsKey(key) || !(decor instanceof PageDecor)) {
                        return decor;
                    }

                    this.pageDecors.put(key, (PageDecor) decor);
                    break;
                case decor_view:
                    if (this.viewDecors.containsKey(key)) {
                        return decor;
                    }

                    this.viewDecors.put(key, decor);
                    break;
                default:
                    // Scopes other than page and view are never stored or attached.
                    return decor;
            }

            // The decor is attached only after it has been stored.
            decor.attach(this);
            return decor;
        }
    }

    public void addBitmapListener(BitmapListener listener) {
        this.bitmapListeners.add(listener);
    }

    /**
     * Each listener receives the thumbnail in the order in which it was added.
     */
    public void dispatchBitmap(int index, Bitmap bitmap, Rect bounds) {
        Iterator<BitmapListener> iterator = this.bitmapListeners.iterator();

        while (iterator.hasNext()) {
            BitmapListener listener = iterator.next();
            listener.cacheThumbnail(index, bitmap, bounds);
        }

    }

    public void dispatchDraw(Canvas canvas) {
        Iterator<DrawListener> iterator = this.drawListeners.iterator();

        while (iterator.hasNext()) {
            DrawListener listener = iterator.next();
            listener.onRenderFinish(canvas);
        }

    }

    /**
     * Does nothing until showIndicator() has created the indicator.
     */
    public void drawPageIndicator(Canvas canvas, int x, int y, int page) {
        if (this.pageIndicator != null) {
            this.pageIndicator.drawPageNumber(canvas, x, y, page);
        }
    }

    @Override
    public void draw(Canvas canvas, Rect windowBounds) {
        // Empty environment bounds skip the whole frame, including the draw listeners.
        if (!this.bounds.isEmpty()) {
            this.drawContent(canvas, windowBounds);
            this.drawDecorViews(canvas, windowBounds);
            this.renderView.getControllerViews().draw(canvas, windowBounds);
            this.dispatchDraw(canvas);
        }
    }

    /**
     * Adds the selection decor in the given scope and hands it to the render view; controller
     * handlers 4 and 2 become active only while a selection is in progress.
     */
    protected void initSelection(DecorScope scope) {
        this.selection = (SelectionController) this.addDecor(DecorKey.SELECTION, scope);
        this.renderView.setSelection(this.selection);
        this.selection.setListener(new SelectionController.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                boolean selecting = ReaderRenderer.this.selection.isSelecting();
                ReaderRenderer.this.renderView.getControllerViews().getOrCreateHandler(4).setActive(selecting);
                ReaderRenderer.this.renderView.getControllerViews().getOrCreateHandler(2).setActive(selecting);
            }
        });
    }

    public void addDrawListener(DrawListener listener) {
        this.drawListeners.add(listener);
    }

    /**
     * The view map is checked first, so a key present in both scopes resolves to the view decor.
     */
    public Decor findDecor(DecorKey key) {
        Decor decor = this.viewDecors.get(key);
        if (decor == null) {
            decor = this.pageDecors.get(key);
        }

        return decor;
    }

    public void refreshPage(int pageIndex) {
        // The refresh flag is set before the listeners jump to the page.
        this.renderView.setPageRefresh(true);
        Iterator<BitmapListener> iterator = this.bitmapListeners.iterator();

        while (iterator.hasNext()) {
            BitmapListener listener = iterator.next();
            listener.gotoPage(pageIndex);
        }

    }

    public void removeDecor(DecorKey key, DecorScope scope) {
        Decor decor = null;
        switch (scope) {
            case decor_page:
                decor = this.pageDecors.remove(key);
                break;
            case decor_view:
                decor = this.viewDecors.remove(key);
        }

        if (decor != null) {
            decor.detach(this);
        }

    }

    /**
     * The page container of the same read mode; it hears about page bitmaps as a BitmapListener.
     */
    public void setReadMgr(PageContainer readMgr) {
        // A second call also adds the new container as a listener, and the earlier one stays in
        // the list.
        this.readMgr = readMgr;
        addBitmapListener(readMgr);
    }

    public void removeDrawListener(DrawListener listener) {
        this.drawListeners.remove(listener);
    }

    /**
     * Passes callback through unchanged to each page decor, in HashMap order.
     */
    protected void drawPageDecors(Object callback, Canvas canvas, Rect windowBounds) {
        Iterator<Map.Entry<DecorKey, PageDecor>> iterator = this.pageDecors.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<DecorKey, PageDecor> entry = iterator.next();
            entry.getValue().draw(callback, canvas, windowBounds);
        }

    }

    /**
     * Creates the indicator if needed; refresh=true also redraws the view at once.
     */
    public void showIndicator(boolean refresh) {
        this.getPageIndicator().show();
        if (refresh) {
            PDFRenderView renderView = this.renderView;
            if (renderView != null) {
                renderView.refresh();
            }
        }

    }

    public void setBgMode(int bgMode) {
        // Modes below 1 are clamped; 0 or -3 become 1.
        if (bgMode < 1) {
            bgMode = 1;
        }

        this.bgMode = bgMode;
        this.background = ColorMode.getBGFromMode(bgMode);
    }

    protected void drawDecorViews(Canvas canvas, Rect windowBounds) {
        Iterator<Map.Entry<DecorKey, Decor>> iterator = this.viewDecors.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<DecorKey, Decor> decorEntry = iterator.next();
            decorEntry.getValue().draw(canvas, windowBounds);
        }

    }

    public void removeDecorView(DecorKey key) {
        this.removeDecor(key, DecorScope.decor_view);
    }

    @Override
    public void dispose() {
        // Decors are detached before the maps and references are dropped.
        this.disposeDecors(this.pageDecors);
        this.disposeDecors(this.viewDecors);
        this.bitmapListeners.clear();
        this.drawListeners.clear();
        if (this.selection != null) {
            this.selection.dispose();
            this.selection = null;
        }

        // After this point the lists and maps are null, so the renderer must not be used again.
        this.bitmapListeners = null;
        this.drawListeners = null;
        this.pageDecors = null;
        this.viewDecors = null;
        this.renderView = null;
        this.pageIndicator = null;
        this.readMgr = null;
    }

}
