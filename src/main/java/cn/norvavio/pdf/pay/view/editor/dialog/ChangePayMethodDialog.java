/*
 * Shows a bottom-anchored, full-width list of payment methods and reports the label of the chosen
 * one. bindViews fills a ChangePayAdapter from PayMethodFactory, preselects the PayTm entry and
 * wires the confirm button. Item taps move the selection, and confirm hands selectedPayMethod to
 * the listener given through setListener, then closes the dialog.
 */
package cn.norvavio.pdf.pay.view.editor.dialog;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.PayMenuItem;
import cn.norvavio.pdf.pay.databinding.ChangePaymentMethodLayoutBinding;
import cn.norvavio.pdf.pay.view.editor.adapter.ChangePayAdapter;
import cn.norvavio.pdf.pay.view.editor.utils.PayMethodFactory;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;

import java.lang.ref.SoftReference;

public class ChangePayMethodDialog extends BaseBindingDialog<ChangePaymentMethodLayoutBinding>
        implements BaseRecyclerAdapter.ItemClickListener<PayMenuItem> {

    private ChangePayAdapter adapter;
    private String title;
    /**
     * Label of the current choice. It starts as the PayTm label from initDefaultPayMethod and is
     * replaced on each item tap, so confirming without a tap reports PayTm.
     */
    private String selectedPayMethod;

    private OnPayMethodChosenListener listener;

    public ChangePayMethodDialog(@NonNull BaseActivity activity, String title) {
        super(activity, R.style.ActionDialogStyle);
        new SoftReference<>(activity);
        this.title = title;
    }

    /**
     * Builds a fresh item with the PayTm icon and label and marks it selected in the adapter. It
     * must run after bindViews has created the adapter, which is why it is called at the end of
     * bindViews and not from the constructor.
     */
    private void initDefaultPayMethod() {
        PayMenuItem item = new PayMenuItem();
        item.setIcon(getContext().getResources().getDrawable(R.drawable.paytm));
        item.setLabel(getContext().getResources().getString(R.string.pdf_pay_editor_pay_method_pay_tm_pay));
        adapter.selectItem(item);
        selectedPayMethod = item.getLabel();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.change_payment_method_layout;
    }

    @Override
    protected void bindViews() {
        binding.payMethodList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChangePayAdapter(getContext());
        adapter.getItems().addAll(PayMethodFactory.createPayMethods(getContext()));
        binding.payMethodList.setAdapter(adapter);
        adapter.setItemClickListener(this);
        binding.confirmButton.setText(title);
        initDefaultPayMethod();
        // With no listener set the click does nothing and the dialog stays open.
        binding.confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPayMethodChosen(selectedPayMethod);
                dismiss();
            }
        });
    }

    @Override
    public void onItemClick(PayMenuItem data, View view, int position) {
        selectedPayMethod = data.getLabel();
        adapter.selectItem(data);
    }

    @Override
    public void onItemLongClick(PayMenuItem data, View view, int position) {
    }

    @Override
    public void show() {
        super.show();
        // The window is adjusted after super.show(): pinned to the bottom, full width, height
        // fitted to content, and the decor padding is cleared so the list reaches both screen
        // edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public void setListener(OnPayMethodChosenListener listener) {
        this.listener = listener;
    }

    public interface OnPayMethodChosenListener {
        void onPayMethodChosen(String method);
    }
}
