/*
 * Exposes the five dialog views as final fields, each set once by a subclass through the protected
 * constructor after the base ViewDataBinding is built, so callers reach them without an id lookup.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the SD card access prompt: close button, title, content and the two buttons.
 */
public abstract class PermissionDialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvContent;
    /**
     * The two buttons are the text views tvLeft and tvRight; no click handling is set here.
     */
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvRight;

    protected PermissionDialogBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView closeView
            , TextView tvTitle
            , TextView tvContent
            , TextView tvLeft
            , TextView tvRight) {
        super(bindingComponent, root, localFieldCount);
        this.closeView = closeView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
    }
}
