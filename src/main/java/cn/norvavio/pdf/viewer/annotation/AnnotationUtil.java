/*
 * Static helpers that create, edit, delete and locate PDF annotations and keep the on-screen
 * rendering in step with those changes. Most helpers that change an annotation then refresh the
 * affected pages through the render view's renderer, which may be a page renderer or a tile
 * renderer. Some also tell the shared AnnotationHelper, if one exists, that an annotation was
 * created, updated or deleted. Beans are linked to native annotations by page index and handle,
 * and after a native change a bean may be replaced by a rebound copy, which is what listeners
 * receive. The focus helpers build a view state for the current read mode and update the host's
 * selection rect once the page is shown.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import base.lib.core.DebugConfig;
import app.debug.DebugChecks;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.annotation.model.Annotation;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationSelectionUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationDirtyRect;
import cn.norvavio.pdf.viewer.annotation.creator.freetext.editor.FreeTextAnnotationEditor;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkPenData;
import cn.norvavio.pdf.viewer.annotation.creator.note.NoteData;
import cn.norvavio.pdf.viewer.annotation.detail.AnnotationDetailDialog;
import cn.norvavio.pdf.viewer.annotation.edit.FreeTextTypewriterEdit;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationEditDialog;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.document.PermissionChecker;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.manager.PageContainer;
import cn.norvavio.pdf.viewer.reader.state.ReadState;
import cn.norvavio.pdf.viewer.reader.state.ViewState;
import cn.norvavio.pdf.viewer.reader.state.ZoomState;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;
import cn.norvavio.pdf.viewer.reader.renderer.page.PageRenderer;
import cn.norvavio.pdf.viewer.reader.renderer.tile.TileRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnnotationUtil {

    /**
     * Shared listener for created, updated and deleted events. It stays null until getHelper is
     * first called, and the notify helpers skip silently while it is null.
     */
    private static AnnotationHelper helper;
    /**
     * Read once when the class loads; it gates the per-page debug log in addInkTrace.
     */
    private static final boolean DEBUG = DebugConfig.enabled;

    /**
     * Finalizes an ink annotation in a fixed order: it commits the added traces, sets the border
     * width before the appearance stream is generated, and then marks the owning document
     * modified. It returns the same object it was given.
     */
    private static PDFAnnotation finishInkAnnotation(PDFAnnotation annotation, float width) {
        annotation.commitInkTrace();
        annotation.setBorderWidth(width);
        annotation.generateAPStream();
        annotation.getPage().getDocument().markModified();
        return annotation;
    }

    /**
     * Splits the strokes into ink annotations, one for each run of consecutive entries sharing
     * page, color and width. It then refreshes only the merged dirty area of each touched page and
     * returns the last annotation created. Example: entries (page 0, red, 2), (page 0, red, 2),
     * (page 1, red, 2) give two annotations and dirty rects for pages 0 and 1, and the page 1
     * annotation is returned. Runs are not merged across a gap, so A, B, A yields three
     * annotations. An empty list logs an error and returns null.
     */
    public static PDFAnnotation addInkTrace(List<InkPenData> list, Context context) {
        int i = 0;
        if (list.size() == 0) {
            AppLog.error("AnnotationUtil", "error, just ignore addInkTrace");
            return null;
        }
        int pageNumber = -1;
        PDFAnnotation annotation = null;
        int color = 0;
        float width = 0.0f;
        // Keyed by page number; each value accumulates the bounds of every annotation finished on
        // that page.
        SparseArray dirtyRects = new SparseArray();
        for (InkPenData inkPenData : list) {
            // a new annotation starts whenever page, color or width changes
            if (pageNumber < 0 || pageNumber != inkPenData.pageNumber || color != inkPenData.color || width != inkPenData.width) {
                // The previous run is finished here with the old width, because width is only
                // reassigned below. Reversing these steps would give the finished annotation the
                // new run's width.
                if (annotation != null) {
                    finishInkAnnotation(annotation, width);
                    AnnotationDirtyRect annotationDirtyRect = (AnnotationDirtyRect) dirtyRects.get(pageNumber);
                    if (annotationDirtyRect == null) {
                        annotationDirtyRect = new AnnotationDirtyRect(context);
                        dirtyRects.put(pageNumber, annotationDirtyRect);
                    }
                    annotationDirtyRect.expandDirtyRect(annotation);
                }
                pageNumber = inkPenData.pageNumber;
                color = inkPenData.color;
                width = inkPenData.width;
                annotation = PDFAnnotation.createAnnotation(pageNumber, PDFAnnotation.AnnotationType.Ink);
                annotation.setColor(color);
            }
            annotation.addInkTrace(inkPenData.points.toArray(new PointF[0]));
        }
        // The loop never finishes the final run, so it is finished and added to its page's dirty
        // rect here.
        finishInkAnnotation(annotation, width);
        AnnotationDirtyRect lastDirtyRect = (AnnotationDirtyRect) dirtyRects.get(pageNumber);
        if (lastDirtyRect == null) {
            lastDirtyRect = new AnnotationDirtyRect(context);
            dirtyRects.put(pageNumber, lastDirtyRect);
        }
        lastDirtyRect.expandDirtyRect(annotation);
        int size = dirtyRects.size();

        // Each touched page is refreshed once with the union of its annotations' areas, not once
        // per annotation.
        while (i < size) {
            int dirtyPage = dirtyRects.keyAt(i);
            RectF dirtyRect = ((AnnotationDirtyRect) dirtyRects.get(dirtyPage)).getDirtyRect();
            refreshDirtyRect(dirtyPage, dirtyRect);
            if (DEBUG) {
                AppLog.debug("AnnotationUtil", "addInkTraceWithRefresh pageNum = " + dirtyPage + ", dirty = " + dirtyRect);
            }
            i++;
        }
        return annotation;
    }

    /**
     * Looks up a page's bounds from the render view's base logic. A PageFlipCache result takes
     * precedence even when the logic is also a PageNavigator, and when it is neither the result is
     * null.
     */
    private static PageBounds findPageBounds(int pageIndex) {
        DrawWindowObserver baseLogic = AnnotationManager.getInstance().getRenderView().getBaseLogic();
        PageBounds pageBounds = null;
        if (baseLogic instanceof PageNavigator) {
            pageBounds = ((PageNavigator) baseLogic).getPageInfo(pageIndex);
        }
        return baseLogic instanceof PageFlipCache ? ((PageFlipCache) baseLogic).findPageEntry(pageIndex) : pageBounds;
    }

    /**
     * Creates a sticky note annotation at a page point and returns its NoteData with the
     * annotation attached. Example: point (100, 200) gives a 35 by 35 rect of (82.5, 182.5, 117.5,
     * 217.5), centered on the point, which is then clamped to the page.
     */
    public static NoteData addTextAnnotation(String text, int pageIndex, float[] point) {
        TextAnnotation textAnnotation = (TextAnnotation) PDFAnnotation.createAnnotation(pageIndex, PDFAnnotation.AnnotationType.Text);
        RectF rect = new RectF(point[0], point[1], point[0] + 35.0f, point[1] + 35.0f);
        rect.offset(-(rect.width() / 2.0f), -(rect.height() / 2.0f));
        clampToPageBounds(rect, pageIndex);
        // The note gets a fixed color, the text, the value 14, the current time and the clamped
        // rect; applyBeanToAnnotation then copies these onto the native annotation before the page
        // is refreshed.
        NoteData noteData = new NoteData(pageIndex, textAnnotation.getPointer(), Color.parseColor("#FFD526"), text, 14, System.currentTimeMillis(), rect);
        noteData.annotation = textAnnotation;
        applyBeanToAnnotation(noteData, textAnnotation);
        refreshPages(new int[]{pageIndex});
        return noteData;
    }

    /**
     * Linear search of the annotations on the same page. It returns the first one whose
     * matchAnnotation result is non-null, or null when none matches.
     */
    public static Annotation findAnnotation(PDFAnnotation annotation) {
        for (Annotation candidate : AnnotationSelectionUtil.getAnnotationsOnPage(annotation.getPageIndex())) {
            if (candidate.matchAnnotation(annotation) != null) {
                return candidate;
            }
        }
        return null;
    }

    @NonNull
    private static Annotation rebindAnnotation(Annotation annotation, PDFPage page) {
        if (annotation.needsRebind()) {
            Annotation copy = annotation.copy();
            copy.setAnnotation(PDFAnnotation.fromNative(page, copy.getHandle()));
            annotation = copy;
        }
        return annotation;
    }

    /**
     * Maps page-space points to screen points in order. Points the read manager cannot map are
     * logged and dropped, so the result can be shorter than the input and its indexes may no
     * longer line up with it.
     */
    public static List<PointF> mapToScreenPoints(int pageIndex, List<PointF> pagePoints, PDFRenderView renderView) {
        DebugChecks.setVerbose(pageIndex > 0);

        DebugChecks.setEnabled(pagePoints.isEmpty());
        DebugChecks.checkNotNull(renderView);
        List<PointF> screenPoints = new ArrayList<>(pagePoints.size());
        for (PointF pointF : pagePoints) {
            PointF pageToScreenPoint = renderView.getReadMgrExpand().pageToScreenPoint(pageIndex, pointF);
            if (pageToScreenPoint != null) {
                screenPoints.add(pageToScreenPoint);
            } else {
                AppLog.error("AnnotationUtil", "getScreenMappingPoints failed , tempPoint is null");
            }
        }
        return screenPoints;
    }

    /**
     * Disposes the native annotation for the handle on the page, then refreshes that page.
     */
    public static void removeAnnotation(int pageIndex, long handle) {
        // The annotation object is rebuilt from the cached page and handle only to dispose it.
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        PDFAnnotation.fromNative(page, handle).dispose();
        refreshPages(new int[]{pageIndex});

    }

    /**
     * Redraws one page after an edit. The page renderer marks just the dirty rect before
     * refreshing, while the tile renderer ignores the rect, flushes pending work and refreshes the
     * whole page. Any other renderer leaves the page untouched.
     */
    public static void refreshDirtyRect(int pageIndex, RectF dirtyRect) {
        ReaderRenderer render = AnnotationManager.getInstance().getRenderView().getRender();
        if (render instanceof PageRenderer) {
            PageRenderer pageRenderer = (PageRenderer) render;
            pageRenderer.markDirty(pageIndex, dirtyRect);
            pageRenderer.refreshPage(pageIndex);
        } else if (render instanceof TileRenderer) {
            TileRenderer tileRenderer = (TileRenderer) render;
            tileRenderer.flushPending();
            tileRenderer.refreshPage(pageIndex);
        }
    }

    /**
     * On save, type 1 adds the text as a reply and type 2 replaces the annotation's text. Any
     * other type does nothing.
     */
    public static void showEditDialog(Activity activity, final Annotation annotation, int flag) {
        final AnnotationEditDialog annotationEditDialog = new AnnotationEditDialog(activity, annotation, flag);
        annotationEditDialog.setOwnerActivity(activity);
        annotationEditDialog.setListener(new AnnotationEditDialog.OnSaveListener() {
            @Override
            public void onSave(int type, String text) {
                switch (type) {
                    case 1:
                        addReply(annotation, text);
                        return;
                    case 2:
                        updateText(annotation, text);
                        return;
                    default:
                        return;
                }
            }
        });
        annotationEditDialog.show();
    }

    /**
     * Scrolls or zooms the reader so the annotation lands in the upper part of the screen. If
     * syncRect is set, it updates the host's selection rect once the page is shown. Nothing
     * happens, and the selection is left alone, when the read mode is neither mode one nor mode
     * four.
     */
    public static void focusAnnotation(final Context context, final PDFAnnotation annotation, final boolean syncRect, final AnnotationHost annotationHost) {
        DisplayMetrics realMetrics = DisplayUtils.getRealMetrics(context);
        int heightPixels = realMetrics.heightPixels;
        int widthPixels = realMetrics.widthPixels;
        RectF annotRect = new RectF();
        // An invalid annotation keeps an empty rect, which is still mapped through the page
        // matrix.
        if (annotation.isValid()) {
            annotRect.set(annotation.getRect());
        }
        annotation.getPage().getMatrix().mapRect(annotRect);
        PDFRenderView_Logic logic = AnnotationManager.getInstance().getRenderView();
        DebugChecks.checkNotNull(logic);
        RectF visibleRect = new RectF();
        // The target area spans the full screen width, from the draw window's top down to half the
        // screen height.
        visibleRect.set(0.0f, DrawWindowManager.getInstance().getDrawRect().top, (float) widthPixels, (float) (heightPixels / 2));
        ViewState viewState = null;
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            ReadState.ReadStateBuilder readBuilder = ReadState.newBuilder();
            readBuilder.withPageRect(annotRect);
            readBuilder.withVisibleRect(visibleRect);
            readBuilder.withMode(4);
            readBuilder.withScrollX(annotation.getPageIndex());
            viewState = readBuilder.build();
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            // The page-matrix rect is scaled by the current zoom, and the offsets move its center
            // onto the target area's center. Example: a target center of (540, 600) and a scaled
            // rect center of (300, 900) give centerX 240 and centerY -300.
            float scale = logic.getScrollMgr().getScale();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.mapRect(annotRect);
            float centerY = visibleRect.centerY() - annotRect.centerY();
            float centerX = visibleRect.centerX() - annotRect.centerX();
            ViewState.StateBuilder zoomBuilder = ZoomState.newBuilder();
            ((ZoomState) zoomBuilder.withPage(annotation.getPageIndex())).setZoom(scale, centerX, centerY);
            viewState = zoomBuilder.build();
        }
        // The selection is cleared before the new state is attached, and the rect sync runs later
        // from the page-shown callback.
        if (viewState != null) {
            clearSelection(annotation, annotationHost);
            PageContainer.PageListener listener = new PageContainer.PageListener() {
                @Override
                public void onPageShown(int i) {
                    if (syncRect) {
                        syncAnnotationRect(annotation, annotationHost);
                    }
                }

                @Override
                public void onPageHidden(int i) {
                }
            };
            logic.getReadMgr().attachItem(viewState, listener);
        }
    }

    /**
     * Resolves the bean's native annotation from the cached page and handle, then focuses it with
     * the selection rect sync always on.
     */
    public static void focusAnnotationBean(final Context context, Annotation annotation, final AnnotationHost annotationHost) {
        focusAnnotation(context, PDFAnnotation.fromNative(PageCache.getInstance().getPage(annotation.getPageIndex()), annotation.getHandle()), true, annotationHost);
    }


    /**
     * Shifts the rect back into range without resizing it, using pageBounds.zoom as the right
     * limit and pageBounds.rotation as the bottom limit; the left edge is not checked. Example:
     * width 35, zoom 500 and right 510 give right 500 and left 465.
     */
    private static void clampToPageBounds(RectF rectF, int pageIndex) {
        float width = rectF.width();
        float height = rectF.height();
        PageBounds pageBounds = findPageBounds(pageIndex);
        if (rectF.right > pageBounds.zoom) {
            rectF.right = pageBounds.zoom;
            rectF.left = rectF.right - width;
        }
        if (rectF.top < 0.0f) {
            rectF.top = 0.0f;
            rectF.bottom = rectF.top + height;
        }
        // This is checked after the top, so a rectF taller than the range ends aligned to the
        // bottom. Example: height 35, rotation 100 and top 80 give top 65 and bottom 100.
        if (rectF.bottom > pageBounds.rotation) {
            rectF.bottom = pageBounds.rotation;
            rectF.top = rectF.bottom - height;
        }
    }

    /**
     * Copies NoteData onto the text annotation: subtype as the color, text as the content, flags
     * as the font size, and a fixed flag value. The timestamp becomes both the creation and the
     * modification date, and bounds becomes the rect. A null NoteData changes nothing.
     */
    public static void applyBeanToAnnotation(NoteData noteData, TextAnnotation textAnnotation) {
        if (noteData != null) {
            Date date = new Date(noteData.timestamp);
            textAnnotation.setColor(noteData.subtype);
            textAnnotation.setContent(noteData.text);
            textAnnotation.setSelectFontSize((float) noteData.flags);
            textAnnotation.setFlags(28);
            textAnnotation.setCreationDate(date);
            textAnnotation.setModificationDate(date);
            textAnnotation.setRect(noteData.bounds);
        }
    }



    /**
     * Deletes an annotation and its replies.
     * Handles three cases: annotation held by the host's controller,
     * any type other than FreeText typewriter, and FreeText typewriter.
     */
    public static void deleteAnnotationBean(Annotation annotation) {
        // A missing bean or a missing host returns early, so nothing is disposed and no listener
        // is notified.
        if (annotation == null) {
            AppLog.error("AnnotationUtil", "deleteAnnotationAndReply AnnotationBean is null");
            return;
        }
        PDFPage page = PageCache.getInstance().getPage(annotation.getPageIndex());
        PDFAnnotation editingAnnotation = PDFAnnotation.fromNative(page, annotation.getHandle());

        AnnotationHost annotationHost = AnnotationManager.getInstance().getCompletionListener();
        if (annotationHost == null) {
            return;
        }
        if (annotationHost.containsAnnotation(editingAnnotation)) {
            // case 1: annotation held by the host — delegate to its controller
            AnnotationController controller = annotationHost.getController();
            // The bean is rebound only after the controller has discarded, and this branch does
            // not refresh any page itself.
            if (controller != null) {
                controller.discard();
                annotation = rebindAnnotation(annotation, page);
            }
        } else if (editingAnnotation.getType() != PDFAnnotation.AnnotationType.FreeTextTypewriter) {
            // case 2: any other type — dispose directly
            editingAnnotation.dispose();
            // The rebound bean, not the argument, supplies the page index to refresh and is the
            // object listeners receive.
            annotation = rebindAnnotation(annotation, page);
            refreshPages(new int[]{annotation.getPageIndex()});
        } else {
            // case 3: FreeText typewriter — go through its editor, or dispose if none can be created
            FreeTextAnnotationEditor editor = FreeTextAnnotationEditor.createForAnnotation(editingAnnotation);
            if (editor != null) {
                FreeTextTypewriterEdit.releaseEditor(editor);
            } else {
                editingAnnotation.dispose();
            }
            annotation = rebindAnnotation(annotation, page);
        }
        // Listeners get the bean that resulted from whichever branch ran.
        notifyDeleted(annotation);
    }

    /**
     * Flushes the renderer's pending work once, then refreshes each listed page in order. An empty
     * argument list only flushes, and a renderer of any other kind does nothing. Unlike
     * refreshDirtyRect, whole pages are redrawn.
     */
    public static void refreshPages(int... pages) {
        ReaderRenderer render = AnnotationManager.getInstance().getRenderView().getRender();
        if (render instanceof PageRenderer) {
            PageRenderer pageRenderer = (PageRenderer) render;
            pageRenderer.flushPending();
            int length = pages.length;
            for (int i = 0; i < length; i++) {
                pageRenderer.refreshPage(pages[i]);
            }
        } else if (render instanceof TileRenderer) {
            TileRenderer tileRenderer = (TileRenderer) render;
            tileRenderer.flushPending();
            int length = pages.length;
            for (int i = 0; i < length; i++) {
                tileRenderer.refreshPage(pages[i]);
            }
        }
    }

    /**
     * Returns true at once when the permission checker allows low print. Otherwise it starts an
     * edit-permission request against the render view's context, with a callback that does
     * nothing, and returns false without waiting for that request.
     */
    public static boolean isSignedIn() {
        if (DocumentManager.getInstance().getPermissionChecker().allowsPrintLow()) {
            return true;
        }
        View renderView = AnnotationManager.getInstance().getRenderView();
        DocumentManager.getInstance().getPermissionChecker().requireEdit(renderView.getContext(), new PermissionChecker.PasswordCallback() {
            @Override
            public void onPasswordEntered(String str) {
            }
        });
        return false;
    }

    public static boolean needsSignIn(PDFAnnotation.AnnotationType annotationType) {
        // Because || short-circuits, the permission check and any request it starts run only for
        // supported types.
        return !isAnnotationSupported(annotationType) || !isSignedIn();
    }

    /**
     * Appends strokes to an existing ink annotation instead of creating new ones. Page numbers
     * only mark where runs change and never move the annotation, and each run resets the color, so
     * the last run's color and the last entry's width remain. It returns false after logging when
     * there is no document, the list is empty, or the annotation is null or invalid.
     */
    public static boolean updateInkTrace(List<InkPenData> list, PDFAnnotation annotation) {
        if (DocumentManager.getInstance().getDocument() == null || list.size() == 0 || annotation == null || !annotation.isValid()) {
            AppLog.error("AnnotationUtil", "error, just ignore updateInkTrace");
            return false;
        }
        int pageNumber = -1;
        int color = 0;
        float width = 0.0f;
        for (InkPenData inkPenData : list) {
            if (pageNumber < 0 || pageNumber != inkPenData.pageNumber || color != inkPenData.color || width != inkPenData.width) {
                pageNumber = inkPenData.pageNumber;
                color = inkPenData.color;
                width = inkPenData.width;
                annotation.setColor(color);
            }
            annotation.addInkTrace(inkPenData.points.toArray(new PointF[0]));
        }
        finishInkAnnotation(annotation, width);
        if (annotation != null) {
            return true;
        }
        return false;
    }

    /**
     * Creates the helper on first use and returns that same instance on every later call.
     */
    public static AnnotationHelper getHelper() {
        if (helper == null) {
            helper = new AnnotationHelper();
        }
        return helper;
    }

    /**
     * True only for the three text markup types.
     */
    public static boolean isMarkupType(PDFAnnotation.AnnotationType annotationType) {
        return annotationType == PDFAnnotation.AnnotationType.Underline || annotationType == PDFAnnotation.AnnotationType.Highlight || annotationType == PDFAnnotation.AnnotationType.StrikeOut;
    }

    /**
     * Flushes pending renderer work without refreshing any page.
     */
    public static void flushRender() {
        ReaderRenderer render = AnnotationManager.getInstance().getRenderView().getRender();
        if (render instanceof PageRenderer) {
            ((PageRenderer) render).flushPending();
        } else if (render instanceof TileRenderer) {
            ((TileRenderer) render).flushPending();
        }
    }

    /**
     * Single-page form of refreshPages, with the same flush-then-refresh order.
     */
    public static void refreshPage(int pageIndex) {
        ReaderRenderer render = AnnotationManager.getInstance().getRenderView().getRender();
        if (render instanceof PageRenderer) {
            PageRenderer pageRenderer = (PageRenderer) render;
            pageRenderer.flushPending();
            pageRenderer.refreshPage(pageIndex);
        } else if (render instanceof TileRenderer) {
            TileRenderer tileRenderer = (TileRenderer) render;
            tileRenderer.flushPending();
            tileRenderer.refreshPage(pageIndex);
        }
    }

    /**
     * Moves the rect inside the page rect without resizing it; null page bounds or a rect already
     * inside leave it unchanged. Example: a page rect of (0, 0, 600, 800) and a rect of (580, 10,
     * 620, 40) give (560, 10, 600, 40).
     */
    public static void keepRectInPage(RectF rectF, int pageIndex) {
        float width = rectF.width();
        float height = rectF.height();
        PageBounds pageBounds = findPageBounds(pageIndex);
        if (pageBounds != null && !pageBounds.getPageRect().contains(rectF)) {
            if (rectF.left <= pageBounds.getPageRect().left) {
                rectF.left = pageBounds.getPageRect().left;
                rectF.right = rectF.left + width;
            }
            // This is checked after the left edge, so a rectF wider than the page ends aligned
            // right. Bottom likewise wins over top.
            if (rectF.right >= pageBounds.getPageRect().right) {
                rectF.right = pageBounds.getPageRect().right;
                rectF.left = rectF.right - width;
            }
            if (rectF.top <= pageBounds.getPageRect().top) {
                rectF.top = pageBounds.getPageRect().top;
                rectF.bottom = rectF.top + height;
            }
            if (rectF.bottom >= pageBounds.getPageRect().bottom) {
                rectF.bottom = pageBounds.getPageRect().bottom;
                rectF.top = rectF.bottom - height;
            }
        }
    }



    /**
     * Opens the detail dialog for the bean that matches the annotation on its page, and does
     * nothing when no bean matches.
     */
    public static void openAnnotationEditor(PDFAnnotation annotation) {
        Annotation bean = findAnnotation(annotation);
        if (bean != null) {
            new AnnotationDetailDialog(AnnotationManager.getInstance().getReader(), bean).open();
        }
    }

    private static void syncAnnotationRect(PDFAnnotation annotation, AnnotationHost annotationHost) {
        // Only a valid annotation that the host does not already hold gets its rect pushed to the
        // host. The host receives a hit result built from the annotation and the page bounds taken
        // from the read manager.
        if (annotation.isValid() && !annotationHost.containsAnnotation(annotation)) {
            PageBounds pageBounds = AnnotationManager.getInstance().getRenderView().getReadMgrExpand().getPage(annotation.getPageIndex());
            annotationHost.updateRect(PDFPage.HitResult.ofAnnotation(annotation), pageBounds);
        }
    }

    /**
     * These three notify helpers read the field directly, so no listener is called when getHelper
     * has never run.
     */
    private static void notifyCreated(Annotation annotation) {
        AnnotationHelper annotationHelper = helper;
        if (annotationHelper != null) {
            annotationHelper.onCreated(annotation);
        }
    }

    private static void notifyUpdated(Annotation annotation) {
        AnnotationHelper annotationHelper = helper;
        if (annotationHelper != null) {
            annotationHelper.onUpdated(annotation);
        }
    }

    private static void notifyDeleted(Annotation annotation) {
        AnnotationHelper annotationHelper = helper;
        if (annotationHelper != null) {
            annotationHelper.onDeleted(annotation);
        }
    }

    private static void clearSelection(PDFAnnotation annotation, AnnotationHost annotationHost) {
        // The selection is kept only when the annotation is valid and already held by the host; in
        // every other case the host's selection is cleared.
        if (!annotation.isValid() || !annotationHost.containsAnnotation(annotation)) {
            annotationHost.clearSelection();
        }
    }

    /**
     * Adds a reply note under an existing annotation.
     */
    private static void addReply(Annotation parent, String replyText) {
        // The reply is a new Text annotation on the parent's page, linked to the parent by its
        // handle. Its appearance stream is generated before the page refresh.
        TextAnnotation reply = (TextAnnotation) PDFAnnotation.createAnnotation(parent.getPageIndex(), PDFAnnotation.AnnotationType.Text);
        reply.setContent(replyText);
        reply.setCreationDate(new Date(System.currentTimeMillis()));
        reply.addReply(parent.getHandle());
        reply.generateAPStream();
        refreshPages(new int[]{parent.getPageIndex()});
        // The parent bean is pointed at a freshly resolved native annotation for its own handle,
        // and listeners receive the parent, not the reply.
        parent.setAnnotation(PDFAnnotation.fromNative(reply.getPage(), parent.getHandle()));
        notifyCreated(parent);
    }

    private static boolean isAnnotationSupported(PDFAnnotation.AnnotationType annotationType) {
        // True for the six listed types. For any other type, including null, the result depends
        // only on whether the manager's mode equals 3.
        if (annotationType != null
                && (annotationType == PDFAnnotation.AnnotationType.Text
                || annotationType == PDFAnnotation.AnnotationType.Ink
                || annotationType == PDFAnnotation.AnnotationType.FreeTextTypewriter
                || annotationType == PDFAnnotation.AnnotationType.Underline
                || annotationType == PDFAnnotation.AnnotationType.Highlight
                || annotationType == PDFAnnotation.AnnotationType.StrikeOut)) {
            return true;
        }
        return AnnotationManager.getInstance().getMode() == 3;
    }

    /**
     * Updates the text content of an annotation.
     */
    private static void updateText(Annotation annotation, String text) {
        PDFPage page = PageCache.getInstance().getPage(annotation.getPageIndex());
        PDFAnnotation editingAnnotation = PDFAnnotation.fromNative(page, annotation.getHandle());
        if (editingAnnotation.getType() == PDFAnnotation.AnnotationType.FreeTextTypewriter) {
            // The page is added as pending before the editor is created. If creation fails, the
            // method returns below, skipping the modified flag, the refresh and the notification.
            AnnotationManager.getInstance().addPendingPage(annotation.getPageIndex());
            FreeTextAnnotationEditor editor = FreeTextAnnotationEditor.createForAnnotation(editingAnnotation);
            if (editor == null) {
                return;
            }
            // The text is set before commitEdit, so the commit carries the new text.
            editor.setText(text);
            editor.commitEdit();
        } else {
            // Other types store the text as content and regenerate the appearance stream.
            editingAnnotation.setContent(text);
            editingAnnotation.generateAPStream();
        }
        // A bean that needs rebinding is replaced by a fresh copy; otherwise the same bean is
        // pointed at the edited native annotation. Listeners receive whichever bean results.
        if (annotation.needsRebind()) {
            annotation = rebindAnnotation(annotation, page);
        } else {
            annotation.setAnnotation(editingAnnotation);
        }
        // Marks the document modified after editing, as the ink path does.
        page.getDocument().markModified();
        refreshPages(new int[]{annotation.getPageIndex()});
        notifyUpdated(annotation);
    }
}
