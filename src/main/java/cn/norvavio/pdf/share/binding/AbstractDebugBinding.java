/*
 * Abstract binding base for a layout holding a KSToolbar and one bindable DebugVM variable;
 * subclasses supply the resolved toolbar through the constructor and must implement setDebugVm,
 * which accepts a nullable DebugVM.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.share.debug.DebugVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class AbstractDebugBinding extends ViewDataBinding {
	// views
	@NonNull
	public final KSToolbar toolbar;
	// variables
	@Bindable
	protected DebugVM debugVm;
	// region Constructor
	protected AbstractDebugBinding(Object bindingComponent, View root, int localFieldCount, KSToolbar toolbar) {
		super(bindingComponent, root, localFieldCount);
		// Final field, so it is assigned exactly once here after super(); callers reach the
		// toolbar directly instead of looking it up by id.
		this.toolbar = toolbar;
	}
	// endregion

	public abstract void setDebugVm(@Nullable DebugVM debugVm);
}
