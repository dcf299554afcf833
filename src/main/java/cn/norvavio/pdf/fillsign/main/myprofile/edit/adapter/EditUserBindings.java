/*
 * Data binding adapters that connect layout attributes to the custom profile rows. edit_value is a
 * two-way binding onto each row's inner FillEditText. The focus attributes pass a label key down,
 * so that a matching row can take focus. The inverse side works through the valueAttrChanged
 * event: the text watcher installed by setTextChangedListeners fires it on every text change, and
 * binding then calls getEditValue to read the new text back.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.adapter;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.ListenerUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.text.TextWatcher;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.CustomLinearLayout;
import cn.norvavio.pdf.fillsign.main.myprofile.edit.view.EditUserRelativeLayout;

public class EditUserBindings {
    @BindingAdapter("edit_value")
    public static void setEditValue(EditUserRelativeLayout view, String value) {
        if (view == null) {
            return;
        }
        String currentValue = view.getFillEditText().getText().toString();
        // A null bound value is shown as an empty field, so null and an empty string count as the
        // same value in the check below.
        if (value == null) {
            value = "";
        }
        // Skipping an unchanged value avoids setText, which would move the cursor and run the
        // watchers again.
        if (currentValue.equals(value)) {
            return;
        }
        view.getFillEditText().setText(value);
    }

    @InverseBindingAdapter(attribute = "edit_value", event = "valueAttrChanged")
    public static String getEditValue(EditUserRelativeLayout view) {
        // Reads the live field text; binding calls this after the watcher fires valueAttrChanged.
        return view.getFillEditText().getText().toString();
    }

    @BindingAdapter("focusValue")
    public static void setFocusValue(CustomLinearLayout view, String value) {
        if (view == null) {
            return;
        }
        view.setFocusValue(value);
    }

    @BindingAdapter("requestFocusValue")
    public static void setRequestFocusValue(EditUserRelativeLayout view, String value) {
        if (view == null) {
            return;
        }
        // The row focuses its field only when this value equals its key; an empty value does
        // nothing.
        view.setRequestFousValue(value);
    }

    /**
     * requireAll is false, so any of these four may be unbound and arrive as null; each matching
     * callback is then skipped.
     */
    @BindingAdapter(value = {"android:beforeTextChanged", "android:onTextChanged",
                             "android:afterTextChanged", "valueAttrChanged"}, requireAll = false)
    public static void setTextChangedListeners(EditUserRelativeLayout view,
                                               final TextViewBindingAdapter.BeforeTextChanged beforeTextChanged,
                                               final TextViewBindingAdapter.OnTextChanged onTextChanged,
                                               final TextViewBindingAdapter.AfterTextChanged afterTextChanged,
                                               final InverseBindingListener valueChange) {
        TextWatcher newTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (beforeTextChanged != null) {
                    beforeTextChanged.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChanged != null) {
                    onTextChanged.onTextChanged(s, start, before, count);
                }
                // Fired after the user callback, so the two-way edit_value binding pulls the new
                // text through getEditValue.
                if (valueChange != null) {
                    valueChange.onChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (afterTextChanged != null) {
                    afterTextChanged.afterTextChanged(s);
                }
            }
        };

        // Storing the watcher under the fill_user_view tag returns the one from the previous bind.
        // Rebinding therefore swaps watchers instead of stacking them, which would fire every
        // change several times.
        TextWatcher oldTextWatcher = ListenerUtil.trackListener(view, newTextWatcher, R.id.fill_user_view);
        if (oldTextWatcher != null) {
            view.getFillEditText().removeTextChangedListener(oldTextWatcher);
        }
        view.getFillEditText().addTextChangedListener(newTextWatcher);
    }
}
