/*
 * Shows the files stored under one label, whose name arrives in the "name" extra, and opens the
 * edit screen from the toolbar. onCreate builds the toolbar and list only when that extra is
 * present, and otherwise finishes. Each onResume first calls LabelManager.removeMissingFiles, then
 * queries the label's files, sorts them and fills the adapter's single section. When the edit
 * screen returns a new name under request code 1, the name is written back into this activity's
 * own intent so later queries and edit launches use the renamed label.
 */
package cn.norvavio.pdf.document.label.labelResult;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import app.io.AppLog;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelResultBinding;
import cn.norvavio.pdf.document.fileradar.FileItemUtil;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.file.LocalFileItem;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.database.label.LabelFileItem;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.wps.pdf.database.LabelTagItemDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/label/list/activity")
public final class LabelResultActivity extends BaseActivity {
    final private static String TAG = "LabelResultActivity";
    private BaseDocumentAdapter adapter;

    private KSToolbar toolbar;

    private void openModifyPage() {
        // The edit screen starts for a result with request code 1, which onActivityResult matches.
        // It reads the label name from "_tag_name".
        ARouter.getInstance().build("/label/modify/activity")
                .withString("_tag_name", getIntent().getStringExtra("name"))
                .navigation(this, 1);

        ShareEventReporter.getInstance().trackLabelManageClick(86);
    }

    /**
     * Entry point: the name becomes the "name" extra that onCreate requires.
     */
    public static void start(Context context, String name) {
        ARouter.getInstance().build("/label/list/activity").withString("name", name).navigation(context);
    }

    @Override
    protected final void onPermissionGranted() {
    }

    @Override
    protected final void onPermissionsReady() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG, "onActivityResult");
        // Other request codes and non-OK results are ignored. An unchanged name on the edit screen
        // returns no OK result, so nothing changes here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String labelName = data.getStringExtra("_tag_name");
            adapter.getOptions().setSelectedPaths(Collections.singletonList(labelName));
            // Both onResume's query and openModifyPage read "name" from the intent. Because
            // onActivityResult runs before onResume, renaming "Work" to "Projects" makes the next
            // query look up "Projects".
            getIntent().putExtra("name", labelName);
            toolbar.setTitle(labelName);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("name")) {
            LabelResultBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_label_result);
            toolbar = binding.toolbar;
            // The toolbar's left button goes back, and its first right button opens the edit
            // screen.
            toolbar.setOnLeftButtonClickListener(view -> onBackPressed());
            toolbar.setOnRightButtonOneClickListener(view -> openModifyPage());
            String labelName = getIntent().getStringExtra("name");
            toolbar.setTitle(labelName);
            binding.documentList.setLayoutManager(new LinearLayoutManager(this));
            binding.documentList.setEmptyView(binding.emptyStub.getRoot());

            adapter = new BaseDocumentAdapter(this) {
            };
            binding.documentList.setAdapter(adapter);
            adapter.registerSections(new int[]{99});
            adapter.getOptions().setSelectedPaths(Collections.singletonList(labelName));
            PreferenceStore.putInt("page_from_key", 22348);
            return;
        }
        AppLog.warn(TAG, "tag name is null");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes a late query result skip its update, because onResult checks
        // for null.
        adapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Missing files are handled before the query, so the query reads the label's file list
        // afterwards.
        LabelManager.removeMissingFiles(this);
        SettingsStore.getInstance(this).requestCallback(new AsyncQueryTask<List<DocumentItem>>() {

            @Override
            public List<DocumentItem> query(SettingsStore settingsStore) {
                final LabelTagItem label = settingsStore.getLabelTagItemDao().queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(getIntent().getStringExtra("name"))).unique();
                // The raw List lets the sorted DocumentEntity items be returned as
                // List<DocumentItem>.
                List list = new ArrayList<>();
                List<DocumentEntity> documentEntities = new ArrayList<>();
                // A missing label or an empty file list yields an empty result, which leaves the
                // empty view showing.
                if (label != null && !label.getFiles().isEmpty()) {
                    for (final LabelFileItem item : label.getFiles()) {
                        documentEntities.add(new LocalFileItem(item.getName()));
                    }
                }
                // Files are sorted here, while the edit screen shows them in the order the label
                // stores them.
                FileItemUtil.sortItems(documentEntities);
                list.addAll(documentEntities);
                return list;
            }

            @Override
            public void onResult(SettingsStore settingsStore, List<DocumentItem> documentItems) {
                // A null list or an adapter already cleared by onDestroy leaves the screen
                // unchanged.
                if (documentItems != null && adapter != null) {
                    adapter.setSectionItems(99, documentItems);
                }
            }
        });
    }
}
