/*
 * Holds one file's label choices while the bottom sheet is open and writes them to the settings
 * database. The constructor loads the file's record (created if absent) and the tags to list. Taps
 * in LabelManagementAdapter toggle links only in memory, with at most three tags per file, and
 * saveLabelLinks later attaches or detaches each listed tag to match. New tags come from a
 * 32-character input dialog and are inserted if the name is not taken. shouldDismiss, slideOffset
 * and headerOffset are observable fields that the activity and layouts react to.
 */
package cn.norvavio.pdf.document.label.labelManagement;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import app.io.AppLog;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.CheckItemBaseBinding;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.label.LabelFileItem;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.wps.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class LabelManagementVM extends AndroidViewModel {

    /**
     * Set to true on load failure and after a save; the activity watches it to close the sheet.
     */
    public ObservableBoolean shouldDismiss = new ObservableBoolean(false);
    public ObservableFloat slideOffset = new ObservableFloat(0.0f);
    public ObservableInt headerOffset = new ObservableInt(0);

    private LabelManagementAdapter adapter;

    /**
     * Blocks repeated save taps; the shown code never resets it, and a completed save also
     * dismisses the sheet.
     */
    private boolean isSubmitting = false;

    private final String filePath;
    private final String source;

    /**
     * The "name" argument is the caller's source tag, later used to choose the analytics event in
     * showCreateLabelDialog; loading starts straight away.
     */
    LabelManagementVM(@NonNull Application application, LabelManagementAdapter adapter, String filePath, String name) {
        super(application);
        this.adapter = adapter;
        this.filePath = filePath;
        source = name;
        loadLabels(getApplication());
    }

    private void loadLabels(final Context context) {
        SettingsStore.getInstance(context)
                .requestCallback(new AsyncQueryTask<LabelFileItem>() {
                    @Override
                    public LabelFileItem query(SettingsStore store) {
                        return LabelManager.findOrCreateFileItem(store, filePath);
                    }

                    @Override
                    public void onResult(SettingsStore store, LabelFileItem fileRecord) {
                        // Without a file record there is nothing to link tags to, so a toast is
                        // shown and the sheet is closed.
                        if (fileRecord == null) {
                            ToastUtils.showLong(context, R.string.home_pdf_label_file_fail);
                            shouldDismiss.set(true);
                        } else {
                            // The record is stored before the tags are listed, because findLink
                            // and the click handlers read fileRecord.getName() and getTags().
                            adapter.fileRecord = fileRecord;
                            LabelManager.listTags(context, filePath, (list) -> {
                                // A null result is treated as an empty list.
                                if (list == null) {
                                    // 则初始化一个空的.
                                    list = new ArrayList<>();
                                }
                                adapter.getItems().addAll(list);
                            });
                        }
                    }
                });
    }

    private void createLabel(final Context context, final String name) {
        SettingsStore.getInstance(context)
                .requestCallback(new AsyncQueryTask<LabelTagItem>() {
                    @Override
                    public LabelTagItem query(SettingsStore store) {
                        // Tag names are unique, so the lookup is by name alone and ignores which
                        // files the tag is linked to.
                        LabelTagItem preItem = store.getLabelTagItemDao()
                                .queryBuilder()
                                .where(LabelTagItemDao.Properties.TagName.eq(name))
                                .unique();
                        // 不能重复创建; 标签名是唯一的，不用查与当前文件的关系;
                        if (preItem != null) {
                            ToastUtils.showLong(context, R.string.home_pdf_label_already_exist);
                            return null;
                        }
                        final LabelTagItem item = new LabelTagItem();
                        item.setName(name);
                        item.setColorId(0L);
                        // The creation time becomes both the parent id and the sort order, and the
                        // color id starts at 0.
                        item.setParentId(System.currentTimeMillis());
                        item.setSortOrder(item.getParentId());
                        // A negative row id counts as a failed insert; success logs an analytics
                        // event carrying the new name, and either failure path returns null.
                        if (store.getLabelTagItemDao().insert(item) >= 0) {
                            String pushName = context.getResources().getString(R.string.als_label_new_label_name, name);
                            Analytics.logEventWithParam("app_frame", "label", pushName);
                            return item;
                        } else {
                            ToastUtils.showLong(context, R.string.home_pdf_label_add_fail);
                        }
                        return null;
                    }

                    @Override
                    public void onResult(SettingsStore store, LabelTagItem labelTagItem) {
                        // Only a newly inserted tag reaches the list; a duplicate or failed insert
                        // yields null and the list is unchanged.
                        if (labelTagItem != null) {
                            adapter.addLabel(labelTagItem);
                        }
                    }
                });
    }

    public void showCreateLabelDialog(View v) {
        Context context = v.getContext();
        Resources res = context.getResources();
        // Input is capped at 32 characters, and confirming passes the raw text to createLabel
        // before closing the dialog.
        new PDFDialogBuilder(v.getContext())
                .setTitleRes(R.string.home_pdf_label_new)
                .setInput(null, res.getString(R.string.home_pdf_label_add_input_hint), false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
                .setPositiveInputButton(res.getString(android.R.string.ok),
                        new InputClickListener() {
                            @Override
                            public void onInputConfirmed(DialogInterface dialog,
                                                         int whichButton,
                                                         TextInputLayout textInputLayout,
                                                         CharSequence input) {
                                LabelManagementVM.this.createLabel(context, input.toString());
                                dialog.dismiss();
                            }
                        }
                        , -1)
                .setNegativeButtonRes(android.R.string.cancel, null)
                .show();

        //新建标签点击数
        int resId;
        // The source extra picks the analytics string: the recent list or "MainActivity" map to
        // one string, the label result page to another, and the phone document list to a third.
        if (RecentlyDocumentActivity.class.getSimpleName().equals(source)
                || "MainActivity".equals(source)) {//最近pdf列表
            resId = cn.norvavio.pdf.share.R.string.als_label_new_label_recent;
        } else if (LabelResultActivity.class.getSimpleName().equals(source)) {//标签二级页面
            resId = cn.norvavio.pdf.share.R.string.als_label_new_label_label;
        } else if (PhoneDocumentActivity.class.getSimpleName().equals(source)) {//手机中的pdf列表
            resId = cn.norvavio.pdf.share.R.string.als_label_new_label_phone;
        } else {
            // Any other source shows the dialog but logs no click event.
            return;
        }

        Analytics.logEventWithStringRes("app_frame", "label", resId);
    }

    public void saveLabelLinks(View view) {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        final Context context = view.getContext();

        SettingsStore.getInstance(context)
                .requestCallback(new AsyncQueryTask() {
                    @Override
                    public Object query(SettingsStore store) {
                        // Each listed tag is compared against the in-memory links edited by
                        // onItemClick: a tag with a link named filePath is attached and also
                        // tracked as label action 48, and every other listed tag is detached.
                        for (LabelTagItem item : adapter.getItems()) {
                            boolean need = false;
                            for (LabelFileItem link : item.getFiles()) {
                                if (TextUtils.equals(link.getName(), filePath)) {
                                    // 标签已有该名称;
                                    need = true;
                                    break;
                                }
                            }
                            if (need) {
                                Bundle bundle = new Bundle();
                                bundle.putString("data_bundle_dw_path_source_key", item.getName());
                                ShareEventReporter.getInstance().trackLabelAction(48, bundle);

                                AppLog.debug(TAG, item.getName() + " 进行关联 " + filePath);
                                LabelManager.attachTag(context, filePath, item.getName(), null);
                            } else {
                                AppLog.debug(TAG, item.getName() + " 取消关联 " + filePath);
                                LabelManager.detachTag(context, filePath, item.getName(), null);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onResult(SettingsStore store, Object o) {
                        // The sheet closes once the database pass has finished.
                        shouldDismiss.set(true);
                    }
                });
    }

    private static final String TAG = "LabelManagementVM";

    /**
     * Clearing the adapter means any later load or save callback cannot reach the list.
     */
    public void release() {
        adapter = null;
    }

    public static class LabelManagementAdapter
            extends BaseRecyclerAdapter<LabelTagItem, CheckItemBaseBinding>
            implements BaseRecyclerAdapter.ItemClickListener<LabelTagItem> {
        /**
         * Set by loadLabels from the database; it must be set before any bind or click, because
         * both go through findLink.
         */
        LabelFileItem fileRecord;
        /**
         * A soft reference lets the adapter scroll the list without keeping the RecyclerView
         * strongly reachable.
         */
        SoftReference<RecyclerView> recyclerRef;

        LabelManagementAdapter(Context context, RecyclerView recyclerView) {
            super(context, R.layout.activity_label_management_item_layout);
            setItemClickListener(this);
            recyclerRef = new SoftReference<>(recyclerView);
        }

        /**
         * Returns the tag's link whose name matches the file record's name, or null; the checkbox
         * state and the toggle direction both come from this.
         */
        private LabelFileItem findLink(LabelTagItem item) {
            for (LabelFileItem link : item.getFiles()) {
                if (TextUtils.equals(link.getName(), fileRecord.getName())) {
                    return link;
                }
            }
            return null;
        }

        @Override
        public void bindItem(CheckItemBaseBinding binding, LabelTagItem item, int position) {
            binding.labelName.setText(item.getName());
            // A row is checked only while the tag holds a link to this file.
            binding.checked.setChecked(findLink(item) != null);
        }

        void addLabel(LabelTagItem item) {
            // If the file already has three tags, the new tag is inserted at list position 3
            // without being linked. Otherwise it is linked both ways, placed first, and scrolled
            // into view.
            if (fileRecord.getTags().size() >= 3) {
                getItems().add(3, item);
            } else {
                item.getFiles().add(fileRecord);
                fileRecord.getTags().add(item);
                getItems().add(0, item);
                notifyDataSetChanged();
                if (ObjectUtil.getReferent(recyclerRef) != null) {
                    ObjectUtil.getReferent(recyclerRef).scrollToPosition(0);
                }
            }
        }

        @Override
        public void onItemClick(LabelTagItem item, View v, int position) {
            // Each tap flips the link in both directions (file to tag and tag to file); nothing is
            // saved until saveLabelLinks runs.
            LabelFileItem link = findLink(item);
            if (link != null) {
                // should unlink it
                AppLog.debug(TAG, position + "  Unlink： " + item.getName());
                fileRecord.getTags().remove(item);
                item.getFiles().remove(link);
            } else {
                AppLog.debug(TAG, position + "  link: " + item.getName());
                // A file may hold at most three tags; a fourth link attempt shows a toast and
                // changes nothing.
                if (fileRecord.getTags().size() >= 3) {
                    ToastUtils.showLong(context, R.string.home_pdf_label_max_count);
                } else {
                    fileRecord.getTags().add(item);
                    item.getFiles().add(fileRecord);

                    Bundle bundle = new Bundle();
                    bundle.putString("data_bundle_dw_path_source_key", item.getName());
                    ShareEventReporter.getInstance().trackLabelAction(48, bundle);
                }
            }
            // Only the tapped row is rebound, so its checkbox follows the new link state.
            notifyItemChanged(position);
        }

        @Override
        public void onItemLongClick(LabelTagItem item, View v, int position) {
        }
    }
}
