/*
 * Builds the whole bar in code as a horizontal LinearLayout: a back button, a title and a hidden
 * search box that share the stretch weight, four square icon buttons, a text button and an action
 * button, most of them hidden until configured. Every button click except the title's goes through
 * dispatch, and forward wraps a per-button listener so that it takes the same path. XML attributes
 * are applied at the end of construction through the same setters used at run time. Edits in the
 * search box are passed to one optional text listener.
 */
package cn.norvavio.pdf.share.ui.widgets.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.R;

/**
 * Title bar used across the app: a back button on the left, a title (or a search box in search
 * mode), up to four icon buttons, a text button and an action button on the right.
 * <p>
 * A button with its own listener reports to it; otherwise its click goes to the toolbar-wide
 * listener set with setOnToolbarClickListener, which receives the clicked view.
 */
public class KSToolbar extends LinearLayout {

    /** Click on the left (back) button, or on any button when set toolbar-wide. */
    public interface OnToolbarClickListener extends View.OnClickListener {
    }

    /**
     * Adds no methods; these subtypes give the binding adapters and setters distinct parameter
     * types.
     */
    public interface OnToolbarMenuClickListener extends View.OnClickListener {
    }

    public interface OnMenuClickListener extends View.OnClickListener {
    }

    public interface OnActionClickListener extends View.OnClickListener {
    }

    public interface OnRightButtonOneClickListener extends View.OnClickListener {
    }

    /** Receives every edit of the search box. */
    public interface OnTextChangedListener {
        /**
         * Arguments are the same as those of TextWatcher.onTextChanged.
         */
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface SearchTextListener extends OnTextChangedListener {
    }

    private final ImageView leftButton;
    private final TextView titleView;
    private final EditText editText;
    private final ImageView rightButtonOne;
    private final ImageView rightButtonTwo;
    private final ImageView rightButtonThree;
    private final ImageView rightButtonFour;
    private final TextView rightTextView;
    private final TextView actionView;

    /**
     * Fallback for any button whose own listener is null.
     */
    private View.OnClickListener toolbarClickListener;
    private View.OnClickListener leftClickListener;
    /**
     * Own listener of the text button.
     */
    private View.OnClickListener menuClickListener;
    private OnTextChangedListener textChangedListener;

    public KSToolbar(Context context) {
        this(context, null);
    }

    public KSToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Keeps a background given by XML or style and turns white only when none was set.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // E.g. at density 2.0 buttons are 96px square with 24px padding.
        int buttonSize = dp(48);
        int padding = dp(12);

        leftButton = new ImageView(context);
        leftButton.setId(R.id.toolbar_left_button);
        leftButton.setPadding(padding, padding, padding, padding);
        leftButton.setImageResource(R.drawable.public_toolbar_back);
        addView(leftButton, new LayoutParams(buttonSize, buttonSize));

        titleView = new TextView(context);
        titleView.setId(R.id.toolbar_title);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(dp(4), 0, dp(4), 0);
        // Zero width with weight 1 takes the space left over; the search box has the same weight
        // but is GONE unless search mode is on.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        editText = new EditText(context);
        editText.setId(R.id.toolbar_search_edit);
        editText.setSingleLine(true);
        editText.setVisibility(GONE);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightButtonOne = createIconButton(R.id.toolbar_right_button_one, padding, buttonSize);
        // The search icon is the default image of the first button, which starts hidden.
        rightButtonOne.setImageResource(R.drawable.public_toolbar_search);
        rightButtonOne.setVisibility(GONE);
        rightButtonTwo = createIconButton(R.id.toolbar_right_button_two, padding, buttonSize);
        rightButtonThree = createIconButton(R.id.toolbar_right_button_three, padding, buttonSize);
        rightButtonFour = createIconButton(R.id.toolbar_right_button_four, padding, buttonSize);

        // The order of addView calls fixes the order from left to right, so these two sit after
        // the four icons.
        rightTextView = createTextButton(R.id.toolbar_right_text, padding);
        actionView = createTextButton(R.id.toolbar_action, padding);

