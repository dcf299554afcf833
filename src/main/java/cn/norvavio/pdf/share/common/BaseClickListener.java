/*
 * Routes each click that SafeClickListener lets through to onViewClick; onSafeClick is final, so
 * subclasses cannot bypass it.
 */
package cn.norvavio.pdf.share.common;

import android.view.View;

/**
 * SafeClickListener whose callback is onViewClick.
 */
public abstract class BaseClickListener extends SafeClickListener {

    @Override
    protected final void onSafeClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
