/*
 * Base binding for one font file list item. It exposes the icon, item layout and name text views,
 * and holds a bindable FontFile that subclasses set through setFontFile and show in those views.
 * The constructor receives the views already found and passes the local field count to
 * ViewDataBinding.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.font.entity.FontFile;

public abstract class FontFileItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView fontIcon;
    // variables
    @Bindable
    protected FontFile fontFile;
    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final TextView fontNameText;

    protected FontFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootLayout
        , ImageView fontIcon
        , RelativeLayout itemLayout
        , TextView fontNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fontIcon = fontIcon;
        this.itemLayout = itemLayout;
        this.fontNameText = fontNameText;
    }
    /**
     * Implementations store the FontFile, which may be null, and schedule the views to update.
     */
    public abstract void setFontFile(@Nullable FontFile fontFile);

}
