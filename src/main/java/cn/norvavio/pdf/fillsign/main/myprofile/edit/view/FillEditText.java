/*
 * Edit field for a profile value. It shows a required-field hint only while unfocused, uses a
 * custom cursor drawable, swallows Enter, and offers focusAndShowKeyboard for parents that focus
 * it in code. Touches are preprocessed so the cursor starts at the end and a highlighted range is
 * dropped on touch down.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import java.lang.reflect.Field;

public class FillEditText extends AppCompatEditText {

    public FillEditText(Context context) {
        super(context);
        initView();
    }

    public FillEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FillEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getHintText(boolean hasFocus) {
        return hasFocus ? "" : getContext().getResources().getString(R.string.fill_sign_user_neccessary);
    }

    public void initView() {
        setHint(getContext().getResources().getString(R.string.fill_sign_user_neccessary));

        try {
            // The cursor drawable is set through a private TextView field by reflection; any
            // failure is ignored and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(this, R.drawable.auth_cursor);
        } catch (Exception ignored) {
        }
        
        setOnFocusChangeListener((view, hasFocus) -> {
            setHint(getHintText(hasFocus));
        });
    }

    public void focusAndShowKeyboard() {
        requestFocus();
        setCursorVisible(true);
        // Places the cursor after the last character, e.g. at 5 for "hello".
        setSelection(getEditableText().toString().length());
        // The keyboard request is posted to the main thread 100 ms later rather than shown at
        // once.
        MainThreadHandler.getInstance().postDelayed(() -> SoftKeyboardUtil.showSoftInput(FillEditText.this), 100);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both down and up Enter events, so Enter key events never insert a line break.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0 || end < 0) {// no selection yet: move the cursor to the end
            Selection.setSelection(getText(), getText().length());
        } else {
            if (start != end) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    Editable content = getText();
                    // Re-setting the text drops the highlighted range before the touch is handled,
                    // and fires any text watchers on each of the two calls.
                    setText(null);
                    setText(content);
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }
}
