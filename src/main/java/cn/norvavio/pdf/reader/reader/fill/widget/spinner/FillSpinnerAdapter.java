/*
 * Binds each string item of a spinner list to a row through data binding. Items that are empty or
 * hold only whitespace show a shared placeholder text in the hint color; others show their text
 * unchanged in the normal text color.
 */
package cn.norvavio.pdf.reader.reader.fill.widget.spinner;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PdfFillSpinnerItemBinding;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

public class FillSpinnerAdapter extends BaseRecyclerAdapter<String, PdfFillSpinnerItemBinding> {

    FillSpinnerAdapter(Context context) {
        super(context, R.layout.pdf_fill_spinnder_item);
    }

    @Override
    public void bindItem(PdfFillSpinnerItemBinding binding, String item, int position) {
        // Trimming makes a whitespace-only entry such as "  " count as empty.
        if (TextUtils.isEmpty(item.trim())) {
            binding.setText(context.getResources().getString(R.string.public_null));
            binding.textView.setTextColor(context.getResources().getColor(R.color.text_hint_color));
        } else {
            binding.setText(item);
            binding.textView.setTextColor(context.getResources().getColor(R.color.text_color));
        }
    }
}
