/*
 * Binds privilege rows to PayOptionItem data, striping the background by position and picking the
 * icon from the item's selected flag.
 */
package cn.norvavio.pdf.pay.view.editor.adapter;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.MemberItemBinding;
import cn.norvavio.pdf.pay.model.PayOptionItem;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

/**
 * <P>会员权益列表<P/>
 */

public class MemberAdapter extends BaseRecyclerAdapter<PayOptionItem, MemberItemBinding> {
    public MemberAdapter(Context context) {
        super(context, R.layout.pdf_pay_member_subscription_item);
    }

    @Override
    public void bindItem(MemberItemBinding holder, PayOptionItem item, int position) {
        holder.setItem(item);
        // Even positions (0, 2, 4…) get the gray theme area color and odd ones get white, giving
        // alternating stripes.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(getContext2().getResources().getColor(R.color.public_theme_gray_area));
        } else {
            holder.itemLayout.setBackgroundColor(getContext2().getResources().getColor(R.color.white));
        }
        // A selected item shows not_vip_wps_premium; an unselected one shows vip_wps_premium.
        holder.vipIcon.setImageDrawable(item.isSelected() ? getContext2().getDrawable(R.drawable.not_vip_wps_premium) : getContext2().getDrawable(R.drawable.vip_wps_premium));
    }

}
