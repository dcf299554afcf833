package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * Views of the all-documents fragment: the included document list and the add button of choose mode.
 */
public abstract class FragmentDocumentBinding extends ViewDataBinding {

    @NonNull
    public final DocumentListBaseBinding documentList;
    @NonNull
    public final TextView addButton;

    protected FragmentDocumentBinding(Object bindingComponent, View root, int localFieldCount
            , DocumentListBaseBinding documentList
            , TextView addButton) {
        super(bindingComponent, root, localFieldCount);
        this.documentList = documentList;
        setContainedBinding(this.documentList);
        this.addButton = addButton;
    }
}
