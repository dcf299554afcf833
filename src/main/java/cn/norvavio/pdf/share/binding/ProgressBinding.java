/*
 * Abstract base for layouts built around a PDFLoadProgress view, such as LoadingBinding, passing
 * the component and root to ViewDataBinding.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.view.PDFLoadProgress;

public abstract class ProgressBinding extends ViewDataBinding {
    protected ProgressBinding(Object bindingComponent, View root, int localFieldCount, PDFLoadProgress progress) {
        super(bindingComponent, root, localFieldCount);
    }
}
