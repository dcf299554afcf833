/*
 * Lists the bookmarks held by an OutlineAdapter. A tap jumps the reader to the bookmark's
 * destination, and a long press opens a rename or delete menu. The data list is rebuilt by refresh
 * from outlineAdapter.getBookmarks(); refresh runs at construction and after each successful
 * rename or delete. The kind of jump depends on the current read mode from ReadModeManager, and
 * the built jump goes to the reader's read manager.
 */
package cn.norvavio.pdf.reader.shell.outline.recyclerView.bookmarkAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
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
import cn.norvavio.pdf.reader.shell.outline.model.Bookmark;
import cn.norvavio.pdf.reader.shell.outline.model.OutlineAdapter;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.dialog.InputDialog;
import cn.norvavio.pdf.share.ui.dialog.OnInputListener;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.LinkedList;

public class PDFBookmarkAdapter extends EmptyRecyclerView.EmptyAdapter<Bookmark, OutlineItemBinding> {

    private OutlineAdapter outlineAdapter;
    /**
     * May be null; it is checked before every call.
     */
    private final View.OnClickListener listener;

    public PDFBookmarkAdapter(Context context, OutlineAdapter adapter, View.OnClickListener listener) {
        super(context, R.layout.pdf_reader_outline_bookmark_item_layout);
        outlineAdapter = adapter;
        this.listener = listener;

        setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(Object data, View view, int position) {
                _onLongClick((Bookmark) data, view, position);
            }

            @Override
            public void onItemClick(Object data, View view, int position) {
                _onClick((Bookmark) data, view, position);
            }

            // The listener runs after openBookmark whether or not a jump happened, including when
            // the destination is null and only a toast is shown.
            private void _onClick(final Bookmark bookmark, final View view, final int position) {
                openBookmark(bookmark);
                if (PDFBookmarkAdapter.this.listener != null) {
                    PDFBookmarkAdapter.this.listener.onClick(view);
                }
            }

            // The row position is carried through so that the menu actions can notify just that
            // row.
            private void _onLongClick(final Bookmark bookmark, final View view, final int position) {
                showPopupMenu(view, bookmark, position);
            }
        });
        refresh();
    }

    /**
     * Clears and recopies the bookmarks; a null list leaves the adapter empty. It sends no change
     * notification itself, so each caller follows it with a notify call.
     */
    public void refresh() {
        getDataList().clear();
        LinkedList<Bookmark> list = outlineAdapter.getBookmarks();
        if (list != null) {
            getDataList().addAll(list);
        }
    }

    @Override
    public void onBindItem(OutlineItemBinding binding, Bookmark data, int position) {
        binding.title.setText(data.getTitle());
        // The icon is set and tinted on every bind, so a recycled row never keeps another
        // drawable.
        binding.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_reader_bookmark_item));
        DensityUtil.tintImage(binding.icon, R.color.public_theme_blue_select);
    }

    @Override
    public void onBindEmptyView(View container) {
        final TextView emptyTextView = (TextView) container.findViewById(R.id.empty_view);
        Drawable drawable = emptyTextView.getResources().getDrawable(R.drawable.pdf_reader_bookmark_empty);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyTextView.setText(R.string.pdf_bookmark_empty);
    }

    private void showPopupMenu(final View view, final Bookmark bookmark, final int position) {
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.pdf_reader_bookmark_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.bookmark_edit) {  // 重命名
                    showRenameDialog(bookmark, position);
                } else if (item.getItemId() == R.id.bookmark_del) { // 删除
                    // A toast reports the result either way, but the list is reloaded and the row
                    // removed only on success.
                    boolean suc = bookmark.delete();
                    if (suc) {
                        ToastUtils.show(mContext, R.string.pdf_bookmark_del_success);
                    } else {
                        ToastUtils.show(mContext, R.string.pdf_bookmark_del_failed);
                    }
                    if (suc) {
                        refresh();
                        // Uses the position captured at long press; this matches the reloaded list
                        // only if the delete dropped exactly that one bookmark.
                        notifyItemRemoved(position);
                    }
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The dialog opens prefilled with the current title and uses the platform's OK label for its
     * button.
     */
    private void showRenameDialog(final Bookmark bookmark, final int position) {
        InputDialog
                .create(mContext, mContext.getResources().getString(R.string.public_rename))
                .show(bookmark.getTitle(), mContext.getResources().getString(android.R.string.ok), new OnInputListener() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout til, CharSequence text) {
                        // TextUtils.isEmpty is true for null or "", so blank input renames nothing
                        // and shows no toast.
                        if (!TextUtils.isEmpty(text)) {
                            // rename bookmark
                            boolean suc = bookmark.rename(text.toString());
                            if (suc) {
                                refresh();
                                // Only the renamed row is rebound; the other rows keep their
                                // views.
                                notifyItemChanged(position);
                            } else {
                                ToastUtils.show(mContext, R.string.pdf_bookmark_rename_failed);
                            }
                        }
                    }
                });
    }

    /**
     * A bookmark without a destination only produces a toast; no jump is attempted.
     */
    private void openBookmark(Bookmark bookmark) {
        PDFDestination dest = bookmark.getDestination();
        if (dest == null) {
            ToastUtils.show(mContext, R.string.pdf_outline_invalid_line);
            return;
        }
        jumpTo(dest);
    }

    /**
     * The mode checks run in the order reflow, page, scroll, and the first match wins; if none
     * matches, jump stays null and nothing happens.
     */
    private void jumpTo(PDFDestination dest) {
        Jump jump = null;
        if (ReadModeManager.getInstance().isReflowMode()) {
            // Reflow mode receives the whole destination, while page mode below keeps only its
            // page number.
            DestinationJump.JumpBuilder builder = DestinationJump.builder();
            builder.setDestination(dest);
            jump = builder.build();
        } else if (ReadModeManager.getInstance().isPageMode()) {
            PageModeJump.PageModeJumpBuilder builder = PageModeJump.builder();
            builder.setPage(dest.getPageNum());
            jump = builder.build();
        } else if (ReadModeManager.getInstance().isScrollMode()) {
            JumpRequest.JumpRequestBuilder builder = new JumpRequest.JumpRequestBuilder();
            builder.setPage(dest.getPageNum());
            builder.setMode(1);
            // coordinates hold top, left and scale
            float[] coord = dest.getCoords();
            // With fewer than three coordinates, only the page is set. For example, coords {700,
            // 36, 1.5} become setLocation(1.5, 700, 36).
            if (coord != null && coord.length >= 3) {
                builder.setLocation(coord[2], coord[0], coord[1]);
            }
            jump = builder.build();
        }
        if (jump != null) {
            // This chain expects a reader with a render view to exist when the bookmark is tapped.
            ReaderManager.getInstance().getReader().getRenderView().getReadMgr().jumpTo(jump, null);
        }
    }
}
