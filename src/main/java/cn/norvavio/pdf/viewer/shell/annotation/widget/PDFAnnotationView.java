/*
 * Transparent overlay that sits over the PDF render view and turns touches into annotation
 * selection, editing, dismissal and link navigation. Touches arrive through dispatchTouchEvent or
 * filterTouch; dispatchTouchEvent may end the active edit, forwards up events to the edit or the
 * current creation logic, offers events to that logic, then feeds the GestureDetector, whose down,
 * scroll and single-tap callbacks route to the same edit or logic. A tap is hit-tested against the
 * render view's page: links are followed, and other annotations get an edit object that becomes
 * currentEdit, is painted in onDraw and gets a menu. Mode, type, orientation and read-mode
 * callbacks from singletons registered in the constructor end the current edit.
 */
package cn.norvavio.pdf.viewer.shell.annotation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import base.lib.core.DebugConfig;
import app.debug.DebugChecks;
import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.action.PdfAction;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationHost;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.edit.BaseAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.edit.FreeTextTypewriterEdit;
import cn.norvavio.pdf.viewer.annotation.edit.PagePoint;
import cn.norvavio.pdf.viewer.annotation.edit.TextAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.edit.TextMarkupAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.ink.edit.InkAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.subscribe.SubscribeLauncher;
import cn.norvavio.pdf.viewer.annotation.subscribe.SubscribeRouter;
import cn.norvavio.pdf.viewer.link.LinkHandler;
import cn.norvavio.pdf.viewer.annotationmenu.AnnotationMenuListener;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.document.PermissionChecker;
import cn.norvavio.pdf.viewer.gesture.MotionEventFilter;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeListener;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.state.ReadState;

/**
 * PDF 标注操作
 */
