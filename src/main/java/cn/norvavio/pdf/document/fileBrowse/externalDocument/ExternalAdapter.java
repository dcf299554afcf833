/*
 * Adapts the phone file list for external storage by reusing PhoneAdapter's construction and
 * binding, then changing how directory rows look.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.IconItemBinding;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneAdapter;

import java.util.List;

public class ExternalAdapter extends PhoneAdapter {

    public ExternalAdapter(@NonNull FragmentActivity activity, boolean chooseOnly) {
        super(activity, chooseOnly);
    }

    @Override
    protected void bindDirectoryItem(IconItemBinding itemBinding, @Nullable DirectoryItem data, List<Object> payloads) {
        super.bindDirectoryItem(itemBinding, data, payloads);
        // Runs after the parent binding so the folder icon replaces whatever it set; the icon is
        // applied even when data is null, while the title is only set from a non-null item.
        itemBinding.icon.setImageResource(R.drawable.pdf_folder_file_icon);
        if (data != null) {
            itemBinding.titleText.setText(data.title);
        }
    }
}
