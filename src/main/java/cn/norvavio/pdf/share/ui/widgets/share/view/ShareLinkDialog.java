package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.binding.AbstractSignCloudBinding;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;

/**
 * Introduces the account's cloud storage and its share links. When the user is not signed in,
 * tapping the picture goes to the login listener; the cancel text closes the dialog.
 */
public class ShareLinkDialog extends BaseBindingDialog<AbstractSignCloudBinding> {
    private final boolean needLogin;
    private View.OnClickListener loginListener;

    public ShareLinkDialog(Context context, boolean needLogin) {
        super(context, R.style.PDFCommonDialogStyle);
        this.needLogin = needLogin;
    }

    public void setOnLoginClickListener(View.OnClickListener listener) {
        this.loginListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wps_cloud_introduce_dialog_layout;
    }

    @Override
    protected void setupViews() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding.cancel.setOnClickListener(v -> dismiss());
        binding.signCloud.setOnClickListener(v -> {
            if (needLogin && loginListener != null) {
                loginListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }
}
