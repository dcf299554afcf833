/*
 * View model for one row of a cloud file list. It exposes the file's name, modified date, icon and
 * folder flag for data binding, and it passes row clicks to a listener together with the file. The
 * listener is read when a click arrives, so it can be set after the row is bound; while none is
 * set, clicks are ignored.
 */
package cn.norvavio.pdf.cloud.viewModel;

import android.databinding.ObservableBoolean;
import android.support.annotation.DrawableRes;
import android.view.View;

import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;

public class CloudAdapterViewModel extends BaseViewModel {
    /**
     * Set once from the file in the constructor; nothing here updates it afterwards.
     */
    public ObservableBoolean folder = new ObservableBoolean();

    private CloudFile cloudFile;

    public SafeClickListener itemClickHandler = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            if (listener != null) {
                listener.onItemClick(cloudFile, view);
            }
        }
    };

    private OnItemClickListener listener;

    /**
     * cloudFile must be non-null, since its folder flag is read immediately and every getter reads
     * from it.
     */
    public CloudAdapterViewModel(BaseActivity activity, CloudFile cloudFile) {
        super(activity);
        this.cloudFile = cloudFile;
        folder.set(cloudFile.isFolder());
    }

    public String getModifiedDate() {
        return cloudFile.getModifiedDate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @DrawableRes
    public int getIconRes() {
        // The extension is computed even for folders but is only used for files.
        String extension = FileNameUtil.getExtension(cloudFile.getFileName());

        // Folders are checked first, so a folder named like a document still gets the folder icon.
        // A file whose extension matches none of the Word, PowerPoint or Excel checks gets the
        // generic file icon.
        if (cloudFile.isFolder()) {
            return R.drawable.public_file_icon;
        } else if (FileTypeUtil.isWord(extension)) {
            return R.drawable.cloud_pdf_icon_word;
        } else if (FileTypeUtil.isPpt(extension)) {
            return R.drawable.cloud_pdf_icon_ppt;
        } else if (FileTypeUtil.isExcel(extension)) {
            return R.drawable.cloud_pdf_icon_excel;
        } else {
            return R.drawable.cloud_pdf_file_icon;
        }
    }

    public String getFileName() {
        return cloudFile.getFileName();
    }

    public interface OnItemClickListener {
        void onItemClick(CloudFile file, View view);
    }
}
