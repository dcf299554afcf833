package cn.norvavio.pdf.picture.data.base;

import android.content.Context;

/**
 * An image item read with the given context.
 */
public abstract class BaseImage {

    protected final Context context;

    public BaseImage(Context context) {
        this.context = context;
    }
}
