/*
 * Drives the reader's settings panel through observable flags and a weakly held binding of its
 * views. bind must run first: it copies the current OrientationManager mode and the persisted
 * ReadSettings values into the flags and radio buttons. After that, the click and check callbacks
 * push each change to the render view or the activity and write it back to the same ReadSettings
 * instance. The nightMode flag set in bind gates both line spacing and the auto-scroll states.
 */
package cn.norvavio.pdf.reader.shell.toolbar.bottombar.settings;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.pm.ActivityInfo;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.databinding.PdfReaderBottomSettingsBinding;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.reader.settings.ReadSettings;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.WindowUtil;

import java.lang.ref.WeakReference;

public class SettingVM extends AndroidViewModel {

    /**
     * Set in bind to whether the OrientationManager mode is 2, and it gates applyLineSpacing and
     * refreshStates.
     */
    public ObservableBoolean nightMode = new ObservableBoolean();
    /**
     * Exactly one of the three spacing flags is true after applyLineSpacing gets type 1, 2 or 4,
     * and other types leave them unchanged.
     */
    public ObservableBoolean spacingSmall = new ObservableBoolean(false);
    public ObservableBoolean spacingMedium = new ObservableBoolean(false);
    public ObservableBoolean spacingLarge = new ObservableBoolean(false);
    public ObservableBoolean autoScrollEnabled = new ObservableBoolean();
    public ObservableBoolean autoScrollPaused = new ObservableBoolean();
    public ObservableInt brightness = new ObservableInt();
    public ObservableBoolean orientationLockEnabled = new ObservableBoolean(true);
    public ObservableBoolean brightnessAutoEnabled = new ObservableBoolean(true);
    /**
     * The five theme flags are cleared together in onThemeChecked before the selected one is set.
     */
    public ObservableBoolean whiteTheme = new ObservableBoolean(false);
    public ObservableBoolean grayTheme = new ObservableBoolean(false);
    public ObservableBoolean yellowTheme = new ObservableBoolean(false);
    public ObservableBoolean greenTheme = new ObservableBoolean(false);
    public ObservableBoolean brownTheme = new ObservableBoolean(false);

    /**
     * Held weakly, so refreshThemeSelection first checks that the binding is still there and does
     * nothing otherwise.
     */
    private WeakReference<PdfReaderBottomSettingsBinding> settingView;

    private ReadSettings readSettings = ReaderSettings.getInstance().getReadSettings();

    public SettingVM(@NonNull Application application) {
        super(application);
    }

    private void applyAutoScroll(boolean autoScroll) {
        // Passes the flag to the text settings' changeFontSize, then recomputes the two state
        // flags from the new levels.
        AppContext.getInstance().getMainView().getRenderView().getReadMgrExpand().getTextSettings().changeFontSize(autoScroll);
        refreshStates();
    }

    private void refreshStates() {
        if (nightMode.get()) {
            // Only while nightMode is set: autoScrollEnabled goes false at the max level and
            // autoScrollPaused goes false at the min level.
            autoScrollEnabled.set(!readSettings.isAtMaxLevel());
            autoScrollPaused.set(!readSettings.isAtMinLevel());
        }
    }

    private void applyOrientation(boolean landscape, boolean persist) {
        Activity activity = AppContext.getInstance().getMainView().getActivity();
        // true requests sensor-driven landscape, and false returns orientation choice to the
        // system.
        int requestedOrientation = landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        activity.setRequestedOrientation(requestedOrientation);
        if (persist) {
            // Stores the orientation the activity reports after the request, together with the
            // landscape flag.
            readSettings.saveOrientation(AppContext.getInstance().getMainView().getActivity().getRequestedOrientation(), landscape);
        }
    }

    private void refreshThemeSelection() {
        if (settingView == null || settingView.get() == null) {
            return;
        }

        int bgMode = readSettings.getBgMode();
        // Reapplies the stored background to the render view before syncing the buttons.
        AppContext.getInstance().getMainView().getRenderView().setReadBGMode(bgMode);

        // background modes: 1 white, 2 gray, 4 yellow, 8 green, 16 brown
        RadioButton radioButton;
        if (bgMode == 2) {
            radioButton = settingView.get().grayTheme;
            radioButton.setChecked(true);
        } else if (bgMode == 4) {
            radioButton = settingView.get().yellowTheme;
            radioButton.setChecked(true);
        } else if (bgMode == 8) {
            radioButton = settingView.get().greenTheme;
            radioButton.setChecked(true);
        } else if (bgMode == 16) {
            radioButton = settingView.get().brownTheme;
            radioButton.setChecked(true);
        } else {
            radioButton = settingView.get().whiteTheme;
            radioButton.setChecked(true);
        }
        // Calls onThemeChecked directly so the flags and stored mode follow the checked button
        // without relying on a change listener. An unknown mode such as 32 checks white, and
        // white's id then stores 1.
        onThemeChecked(radioButton, true);
    }

