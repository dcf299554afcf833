package cn.norvavio.pdf.reader.shell.toolbar.panel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.norvavio.pdf.reader.R;

/**
 * One panel of the float bar. It inflates its content layout with data binding, and its trigger
 * is the bar button that opens it.
 */
public class PanelView extends FrameLayout {

    private final int triggerViewId;
    private ViewDataBinding viewDataBinding;

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanelView);
        triggerViewId = a.getResourceId(R.styleable.PanelView_panel_trigger, NO_ID);
        int layout = a.getResourceId(R.styleable.PanelView_panel_layout, 0);
        a.recycle();
        if (layout != 0) {
            viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, this, true);
        }
    }

    public int getTriggerViewId() {
        return triggerViewId;
    }

    /**
     * The binding of the panel's content; null when no layout was given.
     */
    public ViewDataBinding getViewDataBinding() {
        return viewDataBinding;
    }
}
