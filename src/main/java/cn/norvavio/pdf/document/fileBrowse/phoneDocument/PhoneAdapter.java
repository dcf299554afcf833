/*
 * Binds the directory rows of the shared document list for phone storage browsing. Each row gets
 * its title, a folder icon and a click that goes down into that directory. The click extends the
 * PathNode chain held in PhoneViewModel.currentPath, so setViewModel has to be called before any
 * row can be clicked.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.IconItemBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.share.common.SafeClickListener;

import java.util.List;

public class PhoneAdapter extends BaseDocumentAdapter {

    private PhoneViewModel viewModel;

    public PhoneAdapter(@NonNull FragmentActivity activity, boolean chooseMode) {
        super(activity, chooseMode);
    }

    @Override
    protected void bindDirectoryItem(IconItemBinding binding, @Nullable final DirectoryItem item, List<Object> payloads) {
        super.bindDirectoryItem(binding, item, payloads);
        if (item != null) {
            binding.titleText.setText(item.title);
            binding.icon.setImageResource(R.drawable.pdf_folder_file_icon);
            // 点击目录进入下一级
            binding.getRoot().setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Adds the tapped directory as a child of the current node and publishes that
                    // new node, so observers of currentPath, such as the activity's path callback,
                    // react to the descent.
                    viewModel.currentPath.set(PhoneViewModel.PathNode.appendChild(viewModel.currentPath.get(), item.path));
                }
            });
        }
    }

    public void setViewModel(PhoneViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
