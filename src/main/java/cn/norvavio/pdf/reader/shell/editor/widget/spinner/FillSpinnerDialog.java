/*
 * A bottom-anchored, full-width dialog that lists string options in a vertical RecyclerView.
 * Callers set the items, a click listener and optionally a page before the views are set up.
 * setupViews copies the items and listener into a new FillSpinnerAdapter at that moment. The page
 * is only stored and returned through getPage, so the click handler can tell which page the choice
 * belongs to.
 */
package cn.norvavio.pdf.reader.shell.editor.widget.spinner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.ItemListBaseBinding;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;

import java.util.ArrayList;
import java.util.List;

public class FillSpinnerDialog extends BaseBindingDialog<ItemListBaseBinding> {
    /**
     * Kept so setupViews can build the LinearLayoutManager with the constructor's context.
     */
    private final Context context;
    private final List<String> items;
    private BaseRecyclerAdapter.ItemClickListener<String> itemListener;
    private PDFPage page;
    public FillSpinnerDialog(@NonNull Context context) {
        super(context, R.style.ActionDialogStyle);
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setPage(PDFPage page) {
        this.page = page;
    }

    public void setItemListener(BaseRecyclerAdapter.ItemClickListener<String> listener) {
        this.itemListener = listener;
    }

    /**
     * Copies the list into the dialog's own list, so later changes to the caller's list are not
     * seen. The adapter only gets these items when setupViews runs, so calls made after that do
     * not reach the shown list.
     */
    public void setItems(List<String> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spinnder_dialog;
    }

    @Override
    protected void setupViews() {
        // Stretches the window to the screen width, sizes it to its content and anchors it to the
        // bottom edge; this is skipped when there is no window.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }

        FillSpinnerAdapter adapter = new FillSpinnerAdapter(getContext());
        // The adapter takes a snapshot of the items and the listener as they are now; a listener
        // that is still null leaves the rows without a click handler.
        adapter.getItems().addAll(items);
        adapter.setItemClickListener(this.itemListener);

        binding.itemList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        binding.itemList.setAdapter(adapter);
    }

    public PDFPage getPage() {
        return this.page;
    }
}
