/*
 * Rebuilds its children from a list of labels, turning each label into a key/value row followed by
 * a one-pixel divider, and forwards every row click to one item listener. Rows come in through a
 * data-binding adapter or a direct addItems call. Each call replaces the previous rows. The
 * listener is looked up only when a row is clicked.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.view;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata.CustomLabel;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.util.List;

public class CustomProfileContainer extends LinearLayout {

    private ItemListener itemListener;

    public CustomProfileContainer(Context context) {
        this(context, null);
    }

    public CustomProfileContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProfileContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets layouts bind a label list to this view through data binding; a null list returns early
     * and leaves the current rows in place.
     */
    @BindingAdapter("addProfileItems")
    public static void bindProfileItems(CustomProfileContainer container, List<CustomLabel> list) {
        if (null == list) {
            return;
        }
        container.addItems(list);
    }

    /**
     * Clearing first makes repeated calls replace rows instead of appending them. Each label adds
     * two children, row then divider, so three labels give six children. An empty list leaves the
     * container empty.
     */
    public void addItems(List<CustomLabel> list) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final ProfileContainer container = new ProfileContainer(getContext());
            container.getTextKey().setText(list.get(i).getLabel());
            container.getTextValue().setText(list.get(i).getContent());
            // The field is read at click time, so setItemListener may be called after addItems,
            // but it must be set before the first click.
            container.setOnClickItemListener((view, key, value) -> itemListener.onItemClick(key, value));
            // Divider line below each item
            View div = new View(getContext());
            // The divider is 1 px tall and as wide as the container, with a 16 dp start margin.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMarginStart(DisplayUtils.dpToPxInt(div.getContext(), 16));
            div.setBackgroundColor(div.getContext().getResources().getColor(R.color.pdf_fill_divider));
            div.setLayoutParams(params);
            addView(container);
            addView(div);
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener {
        void onItemClick(String key, String value);
    }
}
