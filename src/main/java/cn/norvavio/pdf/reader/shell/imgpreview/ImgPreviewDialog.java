/*
 * Untitled dialog docked to the bottom of the screen at full width. Its layout is driven by a view
 * model that gets this dialog and the image path.
 */
package cn.norvavio.pdf.reader.shell.imgpreview;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PdfImgPreviewDialogBinding;

/**
 * Bottom dialog with save, share and cancel for the previewed image.
 */
public class ImgPreviewDialog extends Dialog {

    public ImgPreviewDialog(Activity activity, String imagePath) {
        super(activity);
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PdfImgPreviewDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.pdf_img_preview_dialog, null, false);
        binding.setViewModel(new ImgPreviewDialogVM(this, imagePath));
        setContentView(binding.getRoot());
        Window window = getWindow();
        // getWindow can return null, so gravity and size are set only when a window exists. The
        // dialog spans the full width, and its height wraps the content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
