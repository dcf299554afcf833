/*
 * Shows a list of option strings with one selectable choice, tracked in a map from option text to
 * a selected flag. selectItem and clearSelection rewrite that map for every current item, and
 * bindItem reads it to set each row's selected state and text colour. Every item must have a map
 * entry before its row is bound.
 */
package cn.norvavio.pdf.user.feedbackproblem.adapter;

import android.content.Context;
import android.content.res.Resources;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.SingleSelectionItemBinding;

import java.util.HashMap;
import java.util.Iterator;

public class SingleSelectionAdapter extends BaseRecyclerAdapter<String, SingleSelectionItemBinding> {
    private HashMap<String, Boolean> selectionMap;
    private Resources resources;

    public SingleSelectionAdapter(Context context) {
        super(context, R.layout.user_single_selection_item);
        this.selectionMap = new HashMap<>();
        resources = context.getResources();
    }

    @Override
    public void bindItem(SingleSelectionItemBinding binding, String item, int position) {
        binding.optionText.setText(item);
        // The map value is unboxed, so an item with no entry throws a NullPointerException.
        // clearSelection or selectItem must have covered the item first.
        boolean isChecked = getSelectionMap().get(item);
        if (isChecked) {
            binding.optionText.setSelected(true);
            binding.optionText.setTextColor(resources.getColor(R.color.white));
        } else {
            binding.optionText.setSelected(false);
            binding.optionText.setTextColor(resources.getColor(R.color.text_color));
        }
    }

    /**
     * 选择指定选项
     */
    public void selectItem(String item) {
        // Compares with item.equals, so item must be non-null; an item not in the list leaves
        // every entry false. Equal strings share one key, so duplicate options are selected
        // together.
        Iterator<String> iterator = getItems().iterator();
        while(iterator.hasNext()) {
            String s = iterator.next();
            if(item.equals(s)) {
                getSelectionMap().put(s, true);
            }else{
                getSelectionMap().put(s, false);
            }
        }
        // Redraws every row so the previous choice loses its highlight.
        notifyDataSetChanged();
    }

    public HashMap<String, Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Sets every option to false but does not call notifyDataSetChanged().
     */
    public void clearSelection(){
        Iterator<String> iterator = getItems().iterator();
        while(iterator.hasNext()) {
            getSelectionMap().put(iterator.next(), false);
        }
    }
}
