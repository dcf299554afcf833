/*
 * Abstract base for a font-name row binding that exposes just its root RelativeLayout; of the four
 * views its constructor receives, only rootLayout is kept.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class FontNameBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    protected FontNameBinding(Object bindingComponent, View root, int localFieldCount,
        FrameLayout flFontName, ImageView ivFontName, RelativeLayout rootLayout,
        TextView tvFontName) {
        // localFieldCount is passed through to size the observable slots.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