        // The field is read at click time, so setOnLeftButtonClickListener works before or after
        // this.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(leftClickListener, v);
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(menuClickListener, v);
            }
        });
        // Until a per-button setter replaces it, this sends clicks on the icons and the action
        // button to the toolbar-wide listener.
        OnClickListener fallback = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(null, v);
            }
        };
        rightButtonOne.setOnClickListener(fallback);
        rightButtonTwo.setOnClickListener(fallback);
        rightButtonThree.setOnClickListener(fallback);
        rightButtonFour.setOnClickListener(fallback);
        actionView.setOnClickListener(fallback);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KSToolbar);
            setTitle(a.getString(R.styleable.KSToolbar_ks_title));
            // The back button shows unless the attribute turns it off.
            setLeftButtonClickEnabled(a.getBoolean(R.styleable.KSToolbar_ks_showLeftButton, true));
            setShowSearchIcon(a.getBoolean(R.styleable.KSToolbar_ks_showSearchIcon, false));
            // A custom first icon replaces the search icon and shows the button even when
            // ks_showSearchIcon is false.
            Drawable icon = a.getDrawable(R.styleable.KSToolbar_ks_rightIconOne);
            if (icon != null) {
                rightButtonOne.setImageDrawable(icon);
                rightButtonOne.setVisibility(VISIBLE);
            }
            setRightButtonText(a.getString(R.styleable.KSToolbar_ks_rightText));
            setActionText(a.getString(R.styleable.KSToolbar_ks_actionText));
            // Search mode swaps the title for the edit box.
            if (a.getBoolean(R.styleable.KSToolbar_ks_searchMode, false)) {
                titleView.setVisibility(GONE);
                editText.setVisibility(VISIBLE);
                editText.setHint(a.getString(R.styleable.KSToolbar_ks_searchHint));
            }
            a.recycle();
        }
    }

    private ImageView createIconButton(int id, int padding, int size) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(size, size));
        return view;
    }

    private TextView createTextButton(int id, int padding) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.BLACK);
        view.setPadding(padding, 0, padding, 0);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 4dp at density 1.375 is 5.5 and becomes 6.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * If the button has no listener and no toolbar-wide one is set, the click is dropped.
     */
    private void dispatch(@Nullable View.OnClickListener own, View v) {
        if (own != null) {
            own.onClick(v);
        } else if (toolbarClickListener != null) {
            toolbarClickListener.onClick(v);
        }
    }

    /**
     * A null listener gives the same fallback behavior the buttons start with.
     */
    private static OnClickListener forward(final View.OnClickListener listener, final KSToolbar toolbar) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.dispatch(listener, v);
            }
        };
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    /** Receives every click that the clicked button has no own listener for. */
    public void setOnToolbarClickListener(@Nullable View.OnClickListener listener) {
        this.toolbarClickListener = listener;
    }

    public void setOnLeftButtonClickListener(@Nullable OnToolbarClickListener listener) {
        this.leftClickListener = listener;
    }

    /** When false the back button is hidden and takes no clicks. */
    public void setLeftButtonClickEnabled(boolean enabled) {
        // A disabled view gets no clicks, and GONE frees its space so the title moves left.
        leftButton.setEnabled(enabled);
        leftButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnTitleEventListener(@Nullable View.OnClickListener listener) {
        // Set straight on the title, so title clicks never reach the toolbar-wide listener.
        titleView.setOnClickListener(listener);
    }

    public void setOnRightButtonOneClickListener(@Nullable OnRightButtonOneClickListener listener) {
        rightButtonOne.setOnClickListener(forward(listener, this));
        // A null listener leaves the visibility as it is and restores the fallback.
        if (listener != null) {
            rightButtonOne.setVisibility(VISIBLE);
        }
    }

    public void setOnRightButtonTwoClickListener(@Nullable View.OnClickListener listener) {
        // Buttons two and three are shown only through setRightButtonIconTwo and
        // setRightButtonIconThree.
        rightButtonTwo.setOnClickListener(forward(listener, this));
    }

    public void setOnRightButtonThreeClickListener(@Nullable View.OnClickListener listener) {
        rightButtonThree.setOnClickListener(forward(listener, this));
    }

    public void setOnRightButtonFourClickListener(@Nullable View.OnClickListener listener) {
        rightButtonFour.setOnClickListener(forward(listener, this));
        if (listener != null) {
            rightButtonFour.setVisibility(VISIBLE);
        }
    }

    public void setRightButtonIconTwo(@Nullable Drawable icon) {
        rightButtonTwo.setImageDrawable(icon);
        rightButtonTwo.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setRightButtonIconThree(@Nullable Drawable icon) {
        rightButtonThree.setImageDrawable(icon);
        rightButtonThree.setVisibility(icon == null ? GONE : VISIBLE);
    }

    /** The first right button carries the search icon. */
    public void setShowSearchIcon(boolean show) {
        // Changes only visibility; if ks_rightIconOne replaced the image, that image is what
        // shows.
        rightButtonOne.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSearchIconVisibility(boolean visible) {
        setShowSearchIcon(visible);
    }

    /** An empty text hides the text button. */
    public void setRightButtonText(@Nullable CharSequence text) {
        rightTextView.setText(text);
        // Null or empty text hides the button.
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnRightButtonTextClickListener(@Nullable View.OnClickListener listener) {
        // Read by the text button's handler at click time.
        this.menuClickListener = listener;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Reached only through the ks_actionText attribute.
     */
    private void setActionText(@Nullable CharSequence text) {
        actionView.setText(text);
        actionView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnActionClickListener(@Nullable OnActionClickListener listener) {
        actionView.setOnClickListener(forward(listener, this));
    }

    public void setActionEnabled(boolean enabled) {
        actionView.setEnabled(enabled);
        // Dimmed to 40% opacity while disabled, when it also takes no clicks.
        actionView.setAlpha(enabled ? 1f : 0.4f);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnTextChangedListener(@Nullable OnTextChangedListener listener) {
        // Replaces any earlier listener; null stops forwarding.
        this.textChangedListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
