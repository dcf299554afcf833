/*
 * Settings row with a title, a tip and a switch. The title and tip strings are read from XML
 * attributes in the constructor. The child views are inflated and filled only when onFinishInflate
 * runs, so the switch exists only for views inflated from XML.
 */
package cn.norvavio.pdf.document.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;

public class SettingSwitchLayout extends RelativeLayout {
    private String title;
    private String tip;
    protected SwitchCompat switchCompat;

    public SettingSwitchLayout(Context context) {
        this(context, null);
    }

    public SettingSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SettingSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before the children exist, and kept in fields until onFinishInflate
        // can apply them.
        this.readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Uses the SettingSwitchLayout styleable with defStyleAttr and no default style resource;
        // a missing title or tip attribute gives null.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.SettingSwitchLayout, defStyleAttr, 0);
        this.title = typedArray.getString(R.styleable.SettingSwitchLayout_title);
        this.tip = typedArray.getString(R.styleable.SettingSwitchLayout_tip);
        // Returns the TypedArray to the framework; it must not be read after this.
        typedArray.recycle();
    }

    public boolean getCheck() {
        // Requires onFinishInflate to have run, since switchCompat is null before then.
        return this.switchCompat.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot true, the layout becomes a child of this RelativeLayout and the
        // returned view is this layout itself, so the findViewById calls search the new children.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.activity_setting_switch_layout, this, true);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView tipView = view.findViewById(R.id.tv_tip);
        this.switchCompat = view.findViewById(R.id.switch_btn);
        titleView.setText(this.title);
        tipView.setText(this.tip);
    }

    public void setCheck(boolean check) {
        // Skips calls made before inflation and values the switch already has, so setChecked runs
        // only on a real change.
        if (this.switchCompat != null && this.switchCompat.isChecked() != check) {
            this.switchCompat.setChecked(check);
        }
    }
}
