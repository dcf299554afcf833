/*
 * Binds local DocumentEntity items into the tool document row layout, with inflation and item
 * storage left to BaseRecyclerAdapter.
 */
package cn.norvavio.pdf.document.tooldocument.adapter;

import android.content.Context;
import android.text.SpannableString;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.FileRadarItemBindingBase;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileradar.FileSource;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.util.DateUtils;

public class ToolDocumentAdapter extends BaseRecyclerAdapter<DocumentEntity, FileRadarItemBindingBase> {

    public ToolDocumentAdapter(Context context, String toolDocument) {
        super(context, R.layout.pdf_document_tool_pdf_file);
    }

    @Override
    public void bindItem(FileRadarItemBindingBase binding, DocumentEntity item, int position) {
        // The name goes in unstyled; no search highlighting is applied here.
        SpannableString titleString = new SpannableString(item.getName());
        binding.titleView.setText(titleString);
        // The home_file_radar_from format receives two arguments in this order: the modify date as
        // relative time, then the source name derived from the file path.
        String detailString =
                getContext().getResources().getString(R.string.home_file_radar_from, DateUtils.formatRelativeTime(item.getModifyDate()), FileSource.getSourceName(item.getPath()));
        binding.detailView.setText(detailString);
    }
}
