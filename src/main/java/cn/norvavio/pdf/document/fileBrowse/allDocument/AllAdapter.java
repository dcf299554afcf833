/*
 * Extends the home category adapter for the all-documents screen, restyling category rows after
 * the base binding has run.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.PdfDocumentTypeDirectoryBinding;
import cn.norvavio.pdf.document.fileBrowse.bean.CategoryBean;
import cn.norvavio.pdf.document.fileBrowse.homeDocument.HomeAdapter;

import java.util.List;

public final class AllAdapter extends HomeAdapter {

    public AllAdapter(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void bindItem(PdfDocumentTypeDirectoryBinding binding, @Nullable CategoryBean itemBean, List<Object> payloads) {
        super.bindItem(binding, itemBean, payloads);
        // A null bean keeps only the base binding.
        if (itemBean == null) return;
        // The row whose name matches the PDF-label string gets its own icon and no extra view.
        if (TextUtils.equals(itemBean.name, activity.getResources().getString(R.string.home_pdf_label))) {
            binding.itemIcon.setImageResource(R.drawable.all_pdf_label);
            binding.itemExtra.setVisibility(View.GONE);
        } else {
            binding.itemExtra.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.itemExtra.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_item_tittle);
        }
    }
}
