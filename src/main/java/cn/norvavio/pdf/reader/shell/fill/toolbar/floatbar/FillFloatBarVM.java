/*
 * Drives the fill-mode float bar shown over the soft keyboard. Each of three icons is tinted in a
 * normal color and a hint color, and the results are exposed through observable left, center and
 * right slots. onSoftKeyboardStateChanged maps a keyboard state to an icon set and a pager page,
 * then shows or dismisses a FillFloatBar that is created lazily and reused. The keyboard, sign and
 * profile tap handlers broadcast float-toolbar actions carrying a 100 ms duration. The activity
 * and render view are held weakly, and the float bar is held strongly once created.
 */
package cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.PDFRenderView_Fill;
import cn.norvavio.pdf.reader.shell.fill.broadcast.FillBroadcastHelper;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.util.DelayedExecutor;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import java.lang.ref.WeakReference;

public class FillFloatBarVM extends AndroidViewModel {
    /**
     * Each icon has two tints: text_color marks the active slot and text_hint_color the inactive
     * ones.
     */
    public Drawable keyboardDrawable, keyboardHintDrawable;
    public Drawable signDrawable, signHintDrawable;
    public Drawable profileDrawable, profileHintDrawable;

    public ObservableField<Drawable> leftIcon = new ObservableField<>(),
            rightIcon = new ObservableField<>(), centerIcon = new ObservableField<>();

    private WeakReference<Activity> activityRef;
    private WeakReference<PDFRenderView_Fill> renderViewRef;
    private FillFloatBar floatBar;

    /**
     * Last keyboard state, set by onSoftKeyboardStateChanged or to 1 by onKeyboardCloseClick.
     */
    private int mode;

    public FillFloatBarVM(@NonNull Activity activity, PDFRenderView renderView) {
        super(activity.getApplication());
        activityRef = new WeakReference<>(activity);
        // The cast requires a PDFRenderView_Fill; any other subtype throws ClassCastException
        // here.
        renderViewRef = new WeakReference<>((PDFRenderView_Fill) renderView);
        loadDrawables();
    }

    /**
     * Dereferences activityRef.get() for every drawable, so the activity must still be reachable
     * when this runs.
     */
    public void loadDrawables() {
        keyboardDrawable = DensityUtil.tintDrawable(activityRef.get(), activityRef.get().getResources().getDrawable(R.drawable.pdf_fill_bar_keyboard), R.color.text_color);
        keyboardHintDrawable = DensityUtil.tintDrawable(activityRef.get(), activityRef.get().getResources().getDrawable(R.drawable.pdf_fill_bar_keyboard), R.color.text_hint_color);
        signDrawable = DensityUtil.tintDrawable(activityRef.get(), activityRef.get().getResources().getDrawable(R.drawable.pdf_fill_bar_sign), R.color.text_color);
        signHintDrawable = DensityUtil.tintDrawable(activityRef.get(), activityRef.get().getResources().getDrawable(R.drawable.pdf_fill_bar_sign), R.color.text_hint_color);
        profileDrawable = DensityUtil.tintDrawable(activityRef.get(), activityRef.get().getResources().getDrawable(R.drawable.pdf_fill_bar_profile), R.color.text_color);
        profileHintDrawable = DensityUtil.tintDrawable(activityRef.get(), activityRef.get().getResources().getDrawable(R.drawable.pdf_fill_bar_profile), R.color.text_hint_color);

        // Starts from icon set 1, with the keyboard icon active.
        updateIcons(1);
    }

    /**
     * Set 1 makes the center keyboard icon active, set 2 the left sign icon, and set 3 the right
     * profile icon. Any other value leaves all slots unchanged.
     */
    public void updateIcons(int mode) {
        switch (mode) {
            case 1:
                leftIcon.set(signHintDrawable);
                centerIcon.set(keyboardDrawable);
                rightIcon.set(profileHintDrawable);
                break;
            case 2:
                leftIcon.set(signDrawable);
                centerIcon.set(keyboardHintDrawable);
                rightIcon.set(profileHintDrawable);
                break;
            case 3:
                leftIcon.set(signHintDrawable);
                centerIcon.set(keyboardHintDrawable);
                rightIcon.set(profileDrawable);
                break;
        }
    }

