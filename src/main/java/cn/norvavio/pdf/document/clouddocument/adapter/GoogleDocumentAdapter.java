/*
 * Renders Google Drive File entries into the shared cloud list row, showing either the folder view
 * or the file view. Folders are recognised from the mime type and report a plain tap. Files report
 * a tap and a long press, and they show a formatted modified timestamp and an icon chosen from the
 * name's extension. Callbacks go to a Listener that may be null, and it is checked on each event.
 */
package cn.norvavio.pdf.document.clouddocument.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.document.binding.CloudDocumentItemBinding;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.util.DateUtils;

import com.google.api.services.drive.model.File;

public class GoogleDocumentAdapter extends BaseRecyclerAdapter<com.google.api.services.drive.model.File, CloudDocumentItemBinding> {
    private Listener listener;

    /**
     * Being protected, this constructor can only be used by code in this package or by a subclass.
     */
    protected GoogleDocumentAdapter() {
        super(null, 0);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CloudDocumentItemBinding binding, File item, int position) {
        // The mime type is lowercased and searched for "folder", so a folder type such as
        // "application/vnd.google-apps.folder" takes this branch; every other mime type is drawn
        // as a file.
        if (item.getMimeType().toLowerCase().contains("folder")) {
            binding.folderItem.folderLayout.setVisibility(View.VISIBLE);
            binding.fileItem.fileLayout.setVisibility(View.GONE);
            binding.folderItem.folderName.setText(item.getName());
            // Unlike the file row, the folder tap uses a plain lambda rather than
            // SafeClickListener.
            binding.folderItem.folderLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFolderClick(item);
                }
            });
        } else {
            binding.folderItem.folderLayout.setVisibility(View.GONE);
            binding.fileItem.fileLayout.setVisibility(View.VISIBLE);
            binding.fileItem.fileName.setText(item.getName());
            // getModifiedTime() returns a DateTime, and getValue() gives its epoch milliseconds;
            // this is formatted as an absolute timestamp, not relative like the other cloud
            // adapters.
            binding.fileItem.fileDate.setText(DateUtils.formatTimestamp(item.getModifiedTime().getValue()));
            binding.fileItem.fileLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        // File taps and long presses both pass the same File object that was bound
                        // to this row.
                        listener.onItemClick(item);
                    }
                }
            });
            // Returning true consumes the long press, so lifting the finger afterwards
            // does not fire the click listener.
            binding.fileItem.fileLayout.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onItemLongClick(item);
                }
                return true;
            });
            // The icon is reset in every branch, so a recycled row never keeps the previous item's
            // icon.
            String name = FileNameUtil.getExtension(item.getName());
            if (FileTypeUtil.isPdf(name)) {
                binding.fileItem.fileIcon.setImageResource(R.drawable.pdf_icon_pdf);
            } else if (FileTypeUtil.isWord(name)) {
                binding.fileItem.fileIcon.setImageResource(R.drawable.pdf_icon_word);
            } else if (FileTypeUtil.isPpt(name)) {
                binding.fileItem.fileIcon.setImageResource(R.drawable.pdf_icon_ppt);
            } else if (FileTypeUtil.isExcel(name)) {
                binding.fileItem.fileIcon.setImageResource(R.drawable.pdf_icon_excel);
            } else {
                binding.fileItem.fileIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));//TRANSPARENT 透明的
            }
        }
    }

    /**
     * Folder taps and file taps go to separate callbacks, and only files report a long press.
     */
    public interface Listener {
        void onFolderClick(File file);

        void onItemClick(File file);

        void onItemLongClick(File file);
    }
}
