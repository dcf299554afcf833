package cn.norvavio.pdf.share.ui.widgets.share.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.binding.ShareItemBinding;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;

/**
 * Share targets as icon-and-name cells. With an item width set, each cell takes a quarter of it,
 * so four cells fill one row of a page.
 */
public class ShareAdapter extends BaseRecyclerAdapter<ShareTarget, ShareItemBinding> {
    private static final int COLUMNS = 4;
    private int itemWidth;

    public ShareAdapter(Context context) {
        super(context, R.layout.share_item_layout);
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    @Override
    public void bindItem(ShareItemBinding binding, ShareTarget target, int position) {
        if (binding == null) {
            return;
        }
        binding.setShareItem(target);
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
            if (params != null) {
                params.width = itemWidth / COLUMNS;
                binding.getRoot().setLayoutParams(params);
            }
        }
    }
}
