/*
 * Renders OneDrive Items into the shared cloud list row, in one of three states: folder, file, or
 * neither. The folder and file facets on the Item pick the state, and an item with neither facet
 * has both halves hidden. Taps on a folder or a file are passed to an optional Listener, together
 * with the tapped view, and the file state also sets a relative modified time and an icon chosen
 * from the extension.
 */
package cn.norvavio.pdf.document.clouddocument.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.onedrive.sdk.extensions.Item;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.document.binding.CloudDocumentItemBinding;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.util.DateUtils;

public class OneDriveDocumentAdapter extends BaseRecyclerAdapter<Item, CloudDocumentItemBinding> {
    private Listener listener;

    /**
     * Being protected, this constructor can only be used by code in this package or by a subclass.
     */
    protected OneDriveDocumentAdapter() {
        super(null, 0);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CloudDocumentItemBinding binding, Item item, int position) {
        // The folder facet is checked first, so an item that carries both facets is drawn as a
        // folder.
        if (item.folder != null) {//如果它是个文件夹
            binding.folderItem.folderLayout.setVisibility(View.VISIBLE);
            binding.fileItem.fileLayout.setVisibility(View.GONE);
            binding.folderItem.folderName.setText(item.name);
            binding.folderItem.folderLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        // The tapped view is passed along with the item, so the receiver knows
                        // which row was hit.
                        listener.onFolderClick(item, v);
                    }
                }
            });
        } else if (item.file != null) {//如果它是个文件
            binding.fileItem.fileLayout.setVisibility(View.VISIBLE);
            binding.fileItem.fileName.setText(item.name);
            // lastModifiedDateTime is a Calendar, and getTime() turns it into a Date, the same
            // type the Dropbox adapter passes to this formatter.
            binding.fileItem.fileDate.setText(DateUtils.formatRelativeTime(item.lastModifiedDateTime.getTime()));
            binding.folderItem.folderLayout.setVisibility(View.GONE);
            binding.fileItem.fileLayout.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item, v);
                    }
                }
            });
            // Every branch sets an image, so a recycled row never shows the icon of the file it
            // held before.
            String name = FileNameUtil.getExtension(item.name);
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
        } else {
            // Hiding both halves leaves the row with no visible content, and no click listener is
            // set for such items.
            binding.folderItem.folderLayout.setVisibility(View.GONE);
            binding.fileItem.fileLayout.setVisibility(View.GONE);
        }
    }

    public interface Listener {
        void onFolderClick(Item item, View view);

        void onItemClick(Item item, View view);
    }
}
