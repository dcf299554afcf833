package cn.norvavio.pdf.fillsign.main.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;

import java.lang.reflect.Field;

/**
 * Edit text without divider line whose hint toggles with the focus state.
 *
 * @see FillRelativeLayout
 */
public class FillEditText extends AppCompatEditText {
    public FillEditText(Context context) {
        super(context);

        // Every constructor calls init, so the hint, cursor and focus listener are set however the
        // view is created.
        init();
    }

    public FillEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FillEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Sets the hint, the cursor drawable and a focus listener that updates the hint.
     */
    public void init() {
        this.setHint(getContext().getResources().getString(R.string.public_fill_sign_user_info_add));

        try {
            // Sets TextView's private cursor drawable field by reflection. If the field is missing
            // or inaccessible, the exception is ignored and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(this, R.drawable.edittext_color_cursor);
        } catch (Exception e) {
            // Do nothing.
        }

        // The hint is hidden while focused and shown again once focus leaves.
        this.setOnFocusChangeListener((v, hasFocus) ->
                this.setHint(getHintForFocus(hasFocus)));
    }

    /**
     * Swallows the enter key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of enter are consumed, so no newline is ever inserted.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Get hint string depending on whether the view has focus
     *
     * @param hasFocus True if the view has focus, otherwise false.
     */
    public String getHintForFocus(boolean hasFocus) {
        return hasFocus ? "" : getContext().getResources().getString(R.string.public_fill_sign_user_info_add);
    }


    /**
     * Moves the cursor to the end when there is no selection and resets a range selection on touch down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int oldSelectionStart = getSelectionStart();
        int oldSelectionEnd = getSelectionEnd();
        // A negative start or end means there is no cursor yet.
        if (oldSelectionStart < 0 || oldSelectionEnd < 0) {
            Selection.setSelection(getText(), getText().length());
        } else if (oldSelectionStart != oldSelectionEnd) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                Editable editable = getText();
                // Re-setting the same content drops the current range selection before the touch
                // is handled.
                setText(null); // clean up
                setText(editable);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
