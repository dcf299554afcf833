/*
 * Holds the annotation toolbar's state as data-binding observables, one flag per tool, and turns
 * button clicks into tool selections. Each click toggles its flag through switchTool, which keeps
 * at most one tool on. updateToolState then publishes a shared ToolState through LiveData for the
 * fragment and tells AnnotationManager which type to select, or -1 when the tool goes off. As the
 * manager's listener it replays clicks when an annotation is done or cancelled, mirrors dirty and
 * redo state into flags, and forwards visibility and finish events.
 */
package cn.norvavio.pdf.viewer.shell.annotation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.datacenter.DataStates;

/**
 * ViewModel of the annotation toolbar.
 */

public final class AnnotationVM extends BaseViewModel<BasePDFReader> implements
        AnnotationManager.OnUndoStateListener, AnnotationManager.OnAnnotationActionListener {

    public ObservableBoolean fillEnabled = new ObservableBoolean(true);

    /**
     * Set from onDirtyChanged.
     */
    public ObservableBoolean penFlag = new ObservableBoolean(false);
    /**
     * Set from onRedoStateChanged.
     */
    public ObservableBoolean colorFlag = new ObservableBoolean(false);

    public ObservableBoolean noteFlag = new ObservableBoolean(false);
    public ObservableBoolean inkFlag = new ObservableBoolean(false);
    public ObservableBoolean highlightFlag = new ObservableBoolean(false);
    public ObservableBoolean underlineFlag = new ObservableBoolean(false);
    public ObservableBoolean strikethroughFlag = new ObservableBoolean(false);
    public ObservableBoolean typewriterFlag = new ObservableBoolean(false);
    public ObservableBoolean eraserFlag = new ObservableBoolean(false);
    public ObservableBoolean inkEraserFlag = new ObservableBoolean(false);

    /**
     * Flag of the last tool clicked; it can be off when that tool was toggled off.
     */
    private ObservableBoolean activeToolFlag;

    /**
     * Starts at 30 until the fragment overwrites it with tool 1's stored stroke size.
     */
    public ObservableInt strokeSize = new ObservableInt(30);
    public ObservableInt tintColor;

    private MutableLiveData<ToolState> toolStateData = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshData = new MutableLiveData<>();
    private MutableLiveData<Boolean> visibilityData = new MutableLiveData<>();
    private MutableLiveData<Boolean> updateData = new MutableLiveData<>();
    /**
     * One instance is reused for every publish, so observers read the same mutable object each
     * time.
     */
    private ToolState currentState = new ToolState();

    private final AnnotationManager annotationManager = AnnotationManager.getInstance();
    /**
     * Config passed to selectAnnotationType; set by the fragment and by onAnnotationDone.
     */
    private AnnotationConfig activeConfig;

    AnnotationVM(BasePDFReader reader) {
        super(reader);
        // A light grey from resources until the fragment's applyTheme sets the themed icon colour.
        tintColor = new ObservableInt(reader.getApplicationContext().getResources().getColor(R.color.public_theme_light_grey));
    }

    /**
     * When a tool is on, it is clicked again. switchTool flips the same flag to false, and
     * updateToolState, now with deselecting true, clears the manager's selection and resets
     * currentState. Returns whether this happened.
     */
    private boolean applyCurrentTool() {
        if (hasActiveTool()) {
            switchTool(activeToolFlag);
            updateToolState(activeToolFlag, currentState.toolType);
            return true;
        }

        return false;
    }

    private boolean hasActiveTool() {
        return activeToolFlag != null && activeToolFlag.get();
    }

    /**
     * Example: with ink on, a highlight click turns ink off and highlight on, with editing true; a
     * second highlight click turns it off and editing becomes false.
     */
    private void switchTool(ObservableBoolean selected) {
        if (activeToolFlag != null && activeToolFlag != selected) {
            activeToolFlag.set(false);
        }
        selected.set(!selected.get());
        activeToolFlag = selected;

        DataStates.getInstance().setEditing(activeToolFlag.get());
    }

    private void recordToolUsage(ObservableBoolean flag, int toolNameId) {
        // Usage is recorded only when the tool was just turned on.
        if (!flag.get()) {
            return;
        }

        ShareEventReporter.getInstance().trackReadingAnnotation(68, toolNameId);
    }

    private void updateToolState(ObservableBoolean selected, int toolType) {
        currentState.toolType = toolType;
        // switchTool always leaves selected as the active flag, so deselecting is true exactly
        // when the tool was just turned off.
        currentState.deselecting = !selected.get() && selected == activeToolFlag;
        // Published before the manager is told, so the fragment's observer can set activeConfig
        // first.
        toolStateData.setValue(currentState);

        if (selected.get()) {
            annotationManager.selectAnnotationType(toolType, activeConfig);
        } else if (!selected.get() && selected == activeToolFlag) {
            annotationManager.selectAnnotationType(-1, null);
            // reset clears type and config but leaves deselecting as it was.
            currentState.reset();
        }
    }

    public void onNoteClick(View view) {
        ShareEventReporter.getInstance().trackAnnotationTool(138);

        // Note has no slide, so when another tool is on the slide is hidden first through
        // visibilityData.
        if (activeToolFlag != null && activeToolFlag != noteFlag && activeToolFlag.get()) {
            visibilityData.setValue(false);
        }

        switchTool(noteFlag);
        updateToolState(noteFlag, 0);
        recordToolUsage(noteFlag, R.string.als_annotation_note);
    }

    /**
     * The tool handlers share one order: toggle, publish with the tool's type (ink 1, highlight 2,
     * underline 3, strikethrough 4, typewriter 5), then record usage. They accept a null view when
     * the listener callbacks call them.
     */
    public void onInkClick(View view) {
        ShareEventReporter.getInstance().trackAnnotationTool(139);

        switchTool(inkFlag);
        updateToolState(inkFlag, 1);
        recordToolUsage(inkFlag, R.string.als_annotation_ink);
    }

    public void onHighlightClick(View view) {
        ShareEventReporter.getInstance().trackAnnotationTool(140);

        switchTool(highlightFlag);
        updateToolState(highlightFlag, 2);
        recordToolUsage(highlightFlag, R.string.als_annotation_highlight);
    }

    public void onUnderlineClick(View view) {
        ShareEventReporter.getInstance().trackAnnotationTool(141);

        switchTool(underlineFlag);
        updateToolState(underlineFlag, 3);
        recordToolUsage(underlineFlag, R.string.als_annotation_underline);
    }

    public void onStrikethroughClick(View view) {
        ShareEventReporter.getInstance().trackAnnotationTool(142);

        switchTool(strikethroughFlag);
        updateToolState(strikethroughFlag, 4);
        recordToolUsage(strikethroughFlag, R.string.als_annotation_strikethrough);
    }

    public void onTypewriterClick(View view) {
        ShareEventReporter.getInstance().trackAnnotationTool(143);

        switchTool(typewriterFlag);
        updateToolState(typewriterFlag, 5);
        recordToolUsage(typewriterFlag, R.string.als_annotation_typewriter);
    }

    /**
     * Asks the current logic to switch with key 1 to enable or 0 to disable, and sets the flag on
     * only if onKey returns true. The other eraser's flag is cleared in every case once a logic
     * exists.
     */
    public void onInkEraserClick(View view) {
        boolean enable = !inkEraserFlag.get();
        BaseAnnotationLogic current = AnnotationManager.getInstance().getCurrentLogic();
        if (null == current) {
            return;
        }
        boolean result
                = current.onKey(enable ? 1 : 0);
        eraserFlag.set(false);
        if (result) {
            inkEraserFlag.set(enable);
            if (enable) {
                ToastUtils.showShort(getContext(), R.string.pdf_annotation_erase);
                Analytics.logEventWithStringRes("reading", "annotator", R.string.als_annotation_ink_eraser);
            } else {
                ToastUtils.cancelToast();
            }
        } else {
            inkEraserFlag.set(false);
        }
    }

    /**
     * Same flow with key 2; clears the ink eraser's flag.
     */
    public void onEraserClick(View view) {
        boolean enable = !eraserFlag.get();
        BaseAnnotationLogic current = AnnotationManager.getInstance().getCurrentLogic();

        if (null == current) {
            return;
        }

        boolean result
                = current.onKey(enable ? 2 : 0);
        inkEraserFlag.set(false);
        if (result) {
            eraserFlag.set(enable);
            if (enable) {
                ToastUtils.showShort(getContext(), R.string.pdf_annotation_erase);
                Analytics.logEventWithStringRes("reading", "annotator", R.string.als_annotation_ink_eraser);
            } else {
                ToastUtils.cancelToast();
            }
        } else {
            eraserFlag.set(false);
        }
    }

    public void undo() {
        annotationManager.undo();
        Analytics.logEventWithStringRes("reading", "annotator", R.string.als_annotation_undo);
    }

    public void redo() {
        annotationManager.redo();
        Analytics.logEventWithStringRes("reading", "annotator", R.string.als_annotation_redo);
    }

    public void complete() {
        // The soft keyboard is hidden before the panel closes.
        SoftKeyboardUtil.hideSoftInput(annotationManager.getRenderView());
        getReader().getPanelManager().closeAnnotation();
        Analytics.logEventWithStringRes("reading", "annotator", R.string.als_annotation_complete);
    }

    public LiveData<ToolState> getToolStateData() {
        return toolStateData;
    }

    public LiveData<Boolean> getRefreshData() {
        return refreshData;
    }

    public LiveData<Boolean> getVisibilityData() {
        return visibilityData;
    }

    public LiveData<Boolean> getUpdateData() {
        return updateData;
    }

    public boolean isTextMarkupActive() {
        return (highlightFlag.get() || underlineFlag.get()
                || strikethroughFlag.get());
    }

    /**
     * Not a pure query: through applyCurrentTool it turns the active tool off and returns true,
     * which is how the fragment's back press deselects a tool.
     */
    public boolean isToolActive() {
        return applyCurrentTool();
    }

    public void setActiveConfig(AnnotationConfig config) {
        this.activeConfig = config;
    }

    @Override
    public void onAnnotationDone(int type, AnnotationConfig config) {
        // Types outside 0 to 5 are ignored. The config is stored before the matching click runs,
        // so updateToolState hands it to the manager and the fragment uses it instead of provider
        // defaults. The click toggles, so a tool that is already on is turned off.
        if (!(type >= 0 && type <= 5)) {
            return;
        }

        currentState.config = config;
        activeConfig = config;

        switch (type) {
            case 0:
                onNoteClick(null);
                break;
            case 1:
                onInkClick(null);
                break;
            case 2:
                onHighlightClick(null);
                break;
            case 3:
                onUnderlineClick(null);
                break;
            case 4:
                onStrikethroughClick(null);
                break;
            case 5:
                onTypewriterClick(null);
                break;
            default:
                // unrecognized
                break;
        }
    }

    @Override
    public void onDirtyChanged(boolean isDirty) {
        if (isDirty == penFlag.get())
            return;

        penFlag.set(isDirty);
    }

    @Override
    public void onUndoStateChanged(boolean hasUndoOperation) {
    }

    @Override
    public void onRedoStateChanged(boolean flag) {
        if (flag == colorFlag.get())
            return;

        colorFlag.set(flag);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Visibility is forwarded only while highlight, underline or strikethrough is on.
        if (!isTextMarkupActive()) {
            return;
        }
        visibilityData.setValue(visible);
    }

    @Override
    public void onAnnotationFinished() {
        updateData.setValue(true);
    }

    @Override
    public void onActionCancelled() {
        // Repeats the click for currentState's tool, toggling it; after a deselect the type is -1
        // and nothing happens.
        switch (currentState.toolType) {
            case 0:
                onNoteClick(null);
                break;
            case 1:
                onInkClick(null);
                break;
            case 2:
                onHighlightClick(null);
                break;
            case 3:
                onUnderlineClick(null);
                break;
            case 4:
                onStrikethroughClick(null);
                break;
            case 5:
                onTypewriterClick(null);
                break;
            default:
                // Unrecognized type. Do nothing.
                break;
        }
    }

    /**
     * Turns any active eraser off by repeating its click, each still subject to the logic's onKey
     * result.
     */
    public void restoreEraserState() {
        if (eraserFlag.get()) {
            onEraserClick(null);
        }

        if (inkEraserFlag.get()) {
            onInkEraserClick(null);
        }
    }

    /**
     * Keep the current tool information.
     */
    class ToolState {
        /**
         * -1 means no tool; handlers publish 0 to 5.
         */
        int toolType;
        /**
         * Non-null only when set by onAnnotationDone; reset clears it.
         */
        AnnotationConfig config;
        boolean deselecting;

        ToolState() {
            this(-1);
        }

        public ToolState(int toolType) {
            this(toolType, null);
        }

        public ToolState(int toolType, AnnotationConfig config) {
            this.toolType = toolType;
            this.config = config;
        }

        private void reset() {
            toolType = -1;
            config = null;
        }
    }
}
