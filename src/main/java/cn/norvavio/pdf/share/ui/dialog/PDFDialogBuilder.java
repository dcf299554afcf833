/*
 * Collects dialog settings in fields and applies them in two stages: create() builds the input row
 * from the input fields and sets it as the dialog view, then show() colors the window, title,
 * message and buttons and rewires the input buttons. The input views are made lazily by
 * ensureInputViews and shared by create() and every InputClickListener registered through
 * setInputButton, so a listener reads the same views the dialog shows. Setting input text or an
 * input button turns the input on. Call show() on this builder, not on the dialog returned by
 * create(), or the colors and input button wiring are skipped.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.method.KeyListener;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * AlertDialog builder of the app. Besides the plain dialog it can hold one text input: the text
 * entered reaches an InputClickListener given as a button listener, which closes the dialog itself,
 * so that a refused entry keeps it open. Colors set here are applied once the dialog is shown.
 */
public class PDFDialogBuilder extends AlertDialog.Builder {
    private boolean inputEnabled;
    private CharSequence inputText;
    private CharSequence inputHint;
    private boolean selectAll;
    private boolean showKeyboard;
    private InputFilter[] inputFilters;
    /**
     * -1 marks unset: create() applies inputType and imeOptions only when they are not negative,
     * leaving the EditText's defaults otherwise.
     */
    private int inputType = -1;
    private int imeOptions = -1;
    private KeyListener keyListener;
    /**
     * Null means unset, so the theme's colors stay; setDefaultStyle resets both to null.
     */
    private Integer backgroundColor;
    private Integer textColor;
    /**
     * Maps a DialogInterface.BUTTON_* id to a color resource id; the resource is resolved to a
     * color only in show().
     */
    private final SparseIntArray buttonColors = new SparseIntArray();
    /**
     * Buttons whose clicks go to an InputClickListener, keyed by DialogInterface.BUTTON_* id;
     * show() installs these handlers on the real buttons.
     */
    private final SparseArray<InputClickListener> inputButtons = new SparseArray<>();
    /**
     * Created at most once by ensureInputViews and reused afterwards, so listeners and create()
     * work on the same view pair.
     */
    private TextInputLayout inputLayout;
    private TextInputEditText inputEditText;

    public PDFDialogBuilder(@NonNull Context context) {
        super(context);
    }

