/*
 * Drives typewriter-style free-text input on the reader's sketch pad by turning taps, moves,
 * flings and delayed touch-ups into calls on a FreeTextAnnotationEditor. At most one editor is
 * alive at a time: a tap outside it releases it and creates a new one at the tap point, and
 * onPageChanged binds a new one to an existing annotation. Both paths give the editor to the
 * sketch pad as its source and schedule a delayed refresh. Style changes arrive through onPrepare,
 * and commit and discard go through TypewriterHelper. The font size is read from a key-value store
 * in onEnter and written back in onExit. setSketchPad must run before any of this, since nearly
 * every path uses sketchPad.
 */
package cn.norvavio.pdf.viewer.annotation.creator.freetext;

import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.preference.KeyValueStore;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.SketchPadView;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.DirtyRegionView;
import cn.norvavio.pdf.viewer.annotation.common.ReaderRegionHandler;
import cn.norvavio.pdf.viewer.annotation.common.RegionEventHandler;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.freetext.editor.FreeTextAnnotationEditor;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.edit.AnnotationHitTester;

import java.lang.ref.WeakReference;
import java.util.Date;

public final class TypewriterAnnotationLogic extends BaseAnnotationLogic
        implements DirtyRegionView, FreeTextAnnotationEditor.EditorCallback {
    private FreeTextAnnotationEditor editor;
    private SketchPadView sketchPad;
    /**
     * Time of the last accepted single tap, in milliseconds; taps within 300 ms of it are dropped
     * without updating it.
     */
    private long lastTouchTime;
    /**
     * Font size given to new annotations: loaded in onEnter, replaced when an existing annotation
     * is opened or a size change is accepted, and persisted in onExit.
     */
    private float fontSize;
    /**
     * Chosen in onEnter from the reader's mode; onExit calls it, so onExit relies on onEnter
     * having run.
     */
    private DirtyRegionView.Listener modeCallback = null;
    /**
     * Text color for new annotations, taken from the entry config or the last color event.
     */
    private int color;
    /**
     * Cleared when a delayed touch-up reaches a live editor as a long press, which makes
     * onTouchDown refuse the next gesture; onTouchMove sets it again.
     */
    private boolean gestureAllowed = true;

    /**
     * Posted by hideTips so the sketch pad refreshes shortly after a change.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            sketchPad.refreshPad();
        }
    };

    public TypewriterAnnotationLogic() {
        super(5);
    }

    /**
     * Hit-testing happens before the editor is created so the code can tell whether the point
     * lands on an existing typewriter annotation; such an annotation keeps its own style instead
     * of the stored size and color.
     */
    private void startEditorAt(float x, float y) {
        PDFPage.HitResult result = AnnotationManager.getInstance().getRenderView()
                .getReadMgr()
                .hitTest(x, y);
        final boolean isReuseTypewriterHitResult = result != null
                && result.type == PDFAnnotation.AnnotationType.FreeTextTypewriter;
        editor = FreeTextAnnotationEditor.createAt(x, y);
        if (editor != null) {
            editor.setListener(this);
            // Outside mode four the new annotation is scrolled into view.
            if (!ReadModeStateMgr.getInstance().isModeFour()) {
                editor.centerAnnotation();
            }
            editor.setOpacity(0);
            editor.setHostView(sketchPad);
            editor.setMode(2);
            if (!isReuseTypewriterHitResult) {
                editor.applyStyle(fontSize, color, "KingsoftSign");
            }

            // Author and creation time are stamped only on a focused annotation of the typewriter
            // type.
            final PDFAnnotation annotation = editor.findFreeTextAnnotation();
            if (annotation != null) {
                annotation.setAuthor(DocumentManager.getInstance().getDocument().getAnnotationAuthor());
                annotation.setCreationDate(new Date(System.currentTimeMillis()));
            }
            SoftKeyboardUtil.showSoftInput(sketchPad);
            DocumentManager.getInstance().getDocument().setEditingPage(editor.getAnnotationIndex());
        }
        // Runs even when createAt returned null, so the pad is then given null as its source.
        sketchPad.setSource(editor);
        hideTips();
    }

    /**
     * Receives the touch-up copied in onTouchUp. Because handleLongPress always returns true, any
     * live editor turns the event into a long press and blocks the next touch-down.
     */
    private void dispatchEvent(MotionEvent e) {
        if (editor != null) {
            if (editor.handleLongPress(e)) {
                gestureAllowed = false;
            }
        }
        sketchPad.invalidate();
    }

    /**
     * Cancels any pending refresh and posts a new one 100 ms later, so several calls in a row
     * produce a single refreshPad.
     */
    private void hideTips() {
        sketchPad.removeCallbacks(refreshTask);
        sketchPad.postDelayed(refreshTask, 100);
    }

    /**
     * Releases the current editor, if there is one, and forgets it; every path that creates a
     * replacement calls this first.
     */
    private void isMultiPointType() {
        if (editor != null) {
            editor.release();
        }
        editor = null;
    }

    /**
     * Pushes this logic onto the annotation manager's history.
     */
    private void showTips() {
        AnnotationManager.getInstance().pushHistory(this);
    }

    /**
     * Discards the document editor's uncommitted changes, reloads the edited page from the cache
     * and redraws.
     */
    @Override
    public AnnotationResult getPreviousResult() {
        helper.cancel();
        if (editor != null) {
            PageCache.getInstance().reloadPage(editor.getAnnotationIndex());
            hideTips();
        }
        AnnotationUtil.flushRender();
        sketchPad.postInvalidate();
        return null;
    }

    /**
     * Same steps as getPreviousResult, but commits the pending changes instead of discarding them;
     * both return null.
     */
    @Override
    public AnnotationResult getResult() {
        helper.commit();
        if (editor != null) {
            PageCache.getInstance().reloadPage(editor.getAnnotationIndex());
            hideTips();
        }
        AnnotationUtil.flushRender();
        sketchPad.postInvalidate();
        return null;
    }

    @Override
    public void clearRegion() {
    }

    @Override
    public void expandRegion(float left, float top, float right, float bottom) {
        sketchPad.invalidate();
    }

    /**
     * When the edited page no longer has view bounds, the keyboard is hidden and the editor
     * released, so later calls find no editor.
     */
    @Override
    public void expandRegion(float centerX, float centerY) {
        if (editor == null) {
            return;
        }
        sketchPad.invalidate();
        final int pageIndex = editor.getAnnotationIndex();
        // The page of the edited annotation has left the visible area
        if (AnnotationHitTester.getPageBounds(AnnotationManager.getInstance().getRenderView(), pageIndex) == null) {
            SoftKeyboardUtil.hideSoftInput(sketchPad);
            isMultiPointType();
        }
    }

    /**
     * Falls back to 20, the same default onEnter uses for the stored size.
     */
    @Override
    public float getStrokeWidth() {
        if (editor == null) {
            return 20.0f;
        }
        return editor.getFontSize();
    }

    @Override
    public void onDraw(Canvas canvas, RectF bound) {
        super.onDraw(canvas, bound);
        if (editor != null) {
            editor.drawContent(canvas);
        }
    }

    public void setSketchPad(SketchPadView sketchPad) {
        this.sketchPad = sketchPad;
        this.sketchPad.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        return gestureAllowed;
    }

    /**
     * Any move cancels the pending delayed touch-up and re-enables touch-down. While a handle is
     * held or the editor is scrolling, the event goes to the editor's touch-up handler, a history
     * entry is pushed when that handler reports a change, and the event is then marked cancelled.
     */
    @Override
    public boolean onTouchMove(MotionEvent event) {
        handler.removeCallbacksAndMessages(null);
        gestureAllowed = true;
        if (editor != null) {
            if (editor.isTouching()
                    || editor.isEditing()) {
                if (editor.handleTouchUp(event)) {
                    showTips();
                }
                event.setAction(MotionEvent.ACTION_CANCEL);
                hideTips();
            }
        }
        return true;
    }

    /**
     * Example of the debounce: with a tap accepted at 1000 ms, a tap at 1250 is dropped and one at
     * 1310 goes through, because dropped taps leave lastTouchTime unchanged. A tap inside the
     * current editor moves the cursor and shows the keyboard; a tap anywhere else replaces the
     * editor with a new one at the tap point.
     */
    @Override
    public boolean onSingleTap(MotionEvent event) {
        if (System.currentTimeMillis() - lastTouchTime < 300) {
            return true;
        }
        lastTouchTime = System.currentTimeMillis();

        if (editor != null
                && editor.containsPoint(event.getX(), event.getY())) {
            editor.selectAt(event.getX(), event.getY());
            SoftKeyboardUtil.showSoftInput(sketchPad);
        } else {
            isMultiPointType();
            startEditorAt(event.getX(), event.getY());
            AnnotationManager.getInstance().finishAnnotation();
        }
        sketchPad.invalidate();
        hideTips();
        return true;
    }

    /**
     * Cancels the pending touch-up and lets the editor scroll; with no editor the fling is not
     * consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        handler.removeCallbacksAndMessages(null);
        return editor != null && editor.handleScroll(e1, e2, vx, vy);
    }

    /**
     * Defers the touch-up by 600 ms, and a move or fling before then removes it. The event is
     * copied because the framework may recycle the original once this returns.
     */
    @Override
    public boolean onTouchUp(MotionEvent e) {
        final Message message = handler.obtainMessage();
        message.obj = MotionEvent.obtain(e);
        message.what = 0;
        handler.sendMessageDelayed(message, 600L);
        return true;
    }

    /**
     * Loads the persisted font size (default 20) and takes the color from the config. It also
     * disables long press on the render view until onExit turns it back on.
     */
    @Override
    public void onEnter(AnnotationConfig prop) {
        super.onEnter(prop);
        fontSize = (Float) new KeyValueStore(annotationView.getReader()).get("annotation_writer_font_size", 20.0f);
        color = prop.color;

        if (ReadModeStateMgr.getInstance().isModeOne()) {
            modeCallback = new RegionEventHandler(this);
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            modeCallback = new ReaderRegionHandler(this);
        }

        modeCallback.onEnter();

        sketchPad.invalidate();
        AnnotationManager.getInstance().getRenderView().getGestureDispatch().getGestureDetector().setIsLongpressEnabled(false);
    }

    /**
     * Only the color is copied from the editor into the new config; with no editor a default
     * config is returned.
     */
    @Override
    public AnnotationConfig createAnnotationState(PDFAnnotation annotation) {
        AnnotationConfig props = new AnnotationConfig();
        if (editor != null) {
            props.color = editor.getColor();
            editor.getFontSize();
        }
        return props;
    }

    /**
     * Event type 4 sets the color; a history entry is pushed only when the editor took the new
     * color and the document has pending changes, and the color is logged for analytics either
     * way. Type 6 steps the size by 2, so 20 becomes 18 on shrink, and fontSize follows only if
     * the editor accepted the change.
     */
    @Override
    public void onPrepare(AnnotationEvent event) {
        switch (event.type) {
            case 4: {
                color = event.color;
                if (editor != null
                        && editor.setColor(color)) {
                    if (helper.isActive()) {
                        showTips();
                    }
                }
                Analytics.logEventWithParam("reading", "annotator",
                        Analytics.formatString(R.string.als_annotation_format,
                                new Object[]{getContext().getResources().getString(R.string.als_annotation_typewriter),
                                        Integer.toHexString(event.color)}));
                break;
            }
            case 6:
                if (editor != null) {
                    final float size = editor.getFontSize()
                            + (event.shrink ? -2 : 2);
                    if (editor.setFontSize(size)) {
                        fontSize = editor.getFontSize();
                        if (helper.isActive()) {
                            showTips();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any current editor with one bound to the hit annotation and stores that
     * annotation's size as the new default. Returns true even when binding fails and the editor is
     * null.
     */
    @Override
    public boolean onPageChanged(PDFPage.HitResult result, boolean skipDiscard) {
        isMultiPointType();

        editor = FreeTextAnnotationEditor.createForAnnotation((PDFAnnotation) result.target);
        if (editor != null) {
            editor.setMode(2);
            editor.setHostView(sketchPad);
            editor.setListener(this);
            AnnotationConfig prop = new AnnotationConfig();
            prop.color = editor.getColor();
            final KeyValueStore kv = new KeyValueStore(annotationView.getReader());
            kv.put("annotation_writer_font_size", editor.getFontSize());
            fontSize = editor.getFontSize();
            SoftKeyboardUtil.toggleSoftInput(sketchPad);
            editor.setOpacity(0);
            final RectF clip = editor.getLayout().getQuadPoints()
                    .getRect();
            // Place the cursor just inside the bottom-right corner of the annotation
            final float margin = 2 + AnnotationManager.getInstance().getRenderView().getScrollMgr().getZoom() * 1.0f * ScreenInfo.getDensity();
            editor.selectAt(clip.right - margin, clip.bottom - margin);
        }
        sketchPad.setSource(editor);
        hideTips();
        return true;
    }

    /**
     * Restores unrestricted orientation, persists the size, runs the mode handler's exit, releases
     * the editor and re-enables long press.
     */
    @Override
    public void onExit() {
        super.onExit();
        AnnotationManager.getInstance().getReader().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        final KeyValueStore kv = new KeyValueStore(annotationView.getReader());
        // The size persisted here is the one last accepted by setFontSize, taken from an
        // annotation opened in onPageChanged, or loaded in onEnter.
        kv.put("annotation_writer_font_size", fontSize);

        modeCallback.onExit();
        isMultiPointType();
        sketchPad.invalidate();
        AnnotationManager.getInstance().getRenderView().getGestureDispatch().getGestureDetector().setIsLongpressEnabled(true);
    }

    /**
     * The editor calls this after each change it makes, so every edit pushes a history entry.
     */
    @Override
    public void onClosed() {
        showTips();
    }

    /**
     * Holds the logic weakly so a pending delayed message does not keep it alive; a message that
     * arrives after the logic is collected is dropped.
     */
    private static class WeakMessageHandler extends Handler {
        private WeakReference<TypewriterAnnotationLogic> logic;

        WeakMessageHandler(TypewriterAnnotationLogic logic) {
            this.logic = new WeakReference<>(logic);
        }

        @Override
        public void handleMessage(Message msg) {
            if (logic.get() == null) {
                return;
            }
            logic.get().dispatchEvent((MotionEvent) msg.obj);
        }

    }

    /**
     * Field initializers run in order during construction, so the handler and helper exist before
     * any event arrives.
     */
    private WeakMessageHandler handler = new WeakMessageHandler(this);
    private TypewriterHelper helper = new TypewriterHelper();
}
