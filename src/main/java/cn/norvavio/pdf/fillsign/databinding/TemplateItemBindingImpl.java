/*
 * Binds a TemplateItem to a list-item layout. Five dirty bits drive it: 0x1 for the status
 * observable, 0x2 for the show-progress observable, 0x4 for the progress value observable, 0x8 for
 * the item itself and 0x10 for full invalidation. setTemplateItem and the observable callbacks set
 * bits and request a rebind. executeBindings then rereads only the values whose mask matches and
 * subscribes to the item's three observables through updateRegistration. It updates the icon
 * visibility, the progress bar, and the name and formatted size texts.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.io.FileUtils;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model.TemplateItem;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public class TemplateItemBindingImpl extends TemplateItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the preview image is mapped by id, into slot 5; slots 0 to 4 are tagged views.
        sViewsWithIds.put(R.id.previewImage, 5);
    }

    private long dirtyFlags = -1;

    public TemplateItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private TemplateItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // A local field count of 3 matches the three observables registered in executeBindings.
        super(component, root, 3
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (KImageView) bindings[5]
                , (ProgressBar) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.imageView.setTag(null);
        this.containerLayout.setTag(null);
        this.progressBar.setTag(null);
        this.sizeText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the full-invalidation bit, which matches every mask in
            // executeBindings.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTemplateItem(@Nullable TemplateItem templateItem) {
        this.templateItem = templateItem;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration slots: 0 for status, 1 for show-progress, 2 for
        // progress value. Each handler accepts only fieldId 0, the whole-value change these
        // observables report on set, and returns false otherwise.
        switch (localFieldId) {
            case 0:
                return onChangeStatus((ObservableInt) object, fieldId);
            case 1:
                return onChangeShowProgress((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeProgress((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStatus(ObservableInt templateStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowProgress(ObservableBoolean showProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(ObservableInt downloadProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-and-clear under the lock, so changes arriving mid-pass set new bits and trigger
        // another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String templateItemTemplateName = null;
        int templateItemTemplateFileSize = 0;
        ObservableInt templateItemCurrentStatus = null;
        ObservableBoolean templateItemShowProgress = null;
        int imageViewVisibility = 0;
        int progressBarVisibility = 0;
        int currentStatus = 0;
        ObservableInt templateItemProgressValue = null;
        boolean showProgress = false;
        int progressValue = 0;
        TemplateItem templateItem = this.templateItem;
        String sizeTextFileSize = null;
        // 0x1f matches any bit. Each sub-mask combines the model and full bits (0x18) with one
        // observable bit: 0x19 for status, 0x1a for show-progress, 0x1c for progress. Example:
        // setting the progress value to 40 sets only 0x4; 0x4 & 0x1c is non-zero but the other
        // masks give zero, so the pass only calls setProgress(40).
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                if (templateItem != null) {
                    templateItemTemplateName = templateItem.getTemplateName();
                    templateItemTemplateFileSize = templateItem.getTemplateFileSize();
                }
                // Runs even when templateItem is null, and then formats a size of 0.
                sizeTextFileSize = FileUtils.formatFileSize(templateItemTemplateFileSize);
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (templateItem != null) {
                    templateItemCurrentStatus = templateItem.getCurrentStatus();
                }
                // Registering a null observable removes any earlier subscription in slot 0, so
                // swapping or clearing the item stops updates from the old status.
                updateRegistration(0, templateItemCurrentStatus);

                if (templateItemCurrentStatus != null) {
                    currentStatus = templateItemCurrentStatus.get();
                }

                // Example: status 1 makes the image VISIBLE; status 2 makes it GONE, and so does
                // 0, which is also the value when the item or its observable is null.
                boolean statusIsOne = currentStatus == 1;
                if ((dirtyFlags & 0x19L) != 0) {
                    if (statusIsOne) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // the image is shown only while the status is 1
                imageViewVisibility = statusIsOne ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (templateItem != null) {
                    templateItemShowProgress = templateItem.getShowProgress();
                }
                updateRegistration(1, templateItemShowProgress);

                if (templateItemShowProgress != null) {
                    showProgress = templateItemShowProgress.get();
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (showProgress) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // A null item or observable leaves showProgress false, which hides the bar.
                progressBarVisibility = showProgress ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (templateItem != null) {
                    templateItemProgressValue = templateItem.getProgressValue();
                }
                updateRegistration(2, templateItemProgressValue);

                if (templateItemProgressValue != null) {
                    // A null observable leaves the progress at 0.
                    progressValue = templateItemProgressValue.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.imageView.setVisibility(imageViewVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.progressBar.setProgress(progressValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The name and size texts change only when the item is set or everything is
            // invalidated, never on observable callbacks, since 0x1, 0x2 and 0x4 all fail mask
            // 0x18.
            TextViewBindingAdapter.setText(this.sizeText, sizeTextFileSize);
            TextViewBindingAdapter.setText(this.nameText, templateItemTemplateName);
        }
    }
}
