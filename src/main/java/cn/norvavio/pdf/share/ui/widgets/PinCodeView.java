/*
 * Hides the EditText's own rendering and draws six stroked boxes instead, with a dot in each box
 * that holds a typed digit; a TextWatcher redraws on every edit and reports to the listener. The
 * input type and a length filter limit input to six numeric password characters.
 */
package cn.norvavio.pdf.share.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

/**
 * Input for a six-digit PIN drawn as six boxes, each showing a dot once filled. The listener hears
 * every change and, once all six digits are in, the finished PIN.
 */
public class PinCodeView extends AppCompatEditText {
    private static final int LENGTH = 6;

    /**
     * Implement either naming of the two callbacks; the other one is forwarded to it.
     */
    public interface TextFinishListener {
        /**
         * The default forwards to onTextChange, so overriding either name works; overriding
         * neither does nothing.
         */
        default void onTextChanged(String pin) {
            onTextChange(pin);
        }

        default void onTextChange(String pin) {
        }

        /**
         * The same forwarding for the finished PIN.
         */
        default void onTextFinished(String pin) {
            onTextFinish(pin);
        }

        default void onTextFinish(String pin) {
        }
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private TextFinishListener listener;

    public PinCodeView(Context context) {
        this(context, null);
    }

    public PinCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps the text at six characters, so longer pasted or set text is cut.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // Transparent text, no cursor and no background keep the EditText's own look from showing
        // behind the boxes.
        setTextColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 1dp wide, converted to pixels.
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The redraw happens before the listener check, so the dots update even without a
                // listener.
                invalidate();
                if (listener == null) {
                    return;
                }
                String pin = s.toString();
                listener.onTextChanged(pin);
                // Fires each time an edit leaves exactly six digits, including a setText of a full
                // PIN; clear() reports an empty string through onTextChanged.
                if (pin.length() == LENGTH) {
                    listener.onTextFinished(pin);
                }
            }
        });
    }

    public void setOnTextFinishListener(TextFinishListener listener) {
        this.listener = listener;
    }

    public String getPwdText() {
        // Returns an empty string instead of null.
        return getText() == null ? "" : getText().toString();
    }

    public void clear() {
        setText("");
    }

    public void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the boxes and dots appear. The box side is the
        // smaller of an equal share of the width after five 8dp gaps and the full height; e.g.
        // density 2, width 600, height 80: gap 16, (600-80)/6 = 86.7, so the side is 80.
        float gap = 8 * getResources().getDisplayMetrics().density;
        float size = Math.min((getWidth() - gap * (LENGTH - 1)) / LENGTH, getHeight());
        if (size <= 0) {
            return;
        }
        // Boxes are centered vertically and start at the left edge, with spare width left on the
        // right; in the example the last box ends at 560 of 600.
        float top = (getHeight() - size) / 2f;
        int filled = getPwdText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (size + gap);
            box.set(left, top, left + size, top + size);
            canvas.drawRect(box, boxPaint);
            if (i < filled) {
                canvas.drawCircle(box.centerX(), box.centerY(), size / 6f, dotPaint);
            }
        }
    }
}
