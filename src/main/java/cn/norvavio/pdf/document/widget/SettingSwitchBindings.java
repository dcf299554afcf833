/*
 * Adds two-way data binding for SettingSwitchLayout's check attribute: the binding reads the value
 * through getCheck each time the inner switch reports a toggle through the checkAttrChanged event.
 */
package cn.norvavio.pdf.document.widget;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;

@InverseBindingMethods({
        @InverseBindingMethod(type = SettingSwitchLayout.class, attribute = "check",
                method = "getCheck", event = "checkAttrChanged")
})
public class SettingSwitchBindings {

    @BindingAdapter({"checkAttrChanged"})
    public static void setCheckAttrChanged(SettingSwitchLayout view, final InverseBindingListener attrChange) {
        // A null listener leaves the switch's existing listener in place. switchCompat must
        // already be inflated, or this call fails on the null field.
        if (attrChange != null) {
            view.switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> attrChange.onChange());
        }
    }
}
