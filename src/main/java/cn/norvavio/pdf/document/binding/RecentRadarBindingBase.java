/*
 * Exposes the divider, the radar layout and the recent text of the row as final fields, each set
 * once by a subclass through the protected constructor after the base ViewDataBinding is built.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of pdf_document_type_unknown.xml, the row shown for an item of unknown type.
 */
public abstract class RecentRadarBindingBase extends ViewDataBinding {

    /**
     * A plain View used as a divider, with no widget type of its own.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final RelativeLayout radarLayout;
    @NonNull
    public final TextView recentText;

    protected RecentRadarBindingBase(Object bindingComponent, View root, int localFieldCount
            , View divider
            , RelativeLayout radarLayout
            , TextView recentText) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.radarLayout = radarLayout;
        this.recentText = recentText;
    }
}
