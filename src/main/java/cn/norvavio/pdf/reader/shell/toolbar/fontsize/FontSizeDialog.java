/*
 * Bottom-anchored, undimmed dialog that hosts a FontSizePanel on the panel_font_size layout and
 * closes when its icon is tapped.
 */
package cn.norvavio.pdf.reader.shell.toolbar.fontsize;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.ImageRecyclerBinding;
import cn.norvavio.pdf.reader.shell.toolbar.systembar.SystemBarUtils;
import cn.norvavio.pdf.reader.shell.toolbar.panel.font.view.FontSizePanel;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.Objects;

public class FontSizeDialog extends BaseBindingDialog<ImageRecyclerBinding> {

    public FontSizeDialog(@NonNull Context context) {
        super(context, R.style.ActionDialogStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_font_size;
    }

    @Override
    protected void setupWindow() {
        Objects.requireNonNull(getWindow()).setDimAmount(0.0F);
        int width = DisplayUtils.getResourceWidth(getContext());
        // Height is a 44dp bar plus the keyboard height that SystemBarUtils stored or defaulted
        // for the current orientation. The window therefore leaves room for the bar and a
        // keyboard-sized area below it.
        int height = DisplayUtils.dpToPxInt(getContext(), 44) + SystemBarUtils.getKeyboardHeight(getContext());
        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.BOTTOM);
        // Only constructed with the binding; no reference to the panel is kept here.
        new FontSizePanel(binding);
        binding.iconImage.setOnClickListener((v) -> dismiss());
    }

}
