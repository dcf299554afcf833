/*
 * Single-method contract for launching a screen from a Context.
 */
package cn.norvavio.pdf.viewer.annotation.subscribe;

import android.content.Context;

public interface SubscribeLauncher {
    void launch(Context context);
}
