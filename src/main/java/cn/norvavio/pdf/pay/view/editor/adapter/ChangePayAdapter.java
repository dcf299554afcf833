/*
 * Binds payment-method menu rows and keeps a single choice: selectItem rewrites the selection map
 * and refreshes the list, and bindItem reads each row's flag back from that map.
 */
package cn.norvavio.pdf.pay.view.editor.adapter;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.ChangePayItemHolder;
import cn.norvavio.pdf.pay.model.PayMenuItem;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

import java.util.HashMap;

public class ChangePayAdapter extends BaseRecyclerAdapter<PayMenuItem, ChangePayItemHolder> {
    /**
     * Holds one flag per item once selectItem has run; lookups depend on PayMenuItem's own equals
     * and hashCode.
     */
    private HashMap<PayMenuItem, Boolean> selectionMap = new HashMap<>();

    public ChangePayAdapter(Context context) {
        super(context, R.layout.change_pay_item_layout);
    }

    @Override
    public void bindItem(ChangePayItemHolder holder, PayMenuItem item, int position) {
        holder.setItem(item);
        holder.selectView.setSelected(getSelectionMap().get(item));
    }

    public void selectItem(PayMenuItem menuItem) {
        for (PayMenuItem item : getItems()) {
            // Matches by label, not identity, so every item sharing the chosen label is marked
            // true and all others false.
            if (menuItem.getLabel().equals(item.getLabel())) {
                getSelectionMap().put(item, true);
            } else {
                getSelectionMap().put(item, false);
            }
        }
        notifyDataSetChanged();
    }

    public HashMap<PayMenuItem, Boolean> getSelectionMap() {
        return selectionMap;
    }
}
