/*
 * Shows a document outline as a flat, indented list built from the node list that
 * OutlineAdapter.getOutlineNodes() returns once at construction. Tapping a branch node expands or
 * collapses it; tapping a leaf jumps the reader to its destination and then calls the optional
 * listener. refresh rebuilds the visible rows from that stored node list, and toggleNode calls it
 * after each expand or collapse. The jump is built according to the current read mode and sent to
 * the reader's read manager.
 */
package cn.norvavio.pdf.reader.shell.outline.recyclerView.outlineAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.common.mode.ReadModeManager;
import cn.norvavio.pdf.reader.core.ReaderManager;
import cn.norvavio.pdf.reader.databinding.OutlineItemBinding;
import cn.norvavio.pdf.reader.reader.controller.jump.DestinationJump;
import cn.norvavio.pdf.reader.reader.controller.jump.Jump;
import cn.norvavio.pdf.reader.reader.controller.jump.JumpRequest;
import cn.norvavio.pdf.reader.reader.controller.jump.PageModeJump;
import cn.norvavio.pdf.reader.shell.outline.model.OutlineAdapter;
import cn.norvavio.pdf.viewer.shell.outline.bookmark.OutlineNode;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.List;

public class PDFOutlineAdapter extends EmptyRecyclerView.EmptyAdapter<OutlineNode, OutlineItemBinding> {

    /**
     * Depth used for indentation is capped at this level, so deep trees stop moving right.
     */
    private final int maxLevel = 5;
    /**
     * Twelve dp converted to pixels once; each level of depth adds this much left padding.
     */
    private final int indentPx;
    private final View.OnClickListener listener;

    /**
     * Kept as given and never re-read from the adapter; its order is the display order.
     */
    private final List<OutlineNode> nodes;

    public PDFOutlineAdapter(Context context, OutlineAdapter adapter, View.OnClickListener listener) {
        super(context, R.layout.pdf_reader_outline_bookmark_item_layout);
        indentPx = DensityUtil.dp2px(context, 12);
        nodes = adapter.getOutlineNodes();
        this.listener = listener;

        // A long press does nothing in the outline list.
        setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(Object data, View view, int position) {
            }

            @Override
            public void onItemClick(Object data, View view, int position) {
                _onClick((OutlineNode) data, view, position);
            }

            // toggleNode returns true for branch nodes, so opening and the listener happen only
            // for leaves, including leaves whose destination is null.
            private void _onClick(final OutlineNode node, final View view, final int position) {
                if (!toggleNode(node)) {
                    // open outline
                    openOutline(node);
                    if (PDFOutlineAdapter.this.listener != null) {
                        PDFOutlineAdapter.this.listener.onClick(view);
                    }
                }
            }
        });

        refresh();
    }

    /**
     * Keeps the stored order and skips null entries. A node is shown if it has no parent or
     * isParentExpanded() is true. It sends no notification; callers do that.
     */
    private void refresh() {
        getDataList().clear();
        for (OutlineNode node : nodes) {
            if (node != null) {
                if (node.getParent() == null || node.isParentExpanded()) {
                    getDataList().add(node);
                }
            }
        }
    }

    @Override
    public void onBindItem(OutlineItemBinding binding, OutlineNode data, int position) {
        // indent
        int level = data.getDepth();
        // For example, if 12dp is 36px, a node of depth 7 is capped to 5 and gets 180px of left
        // padding.
        if (level > maxLevel) {
            level = maxLevel;
        }
        // Only the left padding changes, and it is set on every bind so a recycled row drops its
        // previous indent.
        binding.content.setPadding(level * indentPx, binding.content.getPaddingTop(),
                binding.content.getPaddingRight(), binding.content.getPaddingBottom());
        // text
        binding.title.setText(data.getOutline().getTitle());

        // arrows
        if (data.isLeaf()) { // 叶子节点
            binding.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_reader_outline_circle));
        } else if (data.isExpanded()) {
            binding.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_reader_outline_arrow_expand));
        } else {
            binding.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_reader_outline_arrow_normal));
        }
    }

    @Override
    public void onBindEmptyView(View container) {
        final TextView emptyTextView = (TextView) container.findViewById(R.id.empty_view);
        Drawable drawable = emptyTextView.getResources().getDrawable(R.drawable.pdf_reader_outline_empty);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyTextView.setText(R.string.pdf_outline_empty);
    }

    /**
     * Returns false for null or leaf nodes so the caller opens them. Otherwise it flips the
     * expanded state and rebuilds the list. It uses a full notify because one toggle can add or
     * remove many rows.
     */
    private boolean toggleNode(final OutlineNode node) {
        if (node != null && !node.isLeaf()) {
            node.setExpanded(!node.isExpanded());
            refresh();
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    private void openOutline(OutlineNode node) {
        // A null destination shows a toast and skips the jump.
        PDFDestination dest = node.getOutline().getDestination();
        if (dest == null) {
            ToastUtils.show(mContext, R.string.pdf_outline_invalid_line);
            return;
        }
        jumpTo(dest);
    }

    private void jumpTo(PDFDestination dest) {
        Jump jump = null;
        // Modes are checked in the order reflow, page, scroll; if none matches, jump stays null
        // and nothing is sent.
        if (ReadModeManager.getInstance().isReflowMode()) {
            DestinationJump.JumpBuilder builder = DestinationJump.builder();
            builder.setDestination(dest);
            jump = builder.build();
        } else if (ReadModeManager.getInstance().isPageMode()) {
            PageModeJump.PageModeJumpBuilder builder = PageModeJump.builder();
            builder.setPage(dest.getPageNum());
            jump = builder.build();
        } else if(ReadModeManager.getInstance().isScrollMode()) {
            // In scroll mode only the page number is set here, with no mode or location.
            JumpRequest.JumpRequestBuilder builder = new JumpRequest.JumpRequestBuilder();
            builder.setPage(dest.getPageNum());
            jump = builder.build();
        }
        if (jump != null) {
            ReaderManager.getInstance().getReader().getRenderView().getReadMgr().jumpTo(jump, null);
        }
    }
}
