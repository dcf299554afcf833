/*
 * Declares what the cloud document binding shares with callers: a public action text view and a
 * bindable ToolCloudDocumentModel that setModel stores and the subclass reads during binding.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolCloudDocumentModel;

public abstract class CloudDocumentBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView actionText;

    @Bindable
    protected ToolCloudDocumentModel model;

    protected CloudDocumentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView actionText
    ) {
        // _localFieldCount is the number of observable fields the subclass watches and is handed
        // straight to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    }

    public abstract void setModel(@Nullable ToolCloudDocumentModel model);

}
