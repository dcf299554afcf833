/*
 * Abstract ViewDataBinding base that DialogPrivacyBindingImpl extends; its constructor receives
 * the five resolved child views and hands the binding component, root view and observable-field
 * count up to ViewDataBinding.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbstractDialogPrivacyBinding extends ViewDataBinding {
	// region Constructor
	protected AbstractDialogPrivacyBinding(Object bindingComponent, View root, int localFieldCount, TextView adsPromptDes, Button agree, ImageView close, TextView desc, TextView privacyPolicy) {
		super(bindingComponent, root, localFieldCount);
	}
	// endregion

}
