/*
 * Abstract data binding base that holds public final references to the views of the file info
 * layout. Each is set once in the constructor from arguments the subclass supplies.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class FileInfoBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout fileInfoLayout;
    @NonNull
    public final TextView fileNameView;
    @NonNull
    public final TextView fileSizeView;
    /**
     * The icon, layout and share fields are numbered 0 to 4 after the ids icon0–icon4,
     * layout0–layout4 and share0–share4 that the subclass maps onto them.
     */
    @NonNull
    public final ImageView icon0View;
    @NonNull
    public final ImageView icon1View;
    @NonNull
    public final ImageView icon2View;
    @NonNull
    public final ImageView icon3View;
    @NonNull
    public final ImageView icon4View;
    @NonNull
    public final LinearLayout layout0View;
    @NonNull
    public final LinearLayout layout1View;
    @NonNull
    public final LinearLayout layout2View;
    @NonNull
    public final LinearLayout layout3View;
    @NonNull
    public final LinearLayout layout4View;
    /**
     * Root view of the layout, taken from slot 0 of the subclass's bindings array.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView share0View;
    @NonNull
    public final TextView share1View;
    @NonNull
    public final TextView share2View;
    @NonNull
    public final TextView share3View;
    @NonNull
    public final TextView share4View;
    @NonNull
    public final View shareMidLineView;

    /**
     * Parameters are matched by position only. Swapping two of the same type, such as share1View
     * and share2View, still compiles but binds the wrong views. The local field count goes
     * straight to ViewDataBinding.
     */
    protected FileInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout, LinearLayout fileInfoLayout, TextView fileNameView, TextView fileSizeView,
            ImageView icon0View, ImageView icon1View, ImageView icon2View, ImageView icon3View,
            ImageView icon4View, LinearLayout layout0View, LinearLayout layout1View,
            LinearLayout layout2View, LinearLayout layout3View, LinearLayout layout4View,
            TextView share0View, TextView share1View, TextView share2View,
            TextView share3View, TextView share4View, LinearLayout shareListLayout, View shareMidLineView) {
        // ViewDataBinding's constructor must run first, and the fields below are final, so they
        // can only be assigned here.
        super(_bindingComponent, _root, _localFieldCount);
        this.fileInfoLayout = fileInfoLayout;
        this.fileNameView = fileNameView;
        this.fileSizeView = fileSizeView;
        this.icon0View = icon0View;
        this.icon1View = icon1View;
        this.icon2View = icon2View;
        this.icon3View = icon3View;
        this.icon4View = icon4View;
        this.layout0View = layout0View;
        this.layout1View = layout1View;
        this.layout2View = layout2View;
        this.layout3View = layout3View;
        this.layout4View = layout4View;
        this.rootLayout = rootLayout;
        this.share0View = share0View;
        this.share1View = share1View;
        this.share2View = share2View;
        this.share3View = share3View;
        this.share4View = share4View;
        this.shareMidLineView = shareMidLineView;
    }

}
