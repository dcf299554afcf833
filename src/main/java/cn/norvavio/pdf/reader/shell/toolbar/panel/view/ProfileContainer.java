/*
 * Builds one row of two text views, a key at the start and a value on the right, with initial
 * texts read from styled attributes. The row takes every touch itself and reports a click as the
 * row view plus the current key and value texts. A data-binding adapter updates the value text
 * only when it differs from what is shown.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.DisplayUtils;

public class ProfileContainer extends RelativeLayout {
    private String keyText;
    private String valueText;
    private AppCompatTextView keyView;
    private AppCompatTextView valueView;
    private OnClickItemListener clickListener;

    public ProfileContainer(Context context) {
        this(context, null);
    }

    public ProfileContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resolves the key and value strings through the theme. When nothing sets them, getString
        // returns null, which buildViews turns into empty text.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.reader_user_info, defStyleAttr, 0);
        keyText = typedArray.getString(R.styleable.reader_user_info_key);
        valueText = typedArray.getString(R.styleable.reader_user_info_value);
        // A TypedArray must be recycled once its values are read; it is not used after this line.
        typedArray.recycle();
        initView();
    }

    private void buildViews() {
        keyView = new AppCompatTextView(getContext());
        LayoutParams keyParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyParams.addRule(RelativeLayout.CENTER_VERTICAL);
        keyView.setTextColor(getResources().getColor(R.color.text_color));
        keyView.setTextSize(14);
        keyView.setLayoutParams(keyParams);
        // A null or empty key attribute becomes an empty string.
        keyView.setText(TextUtils.isEmpty(keyText) ? "" : keyText);

        valueView = new AppCompatTextView(getContext());
        LayoutParams valueParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        valueParams.addRule(RelativeLayout.CENTER_VERTICAL);
        valueView.setTextSize(14);
        // The value is kept between 10 dp and 240 dp wide, right-aligned, and may wrap onto any
        // number of lines.
        valueView.setMinWidth(DisplayUtils.dpToPxInt(getContext(), 10));
        valueView.setMaxWidth(DisplayUtils.dpToPxInt(getContext(), 240));
        valueView.setGravity(Gravity.END);
        valueView.setMaxLines(Integer.MAX_VALUE);
        valueView.setLayoutParams(valueParams);
        valueView.setTextColor(getResources().getColor(R.color.text_color));
        // The hint shows whenever the value text is empty.
        valueView.setHint(getResources().getString(R.string.public_fill_sign_user_info_add));
        valueView.setText(TextUtils.isEmpty(valueText) ? "" : valueText);
        addView(keyView);
        addView(valueView);
    }

    @BindingAdapter("value")
    public static void bindValue(ProfileContainer container, String value) {
        if (null == container) {
            return;
        }
        // Compares against the text already shown, with null treated as an empty string. For
        // example, if the row shows "abc" and the bound value is "abc", the method returns without
        // calling setText. A null value on a row showing "abc" clears it to "".
        String source = null == container.getTextValue() ? "" : container.getTextValue().getText().toString();
        value = null == value ? "" : value;
        if (source.equals(value)) {
            return;
        }
        container.getTextValue().setText(value);
    }

    private void initView() {
        // Each row is at least 52 dp tall, with 16 dp of padding on both sides.
        setMinimumHeight(DisplayUtils.dpToPxInt(getContext(), 52));
        setPadding(DisplayUtils.dpToPxInt(getContext(), 16), 0, DisplayUtils.dpToPxInt(getContext(), 16), 0);
        // Clearing first leaves the two views built next as the only children, which the getters
        // rely on.
        removeAllViews();
        buildViews();
        // The texts are read when the click happens, so they reflect later setText or bindValue
        // changes. A listener must be set before the row is clicked.
        setOnClickListener(view -> clickListener.onClickItem(view, keyView.getText().toString(), valueView.getText().toString()));
    }

    public AppCompatTextView getTextKey() {
        return keyView;
    }

    public AppCompatTextView getTextValue() {
        return valueView;
    }

    // Children never get touches; the whole row handles the click
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickItemListener {
        void onClickItem(View view, String key, String value);
    }
}
