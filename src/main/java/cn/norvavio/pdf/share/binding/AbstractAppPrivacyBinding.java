/*
 * Abstract ViewDataBinding base that AppPrivacyBindingImpl extends, taking the six child views
 * that subclass resolves; the constructor hands the binding component, root view and
 * observable-field count up to ViewDataBinding.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbstractAppPrivacyBinding extends ViewDataBinding {
	// region Constructor
	protected AbstractAppPrivacyBinding(Object bindingComponent, View root, int localFieldCount, TextView adsPromptDes, Button agree, ImageView appLogo, TextView appTitle, TextView desc, TextView privacyPolicy) {
		super(bindingComponent, root, localFieldCount);
	}
	// endregion

}
