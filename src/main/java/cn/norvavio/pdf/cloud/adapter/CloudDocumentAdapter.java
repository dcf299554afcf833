/*
 * Binds each CloudFile row to a fresh CloudAdapterViewModel and relays that model's clicks
 * outward. The adapter registers itself as the model's click listener, then forwards each click to
 * the ItemClickListener given to setListChangedCallback, choosing the folder or file callback by
 * CloudFile.isFolder.
 */
package cn.norvavio.pdf.cloud.adapter;

import android.view.View;

import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.binding.CloudItemBinding;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.cloud.viewModel.CloudAdapterViewModel;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.lang.ref.SoftReference;

public class CloudDocumentAdapter extends BaseRecyclerAdapter<CloudFile, CloudItemBinding> implements CloudAdapterViewModel.OnItemClickListener {
    public interface ItemClickListener {
        void onFileClick(CloudFile file, View view);

        void onFolderClick(CloudFile file, View view);
    }

    /**
     * Held softly so the adapter does not keep the activity strongly reachable; get() can return
     * null once the reference is cleared, and that null is what the view model then receives.
     */
    private SoftReference<BaseActivity> activityRef;
    private ItemClickListener itemClickListener;

    public CloudDocumentAdapter(BaseActivity activity) {
        super(activity, R.layout.cloud_document_file_item_layout);
        activityRef = new SoftReference<>(activity);
    }

    public void setListChangedCallback(ItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public void bindItem(CloudItemBinding dataBinding, CloudFile file, int position) {
        if (activityRef != null) {
            // A new view model is built on every bind, so a recycled row never keeps the previous
            // file's model.
            CloudAdapterViewModel viewModel = new CloudAdapterViewModel(activityRef.get(), file);
            dataBinding.setViewModel(viewModel);
            viewModel.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(CloudFile file, View view) {
        // Clicks are dropped until a listener has been set.
        if (itemClickListener != null) {
            if (file.isFolder()) {
                itemClickListener.onFolderClick(file, view);
            } else {
                itemClickListener.onFileClick(file, view);
            }
        }
    }
}
