/*
 * Bottom sheet whose content is the settings layout, bound to a view model created anew for each
 * dialog.
 */
package cn.norvavio.pdf.reader.shell.toolbar.bottombar.settings;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PdfReaderBottomSettingsBinding;

/**
 * Bottom sheet with the reading settings: mode, line spacing, theme, brightness and orientation.
 */
public class SettingsDialog extends BottomSheetDialog {

    public SettingsDialog(Activity activity) {
        super(activity);
        PdfReaderBottomSettingsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.pdf_reader_bottom_settings_layout, null, false);
        // The view model gets the Application, not the activity.
        SettingVM viewModel = new SettingVM(activity.getApplication());
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());
        // bind runs only after setContentView, so the view model gets a binding whose views are
        // already in the dialog.
        viewModel.bind(binding);
    }
}