public class PDFAnnotationView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        AnnotationManager.OnModeChangeListener, OrientationActivity.OrientationListener, ReadModeListener,
        MotionEventFilter, AnnotationManager.OnTypeChangeListener, AnnotationHost {

    /**
     * Filled lazily by getPDFRenderView from ReaderViewsManager on first use, then reused.
     */
    private PDFRenderView renderView = null;

    /**
     * Menu for currentEdit; a new one is built each time createAndShowMenu passes its checks, and
     * hideMenu hides it.
     */
    private AnnotationMenuListener menu = null;

    /**
     * The edit currently selected; null means nothing is selected. startEditing sets it,
     * dismissEdit clears it, and most touch paths branch on it.
     */
    private BaseAnnotationEdit currentEdit = null;

    /**
     * Edit objects keyed by the annotation's handleHashCode, so selecting the same annotation
     * again returns the same object; filled only in annotation mode and disposed and emptied on
     * every mode change.
     */
    private SparseArray<BaseAnnotationEdit> editCache = new SparseArray<>();

    private GestureDetector gestureDetector = null;

    /**
     * Time in milliseconds of the last tap that isTapDebounced let through.
     */
    private long lastTapTime;

    private static final boolean DEBUG = DebugConfig.DEBUG_ANNOTATION_VIEW;

    private static final String TAG = "AnnotationView";

    public PDFAnnotationView(Context context) {
        this(context, null);
    }

    public PDFAnnotationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Registers this view with AnnotationManager as its mode, type and completion listener and
     * with ReadModeStateMgr, queues dismissRunnable as a zoom task, and builds the gesture
     * detector.
     */
    public PDFAnnotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AnnotationManager.getInstance().setModeListener(this);
        AnnotationManager.getInstance().setTypeListener(this);
        ReadModeStateMgr.getInstance().addModeListener(this);
        // Field initializers run right after super(), so dismissRunnable is already set when it is
        // queued here.
        DataStates.getInstance().addZoomTask(dismissRunnable);
        initGestureDetector(context);
        AnnotationManager.getInstance().setCompletionListener(this);
    }

    /**
     * With a double-tap listener set, single taps are delivered through onSingleTapConfirmed only
     * after the double-tap timeout passes; long press is off, so a held finger yields only down
     * and scroll callbacks.
     */
    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * 埋点 : 标注被点击
     */
    private void reportAnnotationSelected(PDFAnnotation.AnnotationType aType) {
        // Only Text annotations log an analytics event; every other type does nothing.
        switch (aType) {
            case Text:
                Analytics.logEventWithStringRes("reading", "annotator", R.string.als_annotation_selectnote);
                break;

            default:
                break;
        }
    }

    /**
     * 创建标注菜单控制器,显示菜单
     */
    private void createAndShowMenu(BaseAnnotationEdit annotationEdit) {
        // The menu is skipped for a null edit, a disabled edit, or one with no or empty bounds.
        if (annotationEdit == null) {
            AppLog.debug(TAG, "Ignore, createAndShowMenu error , annotationEdit is null");
            return;
        }
        if (!annotationEdit.isEnabled()) {
            AppLog.debug(TAG, "Ignore, createAndShowMenu , should not Show AnnotationMenu ");
            return;
        }

        if (null == annotationEdit.getBounds() || annotationEdit.getBounds().isEmpty()) {
            AppLog.debug(TAG, "Ignore, createAndShowMenu error , annotationEdit.getRect is Illegal");
            return;
        }
        // Assumes getEditState returns a PagePoint; any other object would throw
        // ClassCastException here.
        PagePoint point = (PagePoint) annotationEdit.getEditState();
        menu = new AnnotationMenuListener(getPDFRenderView(), point, annotationEdit);
        // isMenuShowing actually asks the new menu to show; its result is discarded.
        isMenuShowing();
    }

    /**
     * 如果点到标注，就执行相应操作：比如进入编辑，或者打开链接操作
     */
    private boolean isAnnotationHitted(float x, float y) {
        // A tap inside the double-tap timeout of the last accepted tap returns false before any
        // hit test is done.
        if (isTapDebounced()) {
            return false;
        }

        // Both lookups use view coordinates; a missing page or a null hit result ends with false.
        PDFPage.HitResult result = getPDFRenderView().getReadMgr().hitTest(x, y);
        PageBounds pageBounds = getPDFRenderView().getReadMgrExpand().findPageAt(x, y);
        if (pageBounds == null) {
            AppLog.error(TAG, "isAnnotationHitted page cache is null");
            return false;
        }

        if (result == null) {
            AppLog.debug(TAG, "Hit result is null");
            return false;
        }
        return handleHit(result, pageBounds);
    }

    /**
     * 检查是否应该打开链接
     *
     * @return true表示已经处理了
     */
    private boolean handleLinkAction(PDFPage.HitResult result) {

        PDFRenderView renderView = getPDFRenderView();
        // handleHit calls this only for Link hits with a non-null target, which is cast to
        // PdfAction.
        PdfAction action = (PdfAction) result.target;
        PdfAction.ActionType type = action.getType();
        // GoTo jumps inside the document by attaching a ReadState built from the destination.
        if (type == PdfAction.ActionType.GoTo) {
            PDFDestination destination = action.getDestination();
            ReadState.ReadStateBuilder readStateBuilder = ReadState.newBuilder();
            readStateBuilder.withDestination(destination);
            renderView.getReadMgr().attachItem(readStateBuilder.build(), null);
            return true;
        } else if (type == PdfAction.ActionType.URI) {
            String uri = action.getUri();
            // URI links go to LinkHandler first; if it opens the link, the soft keyboard is hidden
            // when the input method is active.
            if (LinkHandler.getInstance().openLink(uri)) {
                InputMethodManager imm = (InputMethodManager) renderView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    SoftKeyboardUtil.hideSoftInput(renderView);
                }
                return true;
            } else {
                // When LinkHandler declines, SubscribeRouter may resolve a launcher; no launcher,
                // or any other action type, returns false, so handleHit goes on to try editing.
                SubscribeLauncher launcher = SubscribeRouter.resolve(uri);
                if (launcher != null) {
                    launcher.launch(getContext());
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 创建一个标注编辑对象
     */
    private synchronized BaseAnnotationEdit getAnnotationEdit(PDFAnnotation annotation) {
        // Synchronized like clearEditCache, since both read and change editCache.
        BaseAnnotationEdit annotationEdit = null;
        DebugChecks.checkNotNull(annotation);

        if (annotation == null) {
            AppLog.error(TAG, "getBaseAnnotationEditCache error , annotation is null");
            return null;
        }
        // The cache key is handleHashCode, so two annotations with equal values share one edit
        // object.
        int handleHashCode = annotation.handleHashCode();
        annotationEdit = editCache.get(handleHashCode);

        if (annotationEdit == null) {
            PDFAnnotation.AnnotationType aType = annotation.getType();
            // Types are tested in order Ink, markup types (per AnnotationUtil.isMarkupType),
            // FreeTextTypewriter, Text; any other type returns null and no edit starts.
            if (aType == PDFAnnotation.AnnotationType.Ink) {
                annotationEdit = new InkAnnotationEdit();
            } else if (isEditableType(aType)) {
                annotationEdit = new TextMarkupAnnotationEdit();
            } else if (aType == PDFAnnotation.AnnotationType.FreeTextTypewriter) {
                annotationEdit = new FreeTextTypewriterEdit();
            } else if (aType == PDFAnnotation.AnnotationType.Text) {
                annotationEdit = new TextAnnotationEdit();
            }
            // Outside annotation mode a fresh edit is built on each call and never cached.
            if (null != annotationEdit && AnnotationManager.getInstance().isAnnotationMode()) {
                editCache.put(handleHashCode, annotationEdit);
            }
        }
        return annotationEdit;
    }

    /**
     * Runs as a zoom task and clears the selection only while DataStates is locked.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (DataStates.getInstance().isLocked()) {
                clearSelection();
            }
        }
    };

    @Override
    public boolean filterTouch(MotionEvent event) {
        return onTouchAnnotation(event);
    }

    @Override
    public boolean containsAnnotation(PDFAnnotation annotation) {
        return currentEdit != null && annotation != null && annotation.equals(currentEdit.getAnnotation());
    }

    @Override
    public boolean updateRect(PDFPage.HitResult result, PageBounds pageBounds) {
        boolean started = startEditing(result, pageBounds);
        if (started) {
            reportAnnotationSelected(result.type);
        }
        return started;
    }

    @Override
    public boolean clearSelection() {
        return dismissEdit();
    }

    /**
     * 此方法中的所有动作只影响标注且不向下分发事件；
     * 对于标注编辑、创建、移动等操作来说，本方法中的返回值只是代表是否进入或退出相应标注的编辑状态，不表示事件处理结果
     *
     * @return true代表处理了事件
     */
    public boolean onTouchAnnotation(MotionEvent event) {
        // While locked or not annotating, returns false so the event passes on untouched.
        if (DataStates.getInstance().isLocked()) {
            return false;
        }

        if (!AnnotationManager.getInstance().isAnnotating()) {
            return false;
        }
        boolean dispatched = isAnnotationHitted(event.getX(), event.getY());
        if (dispatched) {
            invalidate();
        }
        return dispatched;
    }

    /**
     * 如果当前是编辑状态,且点到了其他地方,那么就提交/删除现有编辑
     *
     * @return true表示隐藏了编辑
     */
    private boolean dismissEdit() {
        // Hides the menu, undoes the notifyVisibility(false) from startEditing, lets the edit
        // exit, then clears it and redraws; returns false when nothing was selected.
        if (currentEdit != null) {
            hideMenu();
            AnnotationManager.getInstance().notifyVisibility(true);
            currentEdit.onExit();
            currentEdit = null;
            invalidate();
            return true;
        }
        return false;
    }

    private void hideMenu() {
        if (menu != null && menu.isCurrentlyShowing()) {
            menu.hide();
        }
    }

    public boolean showAuthorizationPrompt() {
        return ensureAuthorized(null);
    }

    @Override
    public AnnotationController getController() {
        return currentEdit;
    }

    /**
     * Returns true when the permission checker's allowsPrintLow passes; otherwise it starts an
     * edit-permission request with the callback (an empty one when null) and returns false
     * straight away, whatever is entered later.
     */
    public boolean ensureAuthorized(PermissionChecker.PasswordCallback callback) {
        if (null == callback) {
            callback = new PermissionChecker.PasswordCallback() {
                @Override
                public void onPasswordEntered(final String password) {
                }
            };
        }
        if (DocumentManager.getInstance().getPermissionChecker()
                .allowsPrintLow()) {
            return true;
        }
        DocumentManager.getInstance().getPermissionChecker()
                .requireEdit(getContext(), callback);

        return false;
    }

    @Override
    public void onModeChanged(int mode) {
        // Every mode change ends the edit and disposes cached edits; then mode 1 enables
        // DataStates, modes 2 and 3 disable it, and other modes leave it as is.
        dismissEdit();
        clearEditCache();
        switch (mode) {
            case 1:
                DataStates.getInstance().setEnabled(true);
                break;
            case 2:
            case 3:
                DataStates.getInstance().setEnabled(false);
                break;
            default:
                break;
        }
    }

    private synchronized void clearEditCache() {
        // Size is read once; null entries are skipped, the rest disposed, then the array is
        // emptied.
        int size = editCache.size();
        if (size < 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            if (null == editCache.valueAt(i)) {
                continue;
            }
            editCache.valueAt(i).dispose();
        }
        editCache.clear();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Any orientation change ends the current edit.
        dismissEdit();
    }

    @Override
    public void onLayoutChanged(int layoutMode) {
    }

    @Override
    public void onModeChanged(int oldMode, int newMode) {
    }

    @Override
    public void onModeChanging(int oldMode, int newMode) {
        dismissEdit();
    }

    @Override
    public void onTypeChanged(int type) {
        dismissEdit();
    }

    /**
     * 处理触屏事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In modes 1 and 2 with no edit, every event is refused, so nothing reaches the gesture
        // detector.
        if (isInBlockingMode()) {
            return false;
        }

        // A down outside the current edit dismisses it; after a dismissal the event is consumed in
        // read mode four, refused when no annotation is active, and otherwise processed further.
        if ((MotionEvent.ACTION_DOWN == event.getActionMasked()) && !isEditHit(event.getX(), event.getY())) {
            if (dismissEdit()) {
                if (ReadModeStateMgr.getInstance().isModeFour()) {
                    return true;
                }
                if (!AnnotationManager.getInstance().isAnnotationActive()) {
                    return false;
                }
            }
        }

        // A move over an edit is refused when canDismissForType is false; for an allowed type that
        // means showAuthorizationPrompt ran and allowsPrintLow failed, so each such move can start
        // the permission request.
        if ((MotionEvent.ACTION_MOVE == event.getActionMasked()) && currentEdit != null && !canDismissForType(currentEdit
                .getAnnotation().getType())) {
            return false;
        }

        // Up events reach the edit or logic here, before the gesture detector sees them.
        if (MotionEvent.ACTION_UP == event.getActionMasked()) {
            dispatchToEdit(event);
        }

        // Outside read mode four, every event is also offered to the current creation logic.
        if (!ReadModeStateMgr.getInstance().isModeFour()) {
            dispatchToLogic(event);
        }

        // The detector's result becomes this method's result; false when it is missing.
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }

    /**
     * Blocking holds only in modes 1 and 2 while no edit is selected.
     */
    private boolean isInBlockingMode() {
        return (AnnotationManager.getInstance().getMode() == 1
                || AnnotationManager.getInstance().getMode() == 2)
                && currentEdit == null;
    }

    private PDFRenderView getPDFRenderView() {
        if (renderView == null) {
            renderView = ReaderViewsManager.getInstance().getViews().getRenderView();
        }
        return renderView;
    }

    /**
     * Types outside isTypeAllowed always pass; allowed types pass only when authorization
     * succeeds.
     */
    private boolean canDismissForType(PDFAnnotation.AnnotationType aType) {
        if (!isTypeAllowed(aType)) {
            return true;
        }
        return showAuthorizationPrompt();
    }

    private boolean isEditHit(float x, float y) {
        return currentEdit != null && currentEdit.hitTest(x, y);
    }

    /**
     * With an edit, the menu is rebuilt and shown before the up event goes to the edit; without
     * one, the up event goes to the logic's onTouchMove. A handled event redraws.
     */
    private boolean dispatchToEdit(MotionEvent event) {
        boolean dispatched;
        if (currentEdit != null) {
            createAndShowMenu(currentEdit);
            dispatched = currentEdit.onTouchUp(event);
        } else {
            BaseAnnotationLogic logic = AnnotationManager.getInstance().getCurrentLogic();
            dispatched = (logic != null) && logic.onTouchMove(event);
        }

        if (dispatched) {
            invalidate();
        }
        return dispatched;
    }

    /**
     * When the logic accepts the event in onTouchDown, the same event is also passed to the render
     * view.
     */
    private boolean dispatchToLogic(MotionEvent event) {
        boolean dispatched = false;
        if (AnnotationManager.getInstance().getCurrentLogic() != null
                && AnnotationManager.getInstance().getCurrentLogic().onTouchDown(event)) {
            dispatched = true;
        }

        if (dispatched) {
            getPDFRenderView().dispatchTouchEvent(event);
        }

        return dispatched;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * The six listed types are always allowed; any other type, or null, is allowed only in mode 3.
     */
    private boolean isTypeAllowed(PDFAnnotation.AnnotationType aType) {
        if (aType != null) {
            switch (aType) {
                case Highlight:
                case StrikeOut:
                case Underline:
                case Ink:
                case Text:
                case FreeTextTypewriter:
                    return true;
                default:
                    break;
            }
        }

        return AnnotationManager.getInstance().getMode() == 3;
    }

    /**
     * Links are tried first; if editing is allowed the tap counts as handled even when no edit
     * starts, and in typewriter or text mode it returns false.
     */
    private boolean handleHit(PDFPage.HitResult result, PageBounds pageBounds) {
        if (!isValidHit(result, pageBounds)) {
            return false;
        }

        if (result.type == PDFAnnotation.AnnotationType.Link && result.target != null && handleLinkAction(result)) {
            return true;
        }

        if (isEditingAllowed()) {
            if (startEditing(result, pageBounds)) {
                createAndShowMenu(currentEdit);
            }
            return true;
        }
        return false;
    }

    private boolean isValidHit(PDFPage.HitResult result, PageBounds pageBounds) {
        if (result == null || pageBounds == null) {
            AppLog.error(TAG, "checkValid failed, Illegal Arguments: result = " + result + " , pageCache = " + pageBounds);
            return false;
        }
        return true;
    }

    /**
     * Editing is off in typewriter and text modes.
     */
    private boolean isEditingAllowed() {
        if (AnnotationManager.getInstance().isTypewriterMode() || AnnotationManager.getInstance().isTextMode()) {
            return false;
        }
        return true;
    }

    /**
     * currentEdit is overwritten with the new edit, or with null when no edit type matches; on
     * success the annotation is hidden through the manager while onDraw paints the edit.
     */
    private boolean startEditing(PDFPage.HitResult result, PageBounds pageBounds) {
        if (!isValidHit(result, pageBounds)) {
            return false;
        }
        Object target = result.target;
        if (!isEditingAllowed() || !(target instanceof PDFAnnotation)) {
            return false;
        }

        PDFAnnotation annotation = (PDFAnnotation) target;
        currentEdit = getAnnotationEdit(annotation);

        if (currentEdit != null) {
            currentEdit.onEnter(result, pageBounds);
            AnnotationManager.getInstance().notifyVisibility(false);
            return true;
        }
        return false;
    }

    private boolean isEditableType(PDFAnnotation.AnnotationType aType) {
        return AnnotationUtil.isMarkupType(aType);
    }

    /**
     * In mode 3 with no active annotation the tap goes to the current logic, which must be
     * non-null; otherwise a tap with no edit hit-tests and redraws, and a tap outside the edit
     * dismisses it. All but the first branch return true.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (AnnotationManager.getInstance().getMode() == 3 &&
                !AnnotationManager.getInstance().isAnnotationActive()) {
            return AnnotationManager.getInstance().getCurrentLogic().onSingleTap(event);
        } else if (currentEdit == null) {
            isAnnotationHitted(event.getX(), event.getY());
            invalidate();
        } else if (!isEditHit(event.getX(), event.getY())) {
            dismissEdit();
        }

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * The down goes to the edit's onTouchDown or, without an edit, to the logic's onTouchUp; a
     * handled event redraws.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        boolean dispatched;
        if (currentEdit != null) {
            dispatched = currentEdit.onTouchDown(event);
        } else {
            BaseAnnotationLogic logic = AnnotationManager.getInstance().getCurrentLogic();
            dispatched = (logic != null) && logic.onTouchUp(event);
        }

        if (dispatched) {
            invalidate();
        }
        return dispatched;
    }

    /**
     * Only the current edit is drawn; with none, the view draws nothing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (currentEdit != null) {
            currentEdit.drawAnnotation(canvas);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Scroll distances go to the edit's onTouchMove or, without an edit, to the logic's onFling in
     * place of velocities.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean dispatched;
        if (currentEdit != null) {
            dispatched = currentEdit.onTouchMove(e1, e2, distanceX, distanceY);
        } else {
            BaseAnnotationLogic logic = AnnotationManager.getInstance().getCurrentLogic();
            dispatched = (logic != null) && logic.onFling(e1, e2, distanceX, distanceY);
        }

        if (dispatched) {
            invalidate();
        }
        return dispatched;
    }

    /**
     * Shows the menu and returns showMenu's result; false when no menu exists.
     */
    private boolean isMenuShowing() {
        if (menu != null) {
            return menu.showMenu();
        }
        return false;
    }

    /**
     * If the timeout were 300 ms: a tap at 1000 is accepted and stored, one at 1200 is rejected
     * without updating lastTapTime, and one at 1350 is accepted.
     */
    private boolean isTapDebounced() {
        long now = System.currentTimeMillis();
        if (now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
            return true;
        } else {
            lastTapTime = now;
        }

        return false;
    }
}
