/*
 * Implements SubscribeLauncher by delegating to EditorSubscribeActivity.start with the caller's
 * context.
 */
package cn.norvavio.pdf.viewer.annotation.subscribe;

import android.content.Context;

import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;

public class SubscribeLauncherImpl implements SubscribeLauncher {
    @Override
    public void launch(Context context) {
        EditorSubscribeActivity.start(context);
    }
}
