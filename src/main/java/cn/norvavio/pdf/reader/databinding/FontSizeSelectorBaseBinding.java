/*
 * Holds the three font-size icons of the selector layout. The subclass constructor fills them once
 * from the library's view array, and they are exposed as final fields so callers can reach each
 * icon.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class FontSizeSelectorBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView fontSizeBigIcon;

    @NonNull
    public final ImageView fontSizeMiddleIcon;


    @NonNull
    public final ImageView fontSizeSmallIcon;


    protected FontSizeSelectorBaseBinding(Object bindingComponent, View root, int localFieldCount,

                                          ImageView fontSizeBigIcon, ImageView fontSizeMiddleIcon, ImageView fontSizeSmallIcon) {

        // localFieldCount is forwarded unchanged; the subclass passes 0.
        super(bindingComponent, root, localFieldCount);

        this.fontSizeBigIcon = fontSizeBigIcon;

        this.fontSizeMiddleIcon = fontSizeMiddleIcon;

        this.fontSizeSmallIcon = fontSizeSmallIcon;

    }



}
