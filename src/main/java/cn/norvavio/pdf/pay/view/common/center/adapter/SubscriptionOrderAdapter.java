/*
 * Binds order entries to list rows and fills the empty-list view with a no-orders image and
 * message. Only a status of "ORDER_COMPLETE" changes a row's layout: it shows the complete
 * section, hides the failed and retry sections, and loads the success icon and pay time.
 */
package cn.norvavio.pdf.pay.view.common.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.PdfPaySubscriptionOrderItemLayoutBinding;
import cn.norvavio.pdf.pay.entity.OrderInfo;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.GlideUtils;

public class SubscriptionOrderAdapter extends BaseRecyclerAdapter<OrderInfo, PdfPaySubscriptionOrderItemLayoutBinding> implements EmptyRecyclerView.EmptyViewBinder {

    public SubscriptionOrderAdapter(Context context) {
        super(context, R.layout.pdf_pay_subscription_order_item_layout);
    }

    /**
     * Called for the empty layout, which must contain views with the ids empty_image and
     * empty_text.
     */
    @Override
    public void bindEmptyView(View layout) {
        ImageView emptyImage = layout.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.no_order_list);
        TextView emptyText = layout.findViewById(R.id.empty_text);
        emptyText.setText(R.string.pdf_pay_member_wps_subscription_no_order_list);
    }

    @Override
    public void bindItem(PdfPaySubscriptionOrderItemLayoutBinding binding, OrderInfo item, int position) {
        // The data-binding variable is set first so layout expressions see the order before the
        // explicit view updates below.
        binding.setOrder(item);
        binding.skuName.setText(item.getThirdSkuName());

        // The status must match exactly. TextUtils.equals treats a null status as not equal
        // instead of throwing.
        if (TextUtils.equals(item.getStatus(), "ORDER_COMPLETE")) {
            binding.completeLayout.setVisibility(View.VISIBLE);

            if (TextUtils.equals(item.getStatus(), "ORDER_COMPLETE")) {
                binding.failedLayout.setVisibility(View.GONE);
                binding.retryLayout.setVisibility(View.GONE);

                // The success icon is a local drawable, loaded through Glide with the default
                // request options.
                GlideUtils.loadDrawable(getContext(), getContext().getResources().getDrawable(R.drawable.pay_success), binding.payStatusIcon, GlideUtils.defaultRequestOptions());

                binding.payTime.setText(item.getPayTm());
            } else {
                binding.completeLayout.setVisibility(View.GONE);
                binding.failedLayout.setVisibility(View.VISIBLE);
                binding.retryLayout.setVisibility(View.VISIBLE);
                binding.payTime.setText(item.getPayTm());

                GlideUtils.loadDrawable(getContext(), getContext().getResources().getDrawable(R.drawable.pay_fail), binding.payStatusIcon, GlideUtils.defaultRequestOptions());
            }
        }
    }
}
