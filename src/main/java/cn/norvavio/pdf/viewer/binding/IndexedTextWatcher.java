/*
 * Forwards each data-binding after-text-changed event to an EditableChangeCallback, together with
 * the index fixed at construction. This lets one callback serve several text fields and tell which
 * one changed.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;

public final class IndexedTextWatcher implements TextViewBindingAdapter.AfterTextChanged {

    final EditableChangeCallback callback;
    final int index;

    public IndexedTextWatcher(EditableChangeCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        callback.onEditableChanged(index , editable);
    }

    public interface EditableChangeCallback {
        void onEditableChanged(int index , Editable editable);
    }

}