    public void bind(PdfReaderBottomSettingsBinding view) {
        this.settingView = new WeakReference<>(view);

        // Set before refreshStates and applyLineSpacing, because both do nothing while this flag
        // is false.
        nightMode.set(2 == OrientationManager.getInstance().getMode());

        refreshStates();

        applyLineSpacing(readSettings.getLineSpacing());

        // 先获取到亮度
        int previousBrightness = readSettings.getBrightness(getApplication());
        brightness.set(previousBrightness);

        refreshThemeSelection();

        // On a restricted activity, the orientation-lock and auto-brightness options are turned
        // off.
        if (DensityUtil.isRestricted(AppContext.getInstance().getMainView().getActivity())) {
            orientationLockEnabled.set(false);
            brightnessAutoEnabled.set(false);
        }

        WindowUtil.update(AppContext.getInstance().getMainView().getActivity());

        // Outside mode 2, the current paging state is written back to storage and mirrored by
        // checking the page or scroll button.
        if (!nightMode.get()) {
            boolean isLandscape = OrientationManager.getInstance().isPagingMode();
            if (isLandscape) {
                readSettings.saveMode(true);
                view.pageModeButton.setChecked(true);
            } else {
                readSettings.saveMode(false);
                view.scrollModeButton.setChecked(true);
            }
        }

        boolean landscapeEnabled = readSettings.isLandscapeLocked();
        // persist is false because the choice being reapplied was read from storage.
        applyOrientation(landscapeEnabled, false);
        view.autoRotateButton.setChecked(!landscapeEnabled);
        view.landscapeButton.setChecked(landscapeEnabled);
    }

    public void lockOrientation() {
        applyAutoScroll(true);
    }

    public void unlockOrientation() {
        applyAutoScroll(false);
    }

    public void onLineSpacingClick(View v) {
        int id = v.getId();
        // Any id other than the two checked below maps to type 1, and the ids map to 1, 2 and 4.
        int type = 1;
        if (id == R.id.lineSpacingUnit2) {
            type = 2;
        } else if (id == R.id.lineSpacingUnit3) {
            type = 4;
        }
        applyLineSpacing(type);
    }

    private void applyLineSpacing(int type) {
        // Outside mode 2, nothing is shown, applied or saved.
        if (!nightMode.get()) {
            return;
        }
        switch (type) {
            case 1:
                spacingSmall.set(true);
                spacingMedium.set(false);
                spacingLarge.set(false);
                break;
            case 2:
                spacingSmall.set(false);
                spacingMedium.set(true);
                spacingLarge.set(false);
                break;
            case 4:
                spacingSmall.set(false);
                spacingMedium.set(false);
                spacingLarge.set(true);
                break;
            default:
                break;
        }
        // The render view's line spacing is changed before the choice is saved.
        AppContext.getInstance().getMainView().getRenderView().getReadMgrExpand().getTextSettings().setLineSpacing(type);
        // 保存
        readSettings.setLineSpacing(type);
    }

    public void onThemeChecked(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored, so only the newly selected button acts.
        if (!isChecked) {
            return;
        }
        whiteTheme.set(false);
        grayTheme.set(false);
        yellowTheme.set(false);
        greenTheme.set(false);
        brownTheme.set(false);
        int id = buttonView.getId();
        int bgMode;
        if (id == R.id.whiteTheme) {
            bgMode = 1;
            whiteTheme.set(true);
        } else if (id == R.id.grayTheme) {
            bgMode = 2;
            grayTheme.set(true);
        } else if (id == R.id.yellowTheme) {
            bgMode = 4;
            yellowTheme.set(true);
        } else if (id == R.id.greenTheme) {
            bgMode = 8;
            greenTheme.set(true);
        } else if (id == R.id.brownTheme) {
            bgMode = 16;
            brownTheme.set(true);
        } else {
            // An unknown button id still applies and saves white but leaves every flag false.
            bgMode = 1;
        }
        AppContext.getInstance().getMainView().getRenderView().setReadBGMode(bgMode);
        readSettings.setBgMode(bgMode);
    }

    public void onNightModeToggled(boolean checked) {
        // Acts only when checked and not already in paging mode; it switches to mode 4 and stores
        // saveMode(true).
        if (checked && !OrientationManager.getInstance().isPagingMode()) {
            OrientationManager.getInstance().setMode(4);
            readSettings.saveMode(true);
            refreshThemeSelection();
        }
    }

    public void onDayModeSelected(boolean checked) {
        // The reverse of onNightModeToggled: it leaves paging mode for mode 1, stores
        // saveMode(false) and reapplies the theme.
        if (checked && OrientationManager.getInstance().isPagingMode()) {
            OrientationManager.getInstance().setMode(1);
            readSettings.saveMode(false);
            refreshThemeSelection();
        }
    }

    public void onOrientationLockChanged(boolean checked) {
        // Only the newly checked button acts, and the choice is persisted.
        if (checked) {
            applyOrientation(true, true);
        }
    }

    public void onOrientationUnlockChanged(boolean checked) {
        if (checked) {
            applyOrientation(false, true);
        }
    }

    public void setBrightness(int value, boolean save) {
        // Calls with save false return at once, so nothing here changes or stores brightness.
        if (!save) {
            return;
        }
        Window window = AppContext.getInstance().getMainView().getActivity().getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // Scales 0 to 255 into the window's 0 to 1 range, so 255 gives 1.0 and 128 gives about
        // 0.50.
        localLayoutParams.screenBrightness = value * 1.0f / 0xFF;
        window.setAttributes(localLayoutParams);
        readSettings.setBrightness(value);
    }
}
