/*
 * Builds a row of a text label and a right-aligned FillEditText from XML attributes. The
 * constructor reads the label, input type and maximum length, then buildViews creates and lays out
 * both children and wires taps to focus the field and raise the keyboard. getText, setText and
 * disableEditing act on the edit field created there.
 */
package cn.norvavio.pdf.fillsign.main.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.util.DensityUtil;

/**
 * A label with a right-aligned {@link FillEditText}.
 */
public class FillRelativeLayout extends RelativeLayout {

    private int maxLength;
    /**
     * Read from the ui_input_type attribute, with a default of 2; only the value 1 changes
     * anything, switching the field to phone input, and any other value keeps the default text
     * input.
     */
    private int inputType = 2;
    private String label;
    private FillEditText editText;

    public FillRelativeLayout(Context context) {
        this(context, null);
    }

    public FillRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init styles
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.user_info_subtitle, defStyleAttr,
                0);
        label = array.getString(R.styleable.user_info_subtitle_ui_subtitle);
        inputType = array.getInt(R.styleable.user_info_subtitle_ui_input_type, 2);
        // Without this attribute the field accepts at most 50 characters, enforced below by a
        // LengthFilter.
        maxLength = array.getInteger(R.styleable.user_info_subtitle_ui_max_length, 50);
        array.recycle();

        buildViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildViews() {
        // clean up views
        this.removeAllViews();

        // nothing to build without a label
        if (TextUtils.isEmpty(label)) {
            // With no label the method returns before editText is created, leaving it null;
            // getText checks for that and returns null.
            return;
        }

        // create subtitle field
        AppCompatTextView tvLabel = new AppCompatTextView(getContext());
        tvLabel.setTextColor(getResources().getColor(R.color.text_color));
        tvLabel.setTextSize(14);
        tvLabel.setText(label);

        // init content edit
        editText = new FillEditText(getContext());
        editText.setTextSize(14);
        editText.setMinWidth(DensityUtil.dp2px(getContext(), 10));
        editText.setMaxWidth(DensityUtil.dp2px(getContext(), 250));
        editText.setBackground(null);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setGravity(Gravity.END);
        // setSingleLine also turns line breaks into spaces; the two calls after it undo its
        // horizontal scrolling and one-line limit, so long input wraps within the 250dp maximum
        // width.
        editText.setSingleLine(true);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(Integer.MAX_VALUE);
        editText.setTextColor(getResources().getColor(R.color.text_color));
        if (inputType == 1) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        // edit constraints
        LayoutParams lpfTitle = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // The label is vertically centred at the left; the field is pinned to the right edge and
        // also centred vertically.
        lpfTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        tvLabel.setLayoutParams(lpfTitle);

        LayoutParams lpfContent = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        lpfContent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpfContent.addRule(RelativeLayout.CENTER_VERTICAL);
        editText.setLayoutParams(lpfContent);

        // add views
        this.addView(editText);
        this.addView(tvLabel);

        // listen to touch
        this.setOnClickListener(v -> {
            // Tapping anywhere on the row focuses the field, opens the keyboard and places the
            // cursor after the last character, for example at index 5 for "hello".
            showKeyboard();
            editText.setSelection(editText.getEditableText().toString().length());
        });
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showKeyboard();
            }
            // Returning false lets the edit text still handle the touch itself, so normal cursor
            // placement goes on after the keyboard is requested.
            return false;
        });
    }

    private void showKeyboard() {
        // Focusability is restored before requestFocus, because requestFocus has no effect on a
        // view that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setCursorVisible(true);

        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 禁止编辑
     */
    public void disableEditing() {
        // Turns off focus only; the text still shows, and setText can still change it.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Get current input text
     *
     * @return A string object to specify current input text
     */
    public String getText() {
        return editText == null ? null : editText.getText().toString();
    }

    /**
     * Set text to input edittext field.
     *
     * @param text The text to be set.
     */
    public void setText(String text) {
        editText.setText(text);
    }

}
