/*
 * Backs the reader's bottom bar by opening the share screen for the file path given at
 * construction, opening the settings dialog, and switching the global OrientationManager mode into
 * and out of 2, with the observable nightMode flag showing the result.
 */
package cn.norvavio.pdf.reader.shell.toolbar.bottombar;

import android.databinding.ObservableBoolean;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.compress.ShareDialogActivity;
import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.reader.settings.ReadSettings;
import cn.norvavio.pdf.reader.shell.toolbar.bottombar.settings.SettingsDialog;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;

public class BottomBarVM extends BaseViewModel<PDFReader> {

    /**
     * True exactly when the OrientationManager mode is 2, and updated only by refreshNightMode.
     */
    public ObservableBoolean nightMode = new ObservableBoolean();
    private String filePath;

    public BottomBarVM(PDFReader reader, String filePath) {
        super(reader);
        this.filePath = filePath;
        refreshNightMode();
    }

    public void share() {
        ShareDialogActivity.start(getActivity(), filePath);
    }

    public void showSettings() {
        new SettingsDialog(getActivity()).show();
    }

    public void toggleNightMode() {
        ReadSettings readSettings = ReaderSettings.getInstance().getReadSettings();
        int mode = OrientationManager.getInstance().getMode();
        // leaving mode 2 restores the previously saved mode
        if (mode == 2) {
            // A negative saved mode falls back to 1, so entering from mode 3 stores 3 and the next
            // toggle returns to 3.
            OrientationManager.getInstance().setMode(
                    (readSettings.getLastMode() < 0 ? 1 : readSettings.getLastMode()));
        } else {
            OrientationManager.getInstance().setMode(2);
            readSettings.setLastMode(mode);
        }
        // The stored background is reapplied after either switch, before the flag is refreshed.
        AppContext.getInstance().getMainView().getRenderView().setReadBGMode(readSettings.getBgMode());
        refreshNightMode();
    }

    public void refreshNightMode() {
        nightMode.set(2 == OrientationManager.getInstance().getMode());
    }
}
