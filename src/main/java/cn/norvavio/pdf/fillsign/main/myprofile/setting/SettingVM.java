/*
 * Backs the settings screen through data binding: at construction it reads the stored pic code and
 * the sync flag into observable fields, and its click handlers either open dialogs or post
 * LiveData events for the activity to observe. The pic code flow runs onPicCodeClick, then
 * createPicCodeDialog, then savePicCode, which updates the stored preference, hasPicCode and the
 * static StorageLocations flag together. Dialog instances are cached and thrown away whenever the
 * clicking view's Context changes, so a recreated activity gets dialogs built on its own context.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.setting;

import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import base.lib.core.DebugConfig;

import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.storage.StorageLocations;
import cn.norvavio.pdf.share.debug.DebugActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.dialog.PinCodeDialog;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.share.util.ToastUtils;

public class SettingVM extends AndroidViewModel {

    /**
     * True when a non-empty "pic_code" is stored; it decides whether createPicCodeDialog offers to
     * set a code or asks for it before removal.
     */
    public ObservableBoolean hasPicCode = new ObservableBoolean();

    public ObservableBoolean syncEnabled = new ObservableBoolean(false);

    /**
     * Set to true by onFinishClick; SettingActivity finishes on any value it receives.
     */
    public MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    /**
     * Holds true in non-release builds and false in release builds.
     */
    public MutableLiveData<Boolean> debugModeEvent = new MutableLiveData<>();

    /**
     * Cached dialogs and the Context they were built with; onPicCodeClick resets both dialogs when
     * the context differs.
     */
    private cn.norvavio.pdf.fillsign.dialog.PinCodeDialog picCodeDialog;
    private PinCodeDialog picCodeInputDialog;
    private Context picCodeDialogContext;

    public ObservableField<String> picCodeLabel = new ObservableField<>();

    public SettingVM(@NonNull Application application) {
        super(application);

        loadSettings();

        // setValue is used here, so the view model has to be constructed on the main thread, as
        // SettingActivity does in onPermissionsReady.
        debugModeEvent.setValue(!DebugConfig.release);
    }

    /**
     * Enabling stores the new code and disabling stores null, so loadSettings reports no code on
     * the next start; the static flag mirrors hasPicCode for code outside this view model.
     */
    private void savePicCode(boolean enabled, String picCode, Dialog dialog) {
        SharedPrefs.getInstance().put("pic_code", picCode);
        hasPicCode.set(enabled);
        StorageLocations.picCodeEnabled = enabled;
        dialog.dismiss();
    }

    /**
     * Picks the dialog by the current state: with no code it offers to set one, and with a code it
     * asks for the code before removing it. Each dialog is reused while the anchor view keeps the
     * same context, and built again when that context changes.
     */
    private Dialog createPicCodeDialog(View anchor) {
        if (!hasPicCode.get()) {
            if (picCodeDialog == null) {
                picCodeDialog = new cn.norvavio.pdf.fillsign.dialog.PinCodeDialog(anchor.getContext());
                picCodeDialog.setCallback(new cn.norvavio.pdf.fillsign.dialog.PinCodeDialog.PinDialogCallback() {
                    @Override
                    public void onViewClick(View view) {

                    }
                    @Override
                    public void onPasswordConfirmed(final cn.norvavio.pdf.fillsign.dialog.PinCodeDialog dialog,
                                                    final String newPassword) {
                        // Setting a code always enables the lock; the toast text comes from
                        // application resources and is shown on the anchor's context.
                        savePicCode(true, newPassword, dialog);

                        ToastUtils.show(anchor.getContext(), getApplication().getResources().getString(R.string.setting_pic_code_tip));
                    }
                });
            }
            return picCodeDialog;
        } else {
            if (picCodeInputDialog == null) {
                picCodeInputDialog = new PinCodeDialog(anchor.getContext());
                picCodeInputDialog.setListener(new PinCodeDialog.OnPinActionListener(){
                    @Override
                    public void onPinVerified(PinCodeDialog dialog, String pinCode) {
                        // A verified code removes the lock by storing null and clearing both
                        // flags.
                        savePicCode(false, null, dialog);
                    }
                    @Override
                    public void onCancel(View v) {

                    }
                });
            }
            return picCodeInputDialog;
        }
    }


    private void loadSettings() {
        String picCode = SharedPrefs.getInstance().get("pic_code", null);
        // TextUtils.isEmpty treats both a missing preference (null) and an empty string as no
        // code.
        hasPicCode.set(!TextUtils.isEmpty(picCode));

        // The sync state is read only once, at construction, and is not refreshed afterwards.
        syncEnabled.set(ActivityLauncher.isSyncEnabled());
        picCodeLabel.set(getApplication().getResources().getString(R.string.setting_pic_code_label));
    }

    // ============================================================
    // Event handlers

    public void onFinishClick(View view) {
        finishEvent.setValue(true);
    }

    /**
     * Asks for confirmation first; the positive button clears the recent reading history and
     * replaces picCodeLabel with the clear tip, while the negative button has no listener of its
     * own.
     */
    public void onClearPicCodeClick(View view) {
        PDFDialogHelper.create(view.getContext(), null,
                view.getResources().getString(R.string.setting_clear_pic_code_msg), -1).applyDefaultStyle()
                .setButtonTextColor(DialogInterface.BUTTON_POSITIVE, R.color.color_0d6efd).setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.color_0d6efd)
                .setPositiveButton(view.getResources().getString(R.string.open_clear), (dialog, which) -> {
                    RecentReadingHistory.clearRecent();
                    picCodeLabel.set(getApplication().getResources().getString(R.string.setting_clear_tip));
                    dialog.dismiss();
                })
                .setNegativeButton(view.getResources().getString(R.string.public_cancel), (DialogInterface.OnClickListener) null)
                .show();
    }

    public void onPicCodeClick(View view) {
       // The contexts are compared by reference. After the activity is recreated the new activity
       // is a different Context, so both cached dialogs are dropped and rebuilt instead of being
       // shown against the old, destroyed window.
       if (picCodeDialogContext != view.getContext()) {
           picCodeDialog = null;
           picCodeInputDialog = null;
           picCodeDialogContext = view.getContext();
       }
       Dialog dialog = createPicCodeDialog(view);
       dialog.show();
    }

    public void onDebugClick(View view) {
        // Opens the debug screen whatever the build type; this handler does not check
        // debugModeEvent.
        DebugActivity.start(view.getContext());
    }

    public MutableLiveData<Boolean> getFinishEvent() {
        return finishEvent;
    }
}
