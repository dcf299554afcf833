/*
 * Collects its child panels into a sparse array keyed by each panel's trigger view id once
 * inflation finishes, hiding every panel so none shows at first. A child that is not a PanelView
 * makes inflation fail with a RuntimeException. Other code reads the array through
 * getPanelSparseArray and shows or hides panels by trigger id.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.reader.shell.toolbar.panel.PanelEvent;

/**
 * Holds the panel views, keyed by the id of the view that triggers each of them.
 */
public class PanelContainer extends LinearLayout implements PanelEvent {
    private SparseArray<PanelView> panels;

    public PanelContainer(Context context) {
        this(context, null);
    }

    public PanelContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    /**
     * Builds a new array on every call, so calling it again after the children change drops stale
     * entries. If two panels share a trigger id, the later child replaces the earlier one in the
     * array, though both are hidden.
     */
    public void findPanels() {
        panels = new SparseArray<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (!(child instanceof PanelView)) {
                throw new RuntimeException("PanelContainer -- PanelContainer's child should be PanelView");
            }
            PanelView panel = (PanelView) child;
            panels.put(panel.getTriggerViewId(), panel);
            panel.setVisibility(GONE);
        }
    }

    /**
     * Returns null until findPanels has run, which onFinishInflate does.
     */
    public SparseArray<PanelView> getPanelSparseArray() {
        return panels;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached, so getChildCount sees every declared panel.
        findPanels();
    }
}
