/*
 * Shows a PIN entry dialog that checks a six-character input against the value stored in
 * SharedPrefs under "pic_code". The keyboard opens with the dialog and closes when it is
 * dismissed. The view bound as cancelText becomes clickable only at six characters; clicking it
 * reports a match to the listener and shows an error toast otherwise. The view bound as
 * confirmText reports onCancel and dismisses the dialog. setListener must be called before either
 * view is clicked, because the listener is used without a null check.
 */
package cn.norvavio.pdf.share.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.binding.PinCodeBinding;
import cn.norvavio.pdf.share.ui.widgets.PinCodeView;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.share.util.ToastUtils;

public class PinCodeDialog extends BaseBindingDialog<PinCodeBinding> {

    private OnPinActionListener listener;

    public PinCodeDialog setListener(OnPinActionListener listener) {
        this.listener = listener;
        return this;
    }

    public PinCodeDialog(@NonNull Context context) {
        super(context, R.style.pinDialogStyle);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closes the keyboard that show opened, so it does not stay up after the dialog is gone.
        binding.pinCode.hideKeyboard();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back still dismisses the dialog although it is not cancelable, and the event is still
        // passed on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input_pincode;
    }

    @Override
    protected void setupViews() {
        setCancelable(false);

        binding.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(v);
                dismiss();
            }
        });

        binding.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty stored PIN never matches, so the error toast shows.
                String pin_code = SharedPrefs.getInstance().getString("pic_code", null);
                if (!TextUtils.isEmpty(pin_code) && pin_code.equals(binding.pinCode.getPwdText())) {
                    listener.onPinVerified(PinCodeDialog.this, binding.pinCode.getPwdText());
                } else {
                    ToastUtils.showShort(v.getContext(), v.getContext().getString(R.string.public_fill_set_pin_error));
                }
            }
        });

        binding.pinCode.setOnTextFinishListener(new PinCodeView.TextFinishListener() {
            @Override
            public void onTextFinished(String pin) {
            }

            @Override
            public void onTextChanged(String pin) {
                // At exactly six characters the verify view is enabled and given the normal text
                // color; at any other length it is disabled and given the hint color.
                if (pin.length() == 6) {
                    binding.cancelText.setClickable(true);
                    binding.cancelText.setTextColor(getContext().getResources().getColor(R.color.text_color));

                } else {
                    binding.cancelText.setClickable(false);
                    binding.cancelText.setTextColor(getContext().getResources().getColor(R.color.text_hint_color));
                }
            }
        });
    }


    @Override
    public void show() {
        super.show();
        binding.pinCode.showKeyboard();
    }


    public interface OnPinActionListener {
        void onPinVerified(PinCodeDialog dialog, String pinCode);

        void onCancel(View v);
    }

}
