/*
 * Search results adapter whose PDF rows toggle file selection through the shared
 * FileSelectionManager when the adapter is selectable. The conversion method comes from the
 * launching activity's "_converter_method" extra. When a file is selected it tells the manager
 * whether the type is supported. After each toggle the row's flag is re-read from the manager and
 * its row in section 99 is refreshed. The empty view shows a no-results prompt when a keyword is
 * set and a search prompt otherwise.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.BatchSelectBaseBinding;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.Selectable;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.allDocument.FileSelectionManager;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.converter.ConverterHelper;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

import java.util.List;

public final class SearchAdapter extends BaseDocumentAdapter implements EmptyRecyclerView.EmptyViewCallback {

    private final String converterMethod;
    private final SearchViewModel viewModel;

    public SearchAdapter(@NonNull BaseFragmentActivity activity, boolean selectable, SearchViewModel model) {
        super(activity, selectable);
        viewModel = model;
        // Null when the launching intent has no "_converter_method" extra.
        converterMethod = activity.getIntent().getStringExtra("_converter_method");
    }

    @Override
    public void showEmptyView(View rootView) {
        if (!TextUtils.isEmpty(viewModel.keyword.get())) {
            ((ImageView) rootView.findViewById(R.id.empty_image)).setImageResource(R.drawable.no_result_data);
            ((TextView) rootView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView) rootView.findViewById(R.id.empty_image)).setImageResource(R.drawable.searching);
            ((TextView) rootView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_search_all_pdf);
        }
    }

    @Override
    protected void bindPdfFileItem(DocumentViewHolder holder, BatchSelectBaseBinding binding, @Nullable DocumentEntity item, List<Object> payloads) {
        super.bindPdfFileItem(holder, binding, item, payloads);
        // When the adapter is not selectable, this class attaches no click listener.
        if (selectable) {
            binding.getRoot().setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (item == null) {
                        return;
                    }
                    // Items here must implement Selectable, otherwise this cast fails.
                    Selectable selectableItem = (Selectable) item;
                    String path = item.getPath();
                    if (selectableItem.isSelected()) {
                        FileSelectionManager.getInstance().deselectFile(v.getContext(), path);
                    } else {
                        FileSelectionManager.getInstance().selectFile(v.getContext(), path, ConverterHelper.isSupportedType(converterMethod));
                    }
                    // The flag is copied from the manager instead of flipped locally. The row then
                    // matches the manager's state even if selectFile did not add the path.
                    selectableItem.setSelected(FileSelectionManager.getInstance().isSelected(path));
                    // The row is found by the item's position in section 99 and redrawn there.
                    int position = getSectionItems(99).indexOf(item);
                    notifySectionItemChanged(99, position, null);
                }
            });
        }
    }
}
