/*
 * Inflates a bottom-sheet fragment with two payment views whose clicks go to onClick, which picks
 * a PaymentCallback method by view id and then closes the sheet. onStart sets the sheet to
 * expanded, not hideable and skipping the collapsed state, and clears the parent's background. The
 * callback lives in a field set through setCallback, so it must be set before a click to receive
 * it.
 */
package cn.norvavio.pdf.pay.view.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.pay.R;

/**
 * Bottom sheet with two payment options. Every click is forwarded to the callback, if one is set,
 * and then dismiss() is called.
 */
public class PaymentBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private View contentView;
    private BottomSheetBehavior<View> behavior;
    private PaymentCallback listener;

    private void bindClickListeners() {
        contentView.findViewById(R.id.tv_pay_tm).setOnClickListener(this);
        contentView.findViewById(R.id.tv_google).setOnClickListener(this);
    }

    public void setCallback(PaymentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, a click still reaches dismiss() below.
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.tv_google) {
                listener.onGoogleClick();
            } else if (id == R.id.tv_pay_tm) {
                listener.onPayTmClick();
            }

        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.payment_dialog_bottom_layout, container, false);
        // A retained instance is kept across configuration changes, so the listener field is not
        // lost when the activity is recreated.
        setRetainInstance(true);
        bindClickListeners();
        return contentView;
    }

    @Override
    public void onStart() {
        // The parent of contentView is the sheet container the dialog places it in, and it exists
        // only once the dialog is built, so this runs in onStart and not in onCreateView;
        // BottomSheetBehavior.from throws if that parent has no such behavior.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        behavior.setSkipCollapsed(true);
        // A MeasureSpec of 0 is UNSPECIFIED, so the view reports its natural height; using it as
        // peek height makes the collapsed height match the full content.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        super.onStart();
    }

    @Override
    public void dismiss() {
        // When no fragment manager is available, both dismissAllowingStateLoss() and super.dismiss() are skipped.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
            super.dismiss();
        }
    }
}
