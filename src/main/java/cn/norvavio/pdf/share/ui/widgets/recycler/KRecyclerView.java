package cn.norvavio.pdf.share.ui.widgets.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used by the app's lists.
 */
public class KRecyclerView extends RecyclerView {

    public KRecyclerView(Context context) {
        super(context);
    }

    public KRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
