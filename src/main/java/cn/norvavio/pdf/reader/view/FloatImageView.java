/*
 * Shows one drawable resource in two tinted copies and switches between them on selection. The
 * constructors all end in loadAttributes, which builds both copies from the pic_drawable
 * attribute. The overridden setSelected then shows the text_hint_color copy when selected and the
 * text_color copy otherwise.
 */
package cn.norvavio.pdf.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.share.util.DisplayUtils;

public class FloatImageView extends AppCompatImageView {
    /**
     * Resource id from pic_drawable, or -1 when the attribute is absent; -1 turns off all drawable
     * swapping.
     */
    private int picResId;
    public Drawable selectedDrawable;
    private Drawable normalDrawable;


    public FloatImageView(Context context) {
        this(context, null);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FloatImageView, defStyleAttr, 0);
        if (a != null) {
            picResId = a.getResourceId(R.styleable.FloatImageView_pic_drawable, -1);
            a.recycle();
        }
        // Each copy is loaded and mutated separately, so tinting one leaves the other and the
        // shared resource drawable unchanged.
        if (picResId != -1) {
            normalDrawable = DisplayUtils.tintDrawable(getContext(),getContext().getResources().getDrawable(picResId).mutate(), R.color.text_color);
            selectedDrawable = DisplayUtils.tintDrawable(getContext(),getContext().getResources().getDrawable(picResId).mutate(), R.color.text_hint_color);
        }
        // Runs setSelected during construction so the tinted normal drawable is shown from the
        // start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // With no pic_drawable both copies stay null, so the guard keeps any image set by other
        // means.
        if (picResId != -1) {
            setImageDrawable(selected ? selectedDrawable : normalDrawable);
        }
    }
}
