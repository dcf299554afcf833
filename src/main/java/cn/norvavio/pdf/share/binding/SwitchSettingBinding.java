/*
 * Abstract base for the partner login binding. Its constructor takes that layout's eight views in
 * a fixed order and passes the component, root and field count to ViewDataBinding.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class SwitchSettingBinding extends ViewDataBinding {
    protected SwitchSettingBinding(Object bindingComponent, View root, int localFieldCount, TextView btnFacebook, TextView btnGoogle, ImageView close, SwitchCompat facebookSwitch, SwitchCompat googleSwitch, TextView learnMore, SwitchCompat otherPartnersBtn, TextView otherPartnersDes) {
        super(bindingComponent, root, localFieldCount);
    }
}
