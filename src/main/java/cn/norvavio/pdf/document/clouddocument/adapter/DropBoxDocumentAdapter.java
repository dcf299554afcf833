/*
 * Renders Dropbox folder and file metadata into a shared list row that holds both a folder view
 * and a file view, and shows one of them per item. Folders show only their name. Files show their
 * name, a relative server-modified time and an icon chosen from the name's extension. Taps go to a
 * Listener given through setListener, which is read at tap time, so it can be set after binding or
 * never.
 */
package cn.norvavio.pdf.document.clouddocument.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.CloudDocumentItemBinding;
import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.util.DateUtils;

public class DropBoxDocumentAdapter extends BaseRecyclerAdapter<Metadata, CloudDocumentItemBinding> {
    private Listener listener;

    /**
     * Being protected, this constructor can only be used by code in this package or by a subclass.
     */
    protected DropBoxDocumentAdapter() {
        super(null, 0);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CloudDocumentItemBinding binding, Metadata item, int position) {
        // Both halves of the row are set on every bind because rows are recycled; a half left
        // untouched would keep the visibility and text of the item bound before. Any entry that is
        // not a FolderMetadata takes the file branch and is cast to FileMetadata there.
        if (item instanceof FolderMetadata) {
            binding.folderItem.folderLayout.setVisibility(View.VISIBLE);
            binding.fileItem.fileLayout.setVisibility(View.GONE);
            binding.folderItem.folderName.setText(item.getName());
            // The null check runs when the row is tapped, so a listener set after this bind still
            // receives the tap.
            binding.folderItem.folderLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onFolderClick((FolderMetadata) item);
                    }
                }
            });
        } else {
            binding.folderItem.folderLayout.setVisibility(View.GONE);
            binding.fileItem.fileLayout.setVisibility(View.VISIBLE);
            binding.fileItem.fileName.setText(item.getName());
            // The time shown is the server-side modification time, formatted relative to now.
            binding.fileItem.fileDate.setText(DateUtils.formatRelativeTime(((FileMetadata) item).getServerModified()));
            binding.fileItem.fileLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onFileClick((FileMetadata) item);
                    }
                }
            });
            // Every branch sets an image, so a recycled row never keeps the previous file's icon;
            // an unrecognised extension gets a transparent drawable that leaves the icon slot
            // empty.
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
                binding.fileItem.fileIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Folder taps get the FolderMetadata and file taps get the FileMetadata, so receivers need no
     * cast.
     */
    public interface Listener {
        void onFolderClick(FolderMetadata item);

        void onFileClick(FileMetadata fileItem);
    }
}
