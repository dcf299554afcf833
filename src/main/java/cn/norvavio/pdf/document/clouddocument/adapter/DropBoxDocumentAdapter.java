package cn.norvavio.pdf.document.clouddocument.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import c.c.a.a0.j.h;
import c.c.a.a0.j.j;
import c.c.a.a0.j.w;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.CloudDocumentItemBinding;
import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.util.DateUtils;

public class DropBoxDocumentAdapter extends BaseRecyclerAdapter<w, CloudDocumentItemBinding> {
    private Listener listener;

    protected DropBoxDocumentAdapter() {
        super(null, 0);
    }

    @Override
    public void bindItem(CloudDocumentItemBinding binding, w item, int position) {
        // Rows are recycled, so each bind sets both layouts' visibility; otherwise a row last used
        // for a folder would keep showing it.
        if (item instanceof j) {
            binding.folderItem.folderLayout.setVisibility(View.VISIBLE);
            binding.fileItem.fileLayout.setVisibility(View.GONE);
            binding.folderItem.folderName.setText(item.a());
            binding.folderItem.folderLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Clicks are ignored while no listener is set.
                    if (listener != null) {
                        listener.onFolderClick((j) item);
                    }
                }
            });
        } else {
            binding.folderItem.folderLayout.setVisibility(View.GONE);
            binding.fileItem.fileLayout.setVisibility(View.VISIBLE);
            binding.fileItem.fileName.setText(item.a());
            binding.fileItem.fileDate.setText(DateUtils.formatRelativeTime(((h) item).d()));
            binding.fileItem.fileLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onFileClick((h) item);
                    }
                }
            });
            // The icon depends only on the name's extension.
            String name = FileNameUtil.getExtension(item.a());
            if (FileTypeUtil.isPdf(name)) {
                binding.fileItem.fileIcon.setImageResource(R.drawable.pdf_icon_pdf);
            } else if (FileTypeUtil.isWord(name)) {
                binding.fileItem.fileIcon.setImageResource(R.drawable.pdf_icon_word);
            } else if (FileTypeUtil.isPpt(name)) {
                binding.fileItem.fileIcon.setImageResource(R.drawable.pdf_icon_ppt);
            } else if (FileTypeUtil.isExcel(name)) {
                binding.fileItem.fileIcon.setImageResource(R.drawable.pdf_icon_excel);
            } else {
                // Unknown types get a transparent drawable, so a recycled row does not keep the
                // previous file's icon.
                binding.fileItem.fileIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public interface Listener {
        void onFolderClick(j item);

        void onFileClick(h fileItem);
    }
}
