/*
 * Shows a dialog with a rating text view that closes it when tapped. Every dismissal, whether from
 * that tap or from anywhere else, runs the base dismiss first and then tells the optional
 * DialogDismissListener.
 */
package cn.norvavio.pdf.pay.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.RatingBindingBase;
import cn.norvavio.pdf.pay.view.editor.listener.DialogDismissListener;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;

import java.lang.ref.SoftReference;

public class GooglePlayPermissionDialog extends BaseBindingDialog<RatingBindingBase> {

    private DialogDismissListener listener;

    public GooglePlayPermissionDialog(@NonNull Activity context) {
        super(context, R.style.PdfMemberFreeDialog);
        new SoftReference<>(context);

    }

    public void setListener(DialogDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The base dismissal runs before the listener, so the dialog is already closing when
        // onDismiss fires.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * 获取该弹窗的布局文件 Layout
     *
     * @return 布局文件
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_google_play_premission_layout;
    }

    /**
     * 处理初始化事件
     */
    @Override
    protected void bindViews() {
        binding.tvRating.setOnClickListener(v -> {
            // Calls the overridden dismiss rather than the base one, so the listener is told on
            // this path too.
            GooglePlayPermissionDialog.this.dismiss();
        });
    }

}
