/*
 * Binds each string option of a spinner list to a TextValueBinding row. A blank option shows the
 * public_null string in the hint color, and any other option shows its own text in the normal text
 * color.
 */
package cn.norvavio.pdf.reader.shell.editor.widget.spinner;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.TextValueBinding;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

public class FillSpinnerAdapter extends BaseRecyclerAdapter<String, TextValueBinding> {

    FillSpinnerAdapter(Context context) {
        super(context, R.layout.spinnder_item);
    }

    @Override
    public void bindItem(TextValueBinding binding, String item, int pos) {
        // The trim makes whitespace-only items count as blank, so an item of "  " shows the
        // placeholder instead of spaces.
        if(TextUtils.isEmpty(item.trim())) {
            binding.setText(context.getResources().getString(R.string.public_null));
            binding.textView.setTextColor(context.getResources().getColor(R.color.text_hint_color));
        } else {
            binding.setText(item);
            binding.textView.setTextColor(context.getResources().getColor(R.color.text_color));
        }
    }
}
