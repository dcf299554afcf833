/*
 * Supplies the cloud file list for the search screen. Rows, clicks and keyword highlighting come
 * from CloudDocumentCommonAdapter, and this subclass fills the EmptyRecyclerView's empty view
 * based on the view model's current query text.
 */
package cn.norvavio.pdf.document.tooldocument.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.SearchCloudViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

public class SearchCloudAdapter extends CloudDocumentCommonAdapter implements EmptyRecyclerView.EmptyViewBinder {
    private SearchCloudViewModel viewModel;
    public SearchCloudAdapter(SearchCloudViewModel viewModel) {
        this.viewModel = viewModel;

    }


    @Override
    public void bindEmptyView(View emptyView) {
        // A non-empty query means the search found nothing, so the no-result image and text are
        // shown. With no query, the searching image and the search-all-PDFs prompt are shown
        // instead.
        if (!TextUtils.isEmpty(viewModel.queryText.get())) {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.no_result_data);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.searching);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.tool_document_cloud_search_all_pdf);
        }
    }
}
