/*
 * Dialog for setting a six-digit PIN that is entered twice, in two PinCodeView fields. Typing in
 * either field enables the confirm view only while both fields hold six characters. Tapping the
 * confirm view passes the PIN to the callback when the entries match, and shows a toast when they
 * differ. Focus moves to the second field when the first is finished, and a delete key in an empty
 * second field returns focus to the first.
 */
package cn.norvavio.pdf.fillsign.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.PinCodeViewBinding;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.share.ui.widgets.PinCodeView;
import cn.norvavio.pdf.share.util.ToastUtils;

public class PinCodeDialog extends BaseBindingDialog<PinCodeViewBinding> {

    /**
     * Must be set with setCallback before the user taps the title or confirm views, since both
     * click handlers call it directly.
     */
    private PinDialogCallback callback;

    public PinCodeDialog(@NonNull Context context) {
        super(context, R.style.pinDialogStyle);
    }

    public PinCodeDialog setCallback(PinDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void dismiss() {
        // Both fields are cleared after dismissing, so a dialog that is shown again starts empty.
        super.dismiss();
        binding.firstPinCode.clear();
        binding.secondPinCode.clear();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back dismisses the dialog here, because setCancelable(false) in initView stops the
            // default cancel.
            dismiss();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // A delete on an empty second field moves focus back, so the user can keep erasing the
            // first field.
            if (binding.secondPinCode.getPwdText().length() == 0) {
                binding.firstPinCode.requestFocus();
            }
        }
        // The event is still passed on, so the focused field also handles the key.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_pincode;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        binding.messageView.setOnClickListener((view) -> {
            String firstPwd = binding.firstPinCode.getPwdText();
            String secondPwd = binding.secondPinCode.getPwdText();
            // Taps are ignored unless both fields hold six characters, matching the enabled state
            // set by the text listeners.
            if (firstPwd.length() == 6 && secondPwd.length() == 6) {
                if (!firstPwd.equals(secondPwd) || TextUtils.isEmpty(firstPwd)) {
                    ToastUtils.showShort(view.getContext(), getContext().getString(R.string.public_fill_confirm_pin_differ));
                } else {
                    // The dialog itself is passed, so the caller decides whether and when to
                    // dismiss it.
                    callback.onPasswordConfirmed(this, firstPwd);
                }
            }
        });
        binding.titleView.setOnClickListener((view) -> {
            // Dismiss runs before the callback, so the fields are already cleared when onViewClick
            // is called.
            dismiss();
            callback.onViewClick(view);
        });
        binding.firstPinCode.setOnTextFinishListener(new PinCodeView.TextFinishListener() {
            @Override
            public void onTextChange(String pwd) {
                // This is the same check as in the second field's listener, so the confirm state
                // follows whichever field changed last.
                if (pwd.length() == 6 && binding.secondPinCode.getPwdText().length() == 6) {
                    binding.messageView.setClickable(true);
                    binding.messageView.setTextColor(getContext().getResources().getColor(R.color.text_color));
                } else {
                    binding.messageView.setClickable(false);
                    binding.messageView.setTextColor(getContext().getResources().getColor(R.color.text_hint_color));
                }
            }

            @Override
            public void onTextFinish(String text) {
                binding.secondPinCode.requestFocus();
            }
        });
        binding.secondPinCode.setOnTextFinishListener(new PinCodeView.TextFinishListener() {
            @Override
            public void onTextChange(String pwd) {
                if (pwd.length() == 6 && binding.firstPinCode.getPwdText().length() == 6) {
                    binding.messageView.setClickable(true);
                    binding.messageView.setTextColor(getContext().getResources().getColor(R.color.text_color));
                } else {
                    binding.messageView.setClickable(false);
                    binding.messageView.setTextColor(getContext().getResources().getColor(R.color.text_hint_color));
                }
            }

            @Override
            public void onTextFinish(String text) {
            }
        });
    }

    public interface PinDialogCallback {
        void onPasswordConfirmed(PinCodeDialog dialog, String password);

        void onViewClick(View view);
    }

    @Override
    public void show() {
        super.show();
        // Focus goes to the first field each time the dialog is shown.
        binding.firstPinCode.requestFocus();
    }
}
