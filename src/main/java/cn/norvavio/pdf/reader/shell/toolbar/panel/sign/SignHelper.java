/*
 * Helpers for the signature panel, with no state of their own. One method shows a date-entry
 * dialog that stamps the typed text as an image onto a PictureLayer. Another routes to the sign
 * editor, passing the sign type as the "current_sign_type" extra. The last two are thin wrappers
 * over SignFileStore that delete and load saved sign bitmaps.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.sign;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.picture.stamp.PictureLayer;
import cn.norvavio.pdf.reader.shell.toolbar.ToolbarState;
import cn.norvavio.pdf.reader.sign.export.SignFileStore;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.util.DateUtils;

public class SignHelper {
    void showWriteDateDialog(View anchor, PictureLayer signatureControl) {
        // Opens prefilled with DateUtils.getLocalizedDate(), so confirming without edits stamps
        // that date string.
        PDFDialogHelper.create(anchor.getContext(),
                anchor.getContext().getString(R.string.write_current_date), "", -1)
                .enableInput().setCancelable(false)
                .setInputText(DateUtils.getLocalizedDate(), true)
                .setPositiveButton(anchor.getContext().getString(android.R.string.ok),
                        new InputClickListener() {
                            @Override
                            public void onInputConfirmed(DialogInterface dialog, int which,
                                                         TextInputLayout textInputLayout,
                                                         CharSequence content) {
                                // Blank or whitespace-only input leaves the dialog open and stamps
                                // nothing; otherwise the untrimmed text is rendered to a bitmap
                                // and set with a null representation.
                                if (TextUtils.isEmpty(content.toString().trim())) {
                                    return;
                                }
                                signatureControl.setSignature(SignFileStore.renderTextBitmap(content.toString()), null);
                                dialog.dismiss();
                            }
                        }, -1)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Cancel clears the shared ToolbarState.enabled flag before closing; confirm
                    // leaves that flag untouched.
                    ToolbarState.enabled = false;
                    dialog.dismiss();
                })
                .show();
    }

    void navigateToSign(String routePath, String signType) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(routePath)
                .withString("current_sign_type", signType)
                .navigation();
    }

    /**
     * Returns whatever SignFileStore.deleteSignFile returns for this path; the panel's callers
     * ignore it.
     */
    boolean hasCachedSign(Context context, String signPath) {
        return SignFileStore.deleteSignFile(context, signPath);
    }

    /**
     * Returns whatever SignFileStore loads for the path; the panel treats null as having no saved
     * image.
     */
    Bitmap loadSignature(Context context, String signPath) {
        return SignFileStore.loadSignBitmap(context, signPath);
    }
}
