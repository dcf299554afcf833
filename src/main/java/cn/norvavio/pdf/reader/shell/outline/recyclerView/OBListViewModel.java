/*
 * Sets up one RecyclerView from an OutlineListBinding to list either the document outline or its
 * bookmarks, choosing PDFOutlineAdapter or PDFBookmarkAdapter by the isOutline flag. Both adapters
 * get the same OutlineAdapter data source and the same click listener passed in here. The empty
 * state is an observable flag that callers change through setEmpty, and setVisible shows or hides
 * the whole list.
 */
package cn.norvavio.pdf.reader.shell.outline.recyclerView;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.norvavio.pdf.reader.databinding.OutlineListBinding;
import cn.norvavio.pdf.reader.shell.outline.model.OutlineAdapter;
import cn.norvavio.pdf.reader.shell.outline.recyclerView.bookmarkAdapter.PDFBookmarkAdapter;
import cn.norvavio.pdf.reader.shell.outline.recyclerView.outlineAdapter.PDFOutlineAdapter;

public class OBListViewModel extends AndroidViewModel{

    public ObservableBoolean empty = new ObservableBoolean();
    private final OutlineListBinding binding;

    public OBListViewModel(@NonNull OutlineAdapter adapter, @NonNull OutlineListBinding binding,
                         @NonNull Application context, View.OnClickListener listener, boolean isOutline) {
        super(context);
        this.binding = binding;
        // The stub's ViewStub is registered as the list's empty view before either adapter is
        // attached.
        binding.recyclerView.setEmptyView(binding.emptyStub.getViewStub());
        if (isOutline) {
            binding.recyclerView.setAdapter(new PDFOutlineAdapter(binding.recyclerView.getContext(), adapter, listener));
        } else {
            binding.recyclerView.setAdapter(new PDFBookmarkAdapter(binding.recyclerView.getContext(), adapter, listener));
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext()));
        // Each adapter fills its data list inside its own constructor and does not notify, so this
        // call makes the rows already loaded appear.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setEmpty(boolean empty){
        this.empty.set(empty);
    }

    /**
     * Shows this list's page of the drawer and hides it when the other tab is chosen.
     */
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden list takes no layout space.
        binding.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
