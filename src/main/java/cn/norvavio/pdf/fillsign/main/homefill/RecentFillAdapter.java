/*
 * Binds recent-fill document rows: the shared base binding runs first, then the title is set from
 * the item and a tag view is shown only when the item has a tag.
 */
package cn.norvavio.pdf.fillsign.main.homefill;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.document.databinding.PdfDocumentTypeFillItemBinding;
import cn.norvavio.pdf.document.fileBrowse.model.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;

import java.util.List;

public class RecentFillAdapter extends BaseDocumentAdapter {

    public RecentFillAdapter(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void bindItem(PdfDocumentTypeFillItemBinding binding, DocumentItem item, List<Object> payloads) {
        super.bindItem(binding, item, payloads);

        binding.title.setText(item.getTitle());
        // INVISIBLE rather than GONE keeps the space the tag takes, so rows keep the same layout
        // with or without a tag.
        binding.tag.setVisibility(
                item.hasTag() ? View.VISIBLE : View.INVISIBLE
        );
    }
}