    public PDFDialogBuilder(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public PDFDialogBuilder setTitle(@StringRes int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public PDFDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public PDFDialogBuilder setTitleRes(@StringRes int titleId) {
        return setTitle(titleId);
    }

    @Override
    public PDFDialogBuilder setMessage(@StringRes int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public PDFDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public PDFDialogBuilder setIcon(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    @Override
    public PDFDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public PDFDialogBuilder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public PDFDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    /** Positive button that receives the input text. */
    public PDFDialogBuilder setPositiveButton(CharSequence text, InputClickListener listener) {
        return setInputButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    /** Button that receives the input text; which is one of DialogInterface.BUTTON_*. */
    public PDFDialogBuilder setPositiveButton(CharSequence text, InputClickListener listener, int which) {
        return setInputButton(which, text, listener);
    }

    public PDFDialogBuilder setInputPositiveButton(CharSequence text, InputClickListener listener) {
        return setInputButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public PDFDialogBuilder setPositiveInputButton(CharSequence text, InputClickListener listener, int which) {
        return setInputButton(which, text, listener);
    }

    @Override
    public PDFDialogBuilder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public PDFDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public PDFDialogBuilder setNegativeButtonRes(@StringRes int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    /** Single-choice list with the item at checkedItem selected. */
    public PDFDialogBuilder setItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        // Uses single-choice items rather than plain items, so checkedItem shows as a radio
        // selection; -1 checks nothing.
        super.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    @Override
    public PDFDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    @Override
    public PDFDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    /** Called when the dialog is closed with back or an outside tap. */
    public PDFDialogBuilder setOnCloseListener(DialogInterface.OnCancelListener listener) {
        return setOnCancelListener(listener);
    }

    public PDFDialogBuilder enableInput() {
        inputEnabled = true;
        return this;
    }

    /** Prefills the input; selectAll selects the whole text so typing replaces it. */
    public PDFDialogBuilder setInputText(CharSequence text, boolean selectAll) {
        // Setting text turns the input on even for null text, which then leaves the field empty.
        inputEnabled = true;
        this.inputText = text;
        this.selectAll = selectAll;
        return this;
    }

    public PDFDialogBuilder setInput(CharSequence text, boolean selectAll) {
        return setInputText(text, selectAll);
    }

    public PDFDialogBuilder setInput(CharSequence text, CharSequence hint) {
        // Turns selectAll off and leaves showKeyboard as it was.
        setInputText(text, false);
        this.inputHint = hint;
        return this;
    }

    public PDFDialogBuilder setInput(CharSequence text, CharSequence hint, boolean selectAll, boolean showKeyboard) {
        setInputText(text, selectAll);
        this.inputHint = hint;
        this.showKeyboard = showKeyboard;
        return this;
    }

    public PDFDialogBuilder setEditText(CharSequence text, CharSequence hint) {
        return setInput(text, hint);
    }

    public PDFDialogBuilder setEditText(CharSequence text, CharSequence hint, boolean selectAll, boolean showKeyboard) {
        return setInput(text, hint, selectAll, showKeyboard);
    }

    /**
     * In create() the array replaces every filter of the EditText; null keeps its defaults.
     */
    public PDFDialogBuilder setInputFilters(InputFilter[] filters) {
        this.inputFilters = filters;
        return this;
    }

    /** InputType, EditorInfo IME action and key listener of the input. */
    public PDFDialogBuilder setInputType(int inputType, int imeOptions, KeyListener keyListener) {
        this.inputType = inputType;
        this.imeOptions = imeOptions;
        this.keyListener = keyListener;
        return this;
    }

    public PDFDialogBuilder setShowSoftInput(boolean show) {
        this.showKeyboard = show;
        return this;
    }

    public PDFDialogBuilder setAutoShowKeyboard(boolean show) {
        return setShowSoftInput(show);
    }

    public PDFDialogBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public PDFDialogBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Text color (a color resource) of the button which (DialogInterface.BUTTON_*). */
    public PDFDialogBuilder setButtonTextColor(int which, @ColorRes int colorRes) {
        // A later call for the same button replaces the earlier color.
        buttonColors.put(which, colorRes);
        return this;
    }

    /** Drops custom colors, back to the dialog theme's look. */
    public PDFDialogBuilder setDefaultStyle() {
        // Input settings and button listeners are left untouched.
        backgroundColor = null;
        textColor = null;
        buttonColors.clear();
        return this;
    }

    /**
     * Registers the listener before the dialog exists: it gets the shared input views now and is
     * stored for show(). The listener is also passed to AlertDialog.Builder as a
     * DialogInterface.OnClickListener, and show() then replaces the button's click handling. A
     * null listener only sets a button with no handler, yet the input is still turned on.
     */
    private PDFDialogBuilder setInputButton(int which, CharSequence text, InputClickListener listener) {
        inputEnabled = true;
        if (listener != null) {
            ensureInputViews();
            listener.setInput(inputLayout, inputEditText);
            inputButtons.put(which, listener);
        }
        // Any which other than NEGATIVE or NEUTRAL, including unknown values, becomes the positive
        // button.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            super.setNegativeButton(text, listener);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            super.setNeutralButton(text, listener);
        } else {
            super.setPositiveButton(text, listener);
        }
        return this;
    }

    private void ensureInputViews() {
        // The early return keeps the first views, which listeners may already hold.
        if (inputLayout != null) {
            return;
        }
        Context context = getContext();
        inputLayout = new TextInputLayout(context);
        inputEditText = new TextInputEditText(context);
        // Keeps the entry on one line.
        inputEditText.setSingleLine(true);
        inputLayout.addView(inputEditText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public AlertDialog create() {
        // Runs on every create(), so settings changed between calls are applied to the same reused
        // views.
        if (inputEnabled) {
            ensureInputViews();
            if (inputText != null) {
                inputEditText.setText(inputText);
            }
            if (inputHint != null) {
                inputLayout.setHint(inputHint);
            }
            if (inputFilters != null) {
                inputEditText.setFilters(inputFilters);
            }
            if (inputType >= 0) {
                inputEditText.setInputType(inputType);
            }
            if (imeOptions >= 0) {
                inputEditText.setImeOptions(imeOptions);
            }
            if (keyListener != null) {
                inputEditText.setKeyListener(keyListener);
            }
            // textColor also colors the typed text, while show() handles the title and message.
            if (textColor != null) {
                inputEditText.setTextColor(textColor);
            }
            // selectAll highlights the whole text so typing replaces it; otherwise the cursor goes
            // to the end, e.g. a prefilled "report.pdf" puts it at 10.
            if (selectAll) {
                inputEditText.selectAll();
            } else if (inputEditText.getText() != null) {
                inputEditText.setSelection(inputEditText.getText().length());
            }
            // A view can have only one parent, so the input is wrapped once; on a later create()
            // the container already given to setView is kept.
            if (inputLayout.getParent() == null) {
                FrameLayout container = new FrameLayout(getContext());
                // 20dp padding at the sides, 10dp on top and none at the bottom; at density 2.0
                // that is 40px at the sides and 20px on top.
                int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
                container.setPadding(padding, padding / 2, padding, 0);
                container.addView(inputLayout);
                setView(container);
            }
        }
        AlertDialog dialog = super.create();
        // The soft input mode is set on the created window before it shows, so the keyboard opens
        // with the dialog.
        if (inputEnabled && showKeyboard && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    @Override
    public AlertDialog show() {
        // super.show() runs create() and shows the dialog; the title, message and buttons are
        // looked up only afterwards, once the dialog's views exist.
        AlertDialog dialog = super.show();
        if (backgroundColor != null && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setBackgroundColor(backgroundColor);
        }
        if (textColor != null) {
            // The title is found by the app's R.id.alertTitle and the message by
            // android.R.id.message; a view that is missing or not a TextView is skipped.
            View title = dialog.findViewById(cn.norvavio.pdf.share.R.id.alertTitle);
            if (title instanceof TextView) {
                ((TextView) title).setTextColor(textColor);
            }
            View message = dialog.findViewById(android.R.id.message);
            if (message instanceof TextView) {
                ((TextView) message).setTextColor(textColor);
            }
        }
        for (int i = 0; i < buttonColors.size(); i++) {
            Button button = dialog.getButton(buttonColors.keyAt(i));
            if (button != null) {
                // The color resource id is resolved against the builder's context here.
                button.setTextColor(ContextCompat.getColor(getContext(), buttonColors.valueAt(i)));
            }
        }
        // Replacing each button's View.OnClickListener bypasses AlertDialog's own button handler,
        // which dismisses after calling its listener; the InputClickListener gets the dialog and
        // which directly, and the dialog stays up unless the listener dismisses it.
        for (int i = 0; i < inputButtons.size(); i++) {
            int which = inputButtons.keyAt(i);
            InputClickListener listener = inputButtons.valueAt(i);
            dialog.getButton(which).setOnClickListener(v -> listener.onClick(dialog, which));
        }
        if (inputEnabled && showKeyboard && inputEditText != null) {
            // Focus goes to the input so the ALWAYS_VISIBLE soft input set in create() has a field
            // to type into.
            inputEditText.requestFocus();
        }
        return dialog;
    }
}
