/*
 * Process-wide singleton that holds the annotation mode, one creation logic per type index 0–5,
 * and an undo/redo history, and reports their changes to registered listeners. Type indices mean
 * the same thing in createLogic and typeIndexOf: note, ink, highlight, underline, strikeout,
 * typewriter. selectAnnotationType switches the active logic by calling onExit on the old one
 * before onEnter on the new one. pushHistory records results only while the mode is not 1, and
 * undo and redo replay stored results through applyResult. bind must install an undo listener
 * before undo or redo, or they throw. Pages touched by edits are collected with addPendingPage and
 * written out by flushPageAnnotations.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import base.lib.core.DebugConfig;
import app.debug.DebugChecks;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.ResultProvider;
import cn.norvavio.pdf.viewer.annotation.common.UndoRedoStack;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.freetext.TypewriterAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.creator.markup.HighlightLogic;
import cn.norvavio.pdf.viewer.annotation.creator.markup.StrikeoutLogic;
import cn.norvavio.pdf.viewer.annotation.creator.markup.UnderlineLogic;
import cn.norvavio.pdf.viewer.annotation.creator.note.NoteLogic;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;

public final class AnnotationManager extends BaseComponent {
    /**
     * Volatile for the double-checked creation in getInstance; onRelease sets it back to null so
     * the next getInstance builds a fresh manager.
     */
    private static volatile AnnotationManager instance = null;

    static {
        boolean debug = DebugConfig.DEBUG;
    }

    /**
     * Called after every history push, undo, redo or clear; onDirtyChanged receives the same value
     * as canUndo, so the document counts as dirty exactly while something can be undone.
     */
    public interface OnUndoStateListener {
        public void onUndoStateChanged(boolean canUndo);

        public void onDirtyChanged(boolean dirty);

        public void onRedoStateChanged(boolean canRedo);
    }

    public interface OnAnnotationActionListener {
        public void onAnnotationDone(int annotationType, AnnotationConfig config);

        public void onVisibilityChanged(boolean visibility);

        public void onAnnotationFinished();

        public void onActionCancelled();
    }

    public interface OnTypeChangeListener {
        public void onTypeChanged(int type);
    }

    public interface OnModeChangeListener {
        public void onModeChanged(int mode);
    }

    private OnUndoStateListener undoListener;
    private OnModeChangeListener modeListener;
    /**
     * Hit result whose target is cast to PDFAnnotation in applyPendingAnnotation, which consumes
     * it and sets it back to null.
     */
    private PDFPage.HitResult pendingAnnotation;
    private OnAnnotationActionListener actionListener;
    private AnnotationHost completionListener;
    /**
     * Soft reference, so this static singleton does not keep the view alive; every use reads the
     * referent and skips a null one.
     */
    private SoftReference<View> viewRef;
    private OnTypeChangeListener typeListener;
    /**
     * Mode 1 is the state isAnnotationMode reports as not annotating and in which pushHistory
     * refuses entries; isTextMode, isAnnotationActive and isTypewriterMode all require mode 3.
     */
    private int currentMode = 1;//current mode
    /**
     * One slot per type index; initLogics fills all of them, and obtainLogic refills slots lazily
     * after resetLogics empties them.
     */
    private BaseAnnotationLogic[] logics = new BaseAnnotationLogic[6];
    private BaseAnnotationLogic currentLogic = null;//current logic
    /**
     * -1 means no type is selected.
     */
    private int currentType = -1;
    private UndoRedoStack<ResultProvider<AnnotationResult<PDFAnnotation>>> history = new UndoRedoStack();
    private boolean refreshPending = false;
    /**
     * A set, so adding the same page number twice still flushes that page only once.
     */
    private Set<Integer> pageNumbers = new HashSet<>();

    private AnnotationManager() {
        typeListener = null;
    }

    private int getCurrentType() {
        return currentType;
    }

    /**
     * On first use, creates the manager and fills all six logic slots inside the lock.
     */
    public static AnnotationManager getInstance() {
        if (instance == null) {
            synchronized (AnnotationManager.class) {
                if (instance == null) {
                    instance = new AnnotationManager();
                    instance.initLogics();
                }
            }
        }
        return instance;
    }

    private void initLogics() {
        for (int i = 0; i < logics.length; i++) {
            createLogic(i);
        }
    }

    /**
     * Runs after every history change so the undo listener always mirrors the stack.
     */
    private void syncHistoryState() {
        if (undoListener != null) {
            undoListener.onUndoStateChanged(history.canUndo());
            undoListener.onDirtyChanged(history.canUndo());
            undoListener.onRedoStateChanged(history.canRedo());
        }
    }

    /**
     * A result that carries an annotation is focused, together with its success flag, through the
     * completion host; a result without one clears the host's selection. Reading the context
     * requires the reader to be set.
     */
    private void applyResult(@NonNull AnnotationResult<PDFAnnotation> result) {
        DebugChecks.checkNotNull(result);
        PDFAnnotation annotation = result.getAnnotation();
        if (annotation != null) {
            AnnotationUtil.focusAnnotation(getRenderView().getContext(), annotation,
                    result.isSuccess(), completionListener);
        } else if (completionListener != null) {
            completionListener.clearSelection();
        }
    }

    /**
     * Callers keep type within 0–5; any other index throws ArrayIndexOutOfBoundsException on the
     * array access.
     */
    private BaseAnnotationLogic obtainLogic(int type) {
        if (logics[type] == null) {
            createLogic(type);
        }
        return logics[type];
    }

    /**
     * Indices outside 0–5 match no case and leave the array unchanged.
     */
    private void createLogic(int type) {
        switch (type) {
            case 0:
                logics[type] = new NoteLogic();
                break;
            case 1:
                logics[type] = new InkAnnotationLogic();
                break;
            case 2:
                logics[type] = new HighlightLogic();
                break;
            case 3:
                logics[type] = new UnderlineLogic();
                break;
            case 4:
                logics[type] = new StrikeoutLogic();
                break;
            case 5:
                logics[type] = new TypewriterAnnotationLogic();
                break;
        }
    }

    /**
     * Drops every logic instance so the next obtainLogic builds new ones, and leaves no type
     * selected.
     */
    private void resetLogics() {
        for (int i = 0; i < logics.length; i++) {
            logics[i] = null;
        }
        currentLogic = null;
        currentType = -1;
    }

    /**
     * Calls onExit on the active logic and repaints the bound view if it is still reachable;
     * clearing currentLogic is left to the caller.
     */
    private void finishCurrentLogic() {
        if (getCurrentLogic() != null) {
            getCurrentLogic().onExit();
            if (ObjectUtil.getReferent(viewRef) != null) {
                ObjectUtil.getReferent(viewRef).invalidate();
            }
        }
    }

    public void addPendingPage(int pageNumber) {
        pageNumbers.add(pageNumber);
    }

    public void selectAnnotationType(int type, AnnotationConfig n) {
        // Any out-of-range type deselects; bind uses -1 for this.
        if (type < 0 || type > 5) {
            finishCurrentLogic();
            currentLogic = null;
            currentType = -1;
            return;
        }
        BaseAnnotationLogic logic = obtainLogic(type);
        // Selecting the already active logic is a no-op, so onEnter is not repeated for it.
        if (getCurrentLogic() != null && getCurrentLogic().equals(logic)) {
            return;
        }
        finishCurrentLogic();
        currentLogic = logic;
        currentType = type;
        if (getCurrentLogic() != null) {
            // The type listener hears about the switch before the new logic's onEnter runs.
            if (typeListener != null) {
                typeListener.onTypeChanged(type);
            }
            getCurrentLogic().onEnter(n);
        }
    }

    public void setPendingAnnotation(PDFPage.HitResult pendingAnnotation) {
        this.pendingAnnotation = pendingAnnotation;
    }

    /**
     * Replaces the view, clears history and deselects the type. The history is cleared while the
     * previous listener is still installed, so that listener receives the empty state before the
     * new one takes over.
     */
    public void bind(OnUndoStateListener listener, View view) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (view != null) {
            viewRef = new SoftReference<>(view);
        }
        clearHistory();
        this.undoListener = listener;
        selectAnnotationType(-1, null);
    }

    public void setActionListener(OnAnnotationActionListener listener) {
        actionListener = listener;
    }

    public void setTypeListener(OnTypeChangeListener listener) {
        typeListener = listener;
    }

    public void setModeListener(OnModeChangeListener listener) {
        modeListener = listener;
    }

    public void setCompletionListener(AnnotationHost listener) {
        completionListener = listener;
    }

    /**
     * Returns false in mode 1 or for a null provider; otherwise pushes the provider, notifies the
     * undo listener and returns true.
     */
    public boolean pushHistory(ResultProvider provider) {
        if (currentMode == 1) {
            return false;
        }
        if (provider == null) {
            return false;
        }
        history.push(provider);
        syncHistoryState();
        return true;
    }

    /**
     * Range-checked accessor: it returns null for indices outside 0–5 instead of throwing.
     */
    public BaseAnnotationLogic getLogicAt(int type) {
        if (type < 0 || type > 5) {
            return null;
        }
        return obtainLogic(type);
    }

    /**
     * Repeated requests for the same mode are ignored. Every real change clears the history and
     * notifies the mode listener before the editor is touched, and without an editor the method
     * stops there. Mode 2 sets document status 1; mode 1 sets status 0, then unbinds and drops all
     * logics.
     */
    public void setMode(int mode) {
        if (currentMode == mode) {
            return;
        }
        currentMode = mode;
        clearHistory();
        if (modeListener != null) {
            modeListener.onModeChanged(mode);
        }
        if (DocumentManager.getInstance().getDocument().getEditor() == null) {
            return;
        }
        switch (currentMode) {
            case 2:
                DocumentManager.getInstance().getDocument().getEditor().setDocStatus(1);
                break;
            case 1:
                DocumentManager.getInstance().getDocument().getEditor().setDocStatus(0);
                bind(null, null);
                resetLogics();
                break;
            default:
                break;
        }
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    /**
     * Forwarded only while a highlight, underline or strikeout type is active in mode 3.
     */
    public void notifyVisibility(boolean visibility) {
        if (actionListener != null && isAnnotationActive()) {
            actionListener.onVisibilityChanged(visibility);
        }
    }

    /**
     * Maps an annotation's type to the same index createLogic uses, so that type's logic can be
     * looked up; null and unsupported types give -1.
     */
    public int typeIndexOf(@Nullable PDFAnnotation annotation) {
        if (annotation == null) {
            return -1;
        }
        int type;
        switch (annotation.getType()) {
            case Text:
                type = 0;
                break;
            case FreeTextTypewriter:
                type = 5;
                break;
            case StrikeOut:
                type = 4;
                break;
            case Ink:
                type = 1;
                break;
            case Highlight:
                type = 2;
                break;
            case Underline:
                type = 3;
                break;
            default:
                type = -1;
        }
        return type;
    }

    /**
     * Unbinding first clears the history and deselects the type, which requires the logics that
     * resetLogics then drops; nulling the instance makes the next getInstance build a new manager.
     */
    @Override
    protected void onRelease() {
        bind(null, null);
        resetLogics();
        pageNumbers.clear();
        PDFAnnotation.clearCache();
        instance = null;
        actionListener = null;
        pendingAnnotation = null;
        AppLog.debug(TAG, "Annotation mInstance destroy");
    }

    /**
     * Without a document, nothing is written and the collected pages are kept. Otherwise each
     * collected page that is still cached and valid is saved through the editor using its native
     * handle and the flag, and the set is then emptied, uncached pages included.
     */
    public void flushPageAnnotations(boolean flush) {
        if (DocumentManager.getInstance().getDocument() == null) {
            return;
        }
        for (int num : pageNumbers) {
            PDFPage page = PageCache.getInstance().getPage(num);
            if (page != null && page.isValid()) {
                DocumentManager.getInstance().getDocument().getEditor().saveWriter(
                        page.getNativeHandle(), flush);
            }
        }
        pageNumbers.clear();
    }

    @Override
    public BasePDFReader getReader() {
        return reader;
    }

    public void finishAnnotation() {
        if (actionListener == null) {
            return;
        }
        actionListener.onAnnotationFinished();
    }

    public boolean isAnnotating() {
        return getCurrentType() != 1;
    }

    public boolean isAnnotationMode() {
        return currentMode != 1;
    }

    /**
     * The logic for the hit annotation's type decides whether to take the hit, receiving true as
     * its second argument when no undo listener is bound. Only when it accepts is a config built
     * from the annotation and reported. The pending hit is cleared in every case, so each hit is
     * handled once.
     */
    public void applyPendingAnnotation() {
        if (pendingAnnotation != null) {
            int type = typeIndexOf((PDFAnnotation) pendingAnnotation.target);
            boolean activated = type != -1
                    && obtainLogic(type).onPageChanged(pendingAnnotation, undoListener == null);
            if (activated && actionListener != null) {
                AnnotationConfig technology = obtainLogic(type).createAnnotationState(
                        (PDFAnnotation) pendingAnnotation.target);
                actionListener.onAnnotationDone(type, technology);
            }
            pendingAnnotation = null;
        }
    }

    public void showAnnotationToolbar() {
        DataStates.getInstance().setMode(1);
    }

    public void notifyActionEnded() {
        if (actionListener != null) {
            actionListener.onActionCancelled();
        }
    }

    public AnnotationHost getCompletionListener() {
        return completionListener;
    }

    public int getMode() {
        return currentMode;
    }

    public BaseAnnotationLogic getCurrentLogic() {
        return currentLogic;
    }

    public PDFRenderView getRenderView() {
        return getReader().getReaderController().getRenderView();
    }

    /**
     * True only in mode 3 with a logic selected and the note type (0) active.
     */
    public boolean isTextMode() {
        if (getMode() != 3) {
            return false;
        }
        if (getCurrentLogic() == null) {
            return false;
        }
        return getCurrentType() == 0;
    }

    /**
     * Highlight, underline and strikeout (2, 3, 4) are the types that count as active here.
     */
    public boolean isAnnotationActive() {
        if (getMode() != 3) {
            return false;
        }
        int type = getCurrentType();
        return type == 2
                || type == 3
                || type == 4;
    }

    public boolean needsRefresh() {
        return isAnnotationActive() || refreshPending;
    }

    /**
     * True only in mode 3 with a logic selected and the typewriter type (5) active.
     */
    public boolean isTypewriterMode() {
        if (getMode() != 3) {
            return false;
        }
        if (getCurrentLogic() == null) {
            return false;
        }
        return getCurrentType() == 5;
    }

    /**
     * Throws when no undo listener is bound, and returns false when there is nothing to redo.
     * Otherwise it steps the stack forward, notifies the listener, applies the provider's forward
     * result and returns that result's flag; a null result gives false.
     */
    public boolean redo() {
        if (undoListener == null) {
            throw new IllegalArgumentException("Can't rollback outside annotation fragment");
        }
        if (!history.canRedo()) {
            return false;
        }
        ResultProvider<AnnotationResult<PDFAnnotation>> memento = history.redo();
        syncHistoryState();
        AnnotationResult<PDFAnnotation> result = memento.getResult();
        if (result != null) {
            applyResult(result);
            return result.getFlag();
        }
        return false;
    }

    /**
     * Flushes, with the flag set to true, only when a document exists and has unsaved changes.
     */
    public void commitPending() {
        if (DocumentManager.getInstance().getDocument() != null && DocumentManager.getInstance().getDocument().hasUnsavedChanges()) {
            flushPageAnnotations(true);
        }
    }

    /**
     * Also clears the PDFAnnotation cache along with the stack, and always returns true.
     */
    public boolean clearHistory() {
        PDFAnnotation.clearCache();
        history.clear();
        syncHistoryState();
        return true;
    }

    /**
     * Same guards as redo, but it pops and applies getPreviousResult, the state from before the
     * recorded action.
     */
    public boolean undo() {
        if (undoListener == null) {
            throw new IllegalArgumentException("Can't rollback outside annotation fragment");
        }
        if (!history.canUndo()) {
            return false;
        }
        ResultProvider<AnnotationResult<PDFAnnotation>> memento = history.pop();
        syncHistoryState();
        AnnotationResult<PDFAnnotation> result = memento.getPreviousResult();
        if (result != null) {
            applyResult(result);
            return result.getFlag();
        }
        return false;
    }

    private static final String TAG = "AnnotationController";
}
