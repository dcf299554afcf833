/*
 * Dialog that offers a font for download. initViews shows either a preview image loaded from a URL
 * or the plain font name, along with the formatted file size, and routes all three buttons to
 * onClick. Each click first dismisses the dialog. The download button then checks the network and
 * hands the FontFile to the shared FontDownloadQueue, while the more button opens
 * FontPurchaseActivity.
 */
package cn.norvavio.pdf.font.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import app.io.FileUtils;
import cn.norvavio.pdf.font.R;
import cn.norvavio.pdf.font.databinding.FontFreeDialogBindingBase;
import cn.norvavio.pdf.font.download.FontDownloadQueue;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.share.util.GlideUtils;
import cn.norvavio.pdf.share.util.NetworkUtils;

/**
 * 免费字体立即下载弹窗。
 */
public class FontFreeDialog extends BaseBindingDialog<FontFreeDialogBindingBase>
        implements View.OnClickListener {

    /**
     * The font shown by the dialog; it is read in initViews and enqueued when download is clicked.
     */
    private final FontFile fontFile;

    public FontFreeDialog(@NonNull Context context, FontFile fontFile) {
        super(context, R.style.PDFCommonDialogStyle_NoTitle);
        this.fontFile = fontFile;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_free_dialog;
    }

    @Override
    protected void initViews() {
        // A null or empty preview URL falls back to the name text; after this branch exactly one
        // of the two views is visible.
        if (TextUtils.isEmpty(fontFile.getPreviewUrl())) {
            binding.nameText.setVisibility(View.VISIBLE);
            binding.nameText.setText(fontFile.getFontName());
            binding.previewImage.setVisibility(View.GONE);
        } else {
            binding.previewImage.setVisibility(View.VISIBLE);
            GlideUtils.loadUrlAsBitmap(getContext(), fontFile.getPreviewUrl(), binding.previewImage);
            binding.nameText.setVisibility(View.GONE);
        }
        // The file size comes from fontFile and is formatted for display by FileUtils.
        binding.lengthText.setText(FileUtils.formatFileSize(fontFile.getFileSize()));
        binding.downloadButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.moreButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dismissing before the branch means cancel needs no case of its own, and the dialog also
        // closes when download stops for lack of a network.
        dismiss();
        if (v == binding.downloadButton) {
            // Without a network nothing is queued, and the dialog is already closed.
            if (!NetworkUtils.checkNetworkAvailable(getContext(), true)) {
                return;
            }
            FontDownloadQueue.getInstance().enqueue(fontFile);
        } else if (v == binding.moreButton) {
            FontPurchaseActivity.launch("fuc_font");
        }
    }
}
