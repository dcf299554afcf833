/*
 * Builds the pay-method menu items by pairing each label from the editor_pay_method_arrays
 * resource, by position, with an icon: Paytm first, Google Pay second.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.PayMenuItem;

import java.util.ArrayList;
import java.util.List;

public class PayMethodFactory {
    public static List<PayMenuItem> createPayMethods(Context context) {
        List<PayMenuItem> list = new ArrayList<>();
        String[] labels = context.getResources().getStringArray(
                R.array.editor_pay_method_arrays
        );
        int[] icons = new int[]{
                R.drawable.paytm,
                R.drawable.google_pay
        };
        // The loop runs over the labels, so the array must hold at most two entries, or icons[i]
        // throws.
        for (int i = 0; i < labels.length; i++) {
            PayMenuItem item = new PayMenuItem();
            item.setLabel(labels[i]);
            item.setIcon(context.getDrawable(icons[i]));
            list.add(item);
        }
        return list;
    }
}