    private void createFloatBar() {
        floatBar = new FillFloatBar(activityRef.get());
    }

    private boolean hasFloatBar() {
        return floatBar != null;
    }

    /**
     * Does nothing if the bar was never created or is already hidden. Otherwise it returns to page
     * 0 and icon set 1 before dismissing, so the next show starts from that state.
     */
    public void hideFloatBar() {
        if (floatBar != null && floatBar.isShowing()) {
            floatBar.setCurrentItem(0);
            updateIcons(1);
            floatBar.dismiss();
        }
    }

    public void onKeyboardCloseClick(View v) {
        StatisticsTracker.trackEvent("keyboard_close", "keyboard_close");
        mode = 1;
        SoftKeyboardUtil.closeKeyboard(renderViewRef.get());
        hideFloatBar();
    }

    /**
     * Switches the float bar to the given keyboard state.
     */
    public void onSoftKeyboardStateChanged(int mode) {
        this.mode = mode;

        // The keyboard is hidden before every branch, including the one that only hides the bar.
        SoftKeyboardUtil.hideKeyboard(renderViewRef.get());

        // State 2 makes the profile icon active (set 3) and shows page 1. State 3 makes the sign
        // icon active (set 2) and shows page 0. Any other state, such as 1, hides the bar.
        switch (this.mode) {
            case 2:
                updateIcons(3);
                showFloatBar(1);
                break;
            case 3:
                updateIcons(2);
                showFloatBar(0);
                break;
            default:
                hideFloatBar();
                break;
        }
    }


    public void onKeyboardClick(View v) {
        StatisticsTracker.trackEvent("keyboard_keyboard", "keyboard_keyboard");
        Bundle bundle = new Bundle();
        // All three keyboard-bar taps send 100 as the duration value.
        bundle.putInt("action_float_toolbar_dur", 100);
        FillBroadcastHelper.sendAction(v.getContext(), bundle,
                "action_float_toolbar_keyboard");
    }

    public void onKeyboardSignatureClick(View v) {
        StatisticsTracker.trackEvent("keyboard_signature", "keyboard_signature");
        Bundle bundle = new Bundle();
        bundle.putInt("action_float_toolbar_dur", 100);
        FillBroadcastHelper.sendAction(v.getContext(), bundle,
                "action_float_toolbar_sign");
    }

    public void onKeyboardProfileClick(View v) {
        StatisticsTracker.trackEvent("keyboard_profile", "keyboard_profile");
        Bundle bundle = new Bundle();
        bundle.putInt("action_float_toolbar_dur", 100);
        FillBroadcastHelper.sendAction(v.getContext(), bundle,
                "action_float_toolbar_profile");
    }

    /**
     * Returns without showing when the app has no main view. Otherwise it creates the bar on first
     * use, applies the last known keyboard height, selects the page, shows the bar and refreshes
     * its panel.
     */
    private void showFloatBar(final int position) {
        if (AppContext.getInstance().getMainView() == null) {
            return;
        }

        if (!hasFloatBar()) {
            createFloatBar();
        }

        floatBar.setKeyboardHeight(SoftKeyboardUtil.keyboardHeight);
        floatBar.setCurrentItem(position);
        floatBar.show();
        floatBar.getPanel().refresh();

        // keyboardHeight is read again 500 ms after showing and the layout is redone, so a height
        // that changed after show() is applied.
        DelayedExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floatBar != null) {
                    floatBar.updateLayout(SoftKeyboardUtil.keyboardHeight);
                }
            }
        }, 500);
    }

    @Override
    protected void onCleared() {
        // Only the render view reference is cleared; the activity reference and the float bar are
        // kept.
        renderViewRef.clear();
    }
}
