/*
 * Builds the privilege list for the fill subscription page from a title array, a content array and
 * four icons matched by index, all unselected, and always shows the footer.
 */
package cn.norvavio.pdf.pay.view.fill.fragment;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.PayOptionItem;

import java.util.ArrayList;
import java.util.List;

public class FillFragment extends AbstractSubFragment {

    @Override
    public List<PayOptionItem> getMembers() {
        List<PayOptionItem> items = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.fill_privilege_title_array);
        String[] contents = getResources().getStringArray(R.array.fill_privilege_content_array);
        // The loop runs over the title array, so that array may hold at most four entries and the
        // content array at least as many as the titles.
        int[] icons =
                new int[]{R.drawable.fill_subscript_insert_pic, R.drawable.fill_subcsript_full_sign,
                        R.drawable.fill_subscript_sacn_sign, R.drawable.fill_subscript_more};
        for (int i = 0; i < titles.length; i++) {
            PayOptionItem item = new PayOptionItem();
            item.setTitle(titles[i]);
            item.setHint(contents[i]);
            // Each item gets its own Drawable from resources, held by the item.
            item.setIcon(getActivity().getResources().getDrawable(icons[i]));
            item.setSelected(false);
            items.add(item);
        }
        return items;
    }

    @Override
    public boolean isFooterVisible() {
        return true;
    }
}
