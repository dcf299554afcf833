/*
 * Backs the label edit screen by tracking the typed name against the original one and enabling
 * save only for a non-empty name. On save it renames the label through LabelManager, broadcasts
 * the change locally, returns the new name to the caller and closes. Leaving with unsaved changes
 * shows a dialog whose positive button reuses the save path. Deleting first checks that the label
 * still exists, then confirms with the user, deletes through LabelManager, broadcasts on success
 * and opens the label list. setSaveEnabled must be called before the first text change, because
 * afterTextChanged writes to that flag.
 */
package cn.norvavio.pdf.document.label.labelModify;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelMainView.LabelListFragment;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.wps.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;

public final class LabelModifyVM extends AndroidViewModel implements TextWatcher {

    /**
     * Every use calls get() directly, except the keyboard step in onDeleteClicked, which checks
     * the referent for null first.
     */
    private final SoftReference<Activity> activityRef;

    private final String tagName;

    /**
     * Holds the latest text of the field, starting as the original name. Comparing it with tagName
     * decides between renaming and simply closing.
     */
    private String currentName;

    private ObservableBoolean saveEnabled;

    LabelModifyVM(@NonNull Activity activity, String tagName) {
        super(activity.getApplication());
        this.activityRef = new SoftReference(activity);
        this.tagName = tagName;
        this.currentName = this.tagName;
    }

    /**
     * Local broadcast with action "_tag_intent" that carries a delete flag, the original name and
     * the new name. On delete the new name is null.
     */
    private void sendTagBroadcast(boolean delete, String origin, String rename) {
        Intent broadcastIntent = new Intent("_tag_intent");
        broadcastIntent.putExtra("_tag_delete", delete);
        broadcastIntent.putExtra("_tag_origin_name", origin);
        broadcastIntent.putExtra("_tag_rename", rename);
        LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(broadcastIntent);
    }

    public void setSaveEnabled(ObservableBoolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, clearing the field disables save, and typing a single character enables it
        // again.
        currentName = s.toString();
        saveEnabled.set(!currentName.isEmpty());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onSaveClicked(View view) {
        // With an unchanged name the screen just closes without setting a result, so the caller
        // gets the default canceled result and ignores it.
        if (!TextUtils.equals(currentName, tagName)) {
            // The callback acts only on success; on failure the screen stays open with the edited
            // text.
            LabelManager.renameTag(activityRef.get(), tagName, currentName, success -> {
                if (success) {
                    sendTagBroadcast(false, tagName, currentName);
                    // LabelResultActivity accepts the result only for request code 1 with this
                    // code, and reads the new name from "_tag_name".
                    activityRef.get().setResult(Activity.RESULT_OK, activityRef.get().getIntent().putExtra("_tag_name", currentName));
                    activityRef.get().finish();
                    Analytics.logEventWithStringRes("app_frame", "label", R.string.als_label_rename_label);
                }
            });
        } else {
            activityRef.get().finish();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void showDiscardDialog() {
        if (!TextUtils.equals(currentName, tagName)) {
            // The dialog appears only when the text differs from the original name: cancel
            // discards the edit by finishing, and the positive button saves.
            new PDFDialogBuilder(activityRef.get())
                    .setMessage(R.string.home_pdf_label_save_prompt)
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> activityRef.get().finish())
                    .setPositiveButton(R.string.home_pdf_label_save, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // onSaveClicked never reads its view argument, so passing null is fine
                            // here.
                            onSaveClicked(null);
                        }
                    })
                    .show();
        } else {
            activityRef.get().finish();
        }
    }

    public void onDeleteClicked() {
        Activity referent = ObjectUtil.getReferent(activityRef);
        if (!(referent == null || referent.getWindow() == null
                || referent.getWindow().getDecorView() == null)) {
            SoftKeyboardUtil.hideSoftInput(referent.getWindow().getDecorView());
        }
        // The lookup confirms the label still exists before asking the user. If it is gone,
        // onResult just closes the screen.
        SettingsStore.getInstance(getApplication())
                .requestCallback(new AsyncQueryTask<LabelTagItem>() {

                    @Override
                    public LabelTagItem query(SettingsStore settingsStore) {
                        return settingsStore.getLabelTagItemDao().queryBuilder()
                                .where(LabelTagItemDao.Properties.TagName.eq(tagName)).unique();
                    }

                    @Override
                    public void onResult(SettingsStore settingsStore, LabelTagItem labelTagItem) {
                        if (labelTagItem != null) {
                            new PDFDialogBuilder(activityRef.get())
                                    .setMessage(activityRef.get().getResources().getString(R.string.home_pdf_label_delete_message))
                                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                        LabelManager.deleteTag(getApplication(), tagName, success -> {
                                            // The broadcast goes out only when the delete succeeded.
                                            if (Boolean.TRUE.equals(success)) {
                                                sendTagBroadcast(true, tagName, null);
                                            }
                                            // The label list opens whether or not the delete
                                            // succeeded.
                                            LabelListFragment.launch(activityRef.get());
                                            Analytics.logEventWithStringRes("app_frame", "label", R.string.als_label_delete_label);
                                        });
                                    })
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .show();
                            return;
                        }
                        activityRef.get().finish();
                    }
                });
    }

    public ObservableBoolean getSaveEnabled() {
        return saveEnabled;
    }
}
