/*
 * Abstract binding base exposing a progress layout's cancel text, progress text and root
 * LinearLayout as public final fields, which the constructor fills once after passing the binding
 * component, root and field count to ViewDataBinding.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbstractProgressBinding extends ViewDataBinding {
	@NonNull
	public final TextView cancel;
	@NonNull
	public final TextView progress;
	/**
	 * ProgressBindingImpl passes slot 0, the layout root, here and clears its tag through this
	 * field.
	 */
	@NonNull
	public final LinearLayout rootLayout;
	// region Constructor
	protected AbstractProgressBinding(Object bindingComponent, View root, int localFieldCount, TextView cancel, TextView progress, LinearLayout rootLayout) {
		super(bindingComponent, root, localFieldCount);
		this.cancel = cancel;
		this.progress = progress;
		this.rootLayout = rootLayout;
	}
	// endregion

}
