/*
 * Abstract binding base exposing the sign-cloud image and cancel text as public final fields,
 * assigned once in the constructor after ViewDataBinding is set up.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbstractSignCloudBinding extends ViewDataBinding {
	@NonNull
	public final TextView cancel;
	@NonNull
	public final ImageView signCloud;
	// region Constructor
	protected AbstractSignCloudBinding(Object bindingComponent, View root, int localFieldCount, ImageView signCloud, TextView cancel) {
		super(bindingComponent, root, localFieldCount);
		// The constructor takes the image before the text; SignCloudBindingImpl passes slots 2 and
		// 1 in that order.
		this.signCloud = signCloud;
		this.cancel = cancel;
	}
	// endregion

}
