/*
 * Handles the bottom bar's profile and signature taps. Each tap logs an analytics event, hides the
 * soft keyboard through the weakly held view, and broadcasts a float-toolbar action. The broadcast
 * is posted after a delay that depends on the keyboard state and on whether any action has run
 * yet.
 */
package cn.norvavio.pdf.reader.shell.fill.toolbar.bottombar;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.shell.fill.broadcast.FillBroadcastHelper;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.util.DelayedExecutor;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import java.lang.ref.WeakReference;

public class FillBottomBarVM extends AndroidViewModel {
    /**
     * Stays true until the first posted action runs, and while it is true every action waits 300
     * ms.
     */
    private boolean toolbarFirstShown = true;

    private WeakReference<View> viewRef;

    public FillBottomBarVM(@NonNull Application application, View view) {
        super(application);
        viewRef = new WeakReference<>(view);
    }

    public void onProfileClick(View view) {
        StatisticsTracker.trackEvent("my_profile", "my_profile");
        SoftKeyboardUtil.hideKeyboard(viewRef.get());
        postToolbarAction("action_float_toolbar_profile", 0);
    }

    public void onSignatureClick(View view) {
        StatisticsTracker.trackEvent("signature", "signature");
        SoftKeyboardUtil.hideKeyboard(viewRef.get());
        postToolbarAction("action_float_toolbar_sign", 0);
    }

    private void postToolbarAction(final String action, final int duration) {
        // The view is read once here and captured by the runnable, which uses its context when the
        // delay ends.
        final View view = viewRef.get();
        // No delay once the keyboard is up and the toolbar has been shown before
        DelayedExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared inside the runnable, so a second tap made before the first
                // action runs still gets the 300 ms delay. With a keyboard height of 0 the delay
                // is 300 ms; with a keyboard up and the flag false it is 0.
                toolbarFirstShown = false;
                Bundle bundle = new Bundle();
                // Both callers pass 0, which is sent under the duration key of the broadcast
                // bundle.
                bundle.putInt("action_float_toolbar_dur", duration);
                FillBroadcastHelper.sendAction(view.getContext(), bundle, action);
            }
        }, (SoftKeyboardUtil.keyboardHeight == 0 || toolbarFirstShown) ? 300 : 0);
    }
}
