/*
 * Extends HomeAdapter to style the folder rows and to drive the More toggle. Folder rows get an
 * icon chosen by comparing the row title with string resources, and a divider below every row
 * except the last one in section 1. The More row reflects MoreItem's collapsed flag. Tapping it
 * flips RecentlyViewModel.foldersCollapsed, which AllDocumentFragment observes to rebuild the
 * folder section.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.IconItemBinding;
import cn.norvavio.pdf.document.binding.RadarFolderHeaderBaseBinding;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.homeDocument.HomeAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.document.fileBrowse.item.MoreItem;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyViewModel;
import cn.norvavio.pdf.share.common.SafeClickListener;

import java.util.List;

public class DocumentFragmentAdapter extends HomeAdapter {
    /**
     * May be null, in which case tapping More does nothing. Replaced through setRecentlyViewModel.
     */
    private RecentlyViewModel recentlyViewModel;

    public DocumentFragmentAdapter(@NonNull FragmentActivity activity, boolean chooseMode, RecentlyViewModel recentlyViewModel) {
        super(activity, chooseMode);
        this.recentlyViewModel = recentlyViewModel;
    }

    @Override
    protected void bindDirectoryItem(IconItemBinding binding, @Nullable DirectoryItem item, List<Object> payloads) {
        super.bindDirectoryItem(binding, item, payloads);
        if (item != null) {

            // Titles equal to the PDF label or file-look strings get the phone icon, the SD card
            // title gets the external icon, and any other title, such as a cloud drive, gets the
            // generic folder icon.
            if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_pdf_label)) ||
                    TextUtils.equals(item.title, activity.getResources().getString(R.string.home_file_look_title))) {
                binding.icon.setImageResource(R.drawable.pdf_folder_phone_icon);
            } else if (TextUtils.equals(item.title, activity.getResources().getString(R.string.home_sdcard))) {
                binding.icon.setImageResource(R.drawable.pdf_folder_external_icon);
            } else {
                binding.icon.setImageResource(R.drawable.pdf_folder_file_icon);
            }

            List<DocumentItem> folderItems = getSectionItems(1);
            if (folderItems != null) {
                // With three folder rows, indexes 0 and 1 show the divider and index 2 hides it. A
                // row not in the section gives -1 and shows it.
                int index = folderItems.indexOf(item);
                binding.divider.setVisibility(index < folderItems.size() - 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void bindMoreItem(RadarFolderHeaderBaseBinding binding, @Nullable MoreItem item) {
        if (item != null) {
            // Collapsed shows the arrow at 0 degrees with the More text; expanded turns it to 180
            // degrees with the expand-state text. Each bind sets a new click listener in place of
            // the previous one.
            binding.icon.setRotation(item.isCollapsed() ? 0 : 180);
            binding.moreText.setText(item.isCollapsed() ? R.string.public_more : R.string.home_radar_folder_header_more_expand);
            binding.getRoot().setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (recentlyViewModel != null) {
                        recentlyViewModel.foldersCollapsed.set(!recentlyViewModel.foldersCollapsed.get());
                    }
                }
            });
        }
    }

    public void setRecentlyViewModel(RecentlyViewModel recentlyViewModel) {
        this.recentlyViewModel = recentlyViewModel;
    }
}
