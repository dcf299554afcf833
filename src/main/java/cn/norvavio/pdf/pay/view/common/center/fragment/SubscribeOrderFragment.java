/*
 * Lists the user's subscription orders in an empty-aware RecyclerView: onViewCreated wires the
 * layout manager, empty view and adapter, then requests the orders from MemberUtils. The success
 * callback hops to the main thread and replaces the adapter's item list with the returned orders.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.databinding.EmptyRecyclerBindingBase;
import cn.norvavio.pdf.pay.model.OrderData;
import cn.norvavio.pdf.pay.view.common.center.adapter.SubscriptionOrderAdapter;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The signed-in user's subscription orders. The list is loaded from the pay server each time the
 * page is created; with no orders the empty view shows.
 */
@Route(path = "/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
public class SubscribeOrderFragment extends BaseFragment<EmptyRecyclerBindingBase> {

    private SubscriptionOrderAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_subscription_order_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each view creation, so the loadOrders call started below
        // writes into the adapter of the current view.
        adapter = new SubscriptionOrderAdapter(view.getContext());
        binding.emptyRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        binding.emptyRecyclerView.setEmptyView(binding.emptyStub.getViewStub());
        binding.emptyRecyclerView.setAdapter(adapter);
        loadOrders();
    }

    private void loadOrders() {
        MemberUtils.queryUserOrder(new RequestCallback<OrderData.OrderResult>(new StringParser()) {
            @Override
            public void onSuccess(OrderData.OrderResult result) {
                // The list is changed on the main thread; a null adapter, result or data keeps the
                // current items, while an empty data list clears them.
                MainThreadHandler.getInstance().post(() -> {
                    if (adapter == null || result == null || result.getData() == null) {
                        return;
                    }
                    // Clearing before adding replaces the list rather than appending, so repeated
                    // loads never duplicate orders; for example three returned orders leave
                    // exactly three items.
                    adapter.getItems().clear();
                    adapter.getItems().addAll(result.getData());
                });
            }
        });
    }
}
