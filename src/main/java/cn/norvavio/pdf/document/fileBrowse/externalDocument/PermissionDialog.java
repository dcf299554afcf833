/*
 * Non-cancellable two-button dialog whose texts are given as string resource ids before show().
 * show() inflates the layout fresh, wires all three clickable views to onClick and fills only the
 * texts whose id is non-zero. onClick forwards left and right taps to the PermissionClickListener
 * and always dismisses.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.PermissionDialogBinding;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private int contentRes;
    private int cancelRes;
    private int confirmRes;
    private int titleRes;
    private PermissionClickListener listener;
    private PermissionDialogBinding binding;
    /**
     * Kept for the LayoutInflater used in show().
     */
    private Context context;

    public PermissionDialog(@NonNull Context context) {
        this(context, cn.norvavio.pdf.share.R.style.PDFCommonDialogStyle);
    }

    public PermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * A zero id leaves the view with its layout visibility and text, so an unset resource does not
     * appear unless the layout already shows it.
     */
    private void setTextIfPresent(TextView tv, int res) {
        if (res != 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(res);
        }
    }

    private void disableCancelOnTouchOutside() {
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        binding.tvLeft.setOnClickListener(this);
        binding.tvRight.setOnClickListener(this);
        binding.closeView.setOnClickListener(this);
        setTextIfPresent(binding.tvTitle, titleRes);
        setTextIfPresent(binding.tvContent, contentRes);
        setTextIfPresent(binding.tvLeft, cancelRes);
        setTextIfPresent(binding.tvRight, confirmRes);
    }

    public void setContentRes(@StringRes int contentRes) {
        this.contentRes = contentRes;
    }

    public void setClickListener(PermissionClickListener clickListener) {
        this.listener = clickListener;
    }

    public void setConfirmRes(int confirmRes) {
        this.confirmRes = confirmRes;
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Empty override, so the back key never closes the dialog; together with the outside-touch
     * lock, only the clickable views close it.
     */
    @Override
    public void onBackPressed() {
        // not allow back.
    }

    @Override
    public void onClick(View v) {
        // The close view matches neither id, so it only dismisses; with no listener, every tap
        // just dismisses.
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.tv_left) {
                listener.onNegativeClick(v);
            } else if (id == R.id.tv_right) {
                listener.onPositiveClick(v);
            }
        }
        dismiss();
    }

    @Override
    public void show() {
        // Inflated on each show(), so the setters must be called before it to take effect.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.dialog_external_check_permission, null, false);
        setContentView(binding.getRoot());
        bindViews();
        disableCancelOnTouchOutside();
        super.show();
    }

    public interface PermissionClickListener {
        void onNegativeClick(View view);

        void onPositiveClick(View view);
    }
}
