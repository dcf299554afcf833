/*
 * A single profile row: a label on the left and a right-aligned FillEditText, built in code from
 * styleable attributes read in the constructor. The row takes every touch for itself and answers a
 * click by focusing the field and raising the keyboard. key, set from eu_key or through setKey, is
 * what setRequestFousValue compares to decide whether this row takes focus.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.util.DisplayUtils;

public class EditUserRelativeLayout extends RelativeLayout {

    private AppCompatTextView textView;
    private FillEditText fillEditText;
    private String key;
    private String value;
    private int inputType;
    private int maxLength;

    public EditUserRelativeLayout(Context context) {
        this(context, null);
    }

    public EditUserRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditUserRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.EditUserRelativeLayout, defStyleAttr, 0);
        // Defaults are inputType 1 and maxLength 50.
        key = typedArray.getString(R.styleable.EditUserRelativeLayout_eu_key);
        value = typedArray.getString(R.styleable.EditUserRelativeLayout_eu_value);
        inputType = typedArray.getInt(R.styleable.EditUserRelativeLayout_eu_input_type, 1);
        maxLength = typedArray.getInt(R.styleable.EditUserRelativeLayout_eu_max_length, 50);
        typedArray.getBoolean(R.styleable.EditUserRelativeLayout_eu_line, false);
        typedArray.recycle();

        // Must follow the attribute reads, since buildViews uses key, value, inputType and
        // maxLength.
        setupView();
    }

    private void setupView() {
        setMinimumHeight(DisplayUtils.dpToPxInt(getContext(), 52));
        setPadding(DisplayUtils.dpToPxInt(getContext(), 16), 0, DisplayUtils.dpToPxInt(getContext(), 16), 0);
        setClickable(true);
        setFocusable(true);
        // Clears any children so the row holds only the two views built below.
        removeAllViews();
        buildViews();

        setOnClickListener(view -> focusEditText());
    }

    private void focusEditText() {
        fillEditText.focusAndShowKeyboard();
    }

    private void buildViews() {
        textView = new AppCompatTextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.third_color));
        textView.setTextSize(14);
        textView.setText(key);

        fillEditText = new FillEditText(getContext());
        fillEditText.setTextSize(14);
        fillEditText.setMinWidth(DisplayUtils.dpToPxInt(getContext(), 10));
        fillEditText.setMaxWidth(DisplayUtils.dpToPxInt(getContext(), 240));
        fillEditText.setBackground(null);
        // With the default maxLength of 50, both typed and set text stop at 50 characters.
        fillEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        fillEditText.setGravity(Gravity.END);
        fillEditText.setSingleLine(true);
        // These two calls must come after setSingleLine, which sets one line and horizontal
        // scrolling. They override both, so long text can wrap.
        fillEditText.setHorizontallyScrolling(false);
        fillEditText.setMaxLines(Integer.MAX_VALUE);
        fillEditText.setTextColor(getResources().getColor(R.color.third_color));
        fillEditText.setInputType(inputType);
        fillEditText.setText(value);

        RelativeLayout.LayoutParams textViewParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(textViewParams);

        LayoutParams params =
                new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        fillEditText.setLayoutParams(params);
        addView(fillEditText);
        // Added after the field, so the label is drawn above it wherever the two overlap.
        addView(textView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this row, so the field is never touched directly
        // and gets focus only through the click listener.
        return true;
    }

    /**
     * Updates only the key used for focus matching; the visible label text is set separately
     * through getTextView.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public FillEditText getFillEditText() {
        return fillEditText;
    }

    public AppCompatTextView getTextView() {
        return textView;
    }

    public void setRequestFousValue(String focusValue) {
        if (TextUtils.isEmpty(focusValue)) {
            return;
        }

        // Exact, case-sensitive match against the key.
        if (focusValue.equals(key)) {
            focusEditText();
        }
    }
}
