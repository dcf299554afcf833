/*
 * Shows an editing screen for one label's name and lists the files stored under that label. The
 * name comes from the "_tag_name" extra, and onCreate closes the screen when that extra is missing
 * or empty. onPermissionsReady builds the layout: it seeds the text field and a view model with
 * the name and fills one adapter section. Each onResume reloads the label's files through a
 * settings-store query whose onResult hands the list to the adapter. Back presses are passed to
 * the view model, which decides whether to ask before discarding edits.
 */
package cn.norvavio.pdf.document.label.labelModify;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelModifyBinding;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.label.file.LocalFileItem;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.label.LabelFileItem;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wps.pdf.database.LabelTagItemDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/label/modify/activity")
public final class LabelModifyActivity extends BaseActivity {

    private BaseDocumentAdapter adapter;
    private LabelModifyVM viewModel;

    @Override
    protected void onPermissionGranted() {
    }

    @Override
    protected void onPermissionsReady() {
        LabelModifyBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_label_modify);

        // The extra is normalised to "" so the later isEmpty and length calls cannot throw on
        // null.
        String tagName = getIntent().getStringExtra("_tag_name");
        if (tagName == null) {
            tagName = "";
        }

        viewModel = new LabelModifyVM(this, tagName);
        // Save starts enabled only for a non-empty name, and the view model's text watcher updates
        // this same flag on every edit.
        viewModel.setSaveEnabled(new ObservableBoolean(!tagName.isEmpty()));

        adapter = new BaseDocumentAdapter(this) {
        };
        // Section 99 is the only section, and onResume fills it with setSectionItems(99, ...), so
        // the two numbers must stay equal.
        adapter.registerSections(new int[]{99});
        adapter.getOptions().setSelectedPaths(Collections.singletonList(tagName));
        adapter.getOptions().setShowFiles(false);

        binding.documentList.setLayoutManager(new LinearLayoutManager(this));
        binding.documentList.setAdapter(adapter);
        binding.documentList.setEmptyView(binding.emptyStub.getRoot());

        binding.labelEdit.setText(tagName);
        // The cursor goes to the end of the current name. For example, a 10-character name gives
        // 10, a 40-character name gives 40 and is then capped to 32 below, and an empty name gives
        // 0.
        int selection = TextUtils.isEmpty(tagName) ? 0 : tagName.length();
        // keep the cursor within the label name length limit
        int maxLength = 32;
        if (selection > maxLength) {
            selection = maxLength;
        }
        binding.labelEdit.setSelection(selection);
        binding.labelEdit.requestFocus();
        binding.labelEdit.requestFocusFromTouch();
        // The watcher is added after setText, so seeding the field does not pass through
        // afterTextChanged; the save flag was already set from the initial name.
        binding.labelEdit.addTextChangedListener(viewModel);

        binding.setViewModel(viewModel);
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so the view model either finishes directly or first shows a
        // save-or-discard dialog.
        viewModel.showDiscardDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a label name there is nothing to edit, so the screen is closed right away.
        if (TextUtils.isEmpty(getIntent().getStringExtra("_tag_name"))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes a query result that arrives late skip its update, because
        // onResult checks for null.
        adapter = null;
        viewModel = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingsStore.getInstance(this).requestCallback(new AsyncQueryTask<List<DocumentItem>>() {

            @Override
            public List<DocumentItem> query(SettingsStore settingsStore) {
                // unique() expects at most one label with this name and yields null when none
                // matches.
                final LabelTagItem label = settingsStore.getLabelTagItemDao().queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(
                                LabelModifyActivity.this.getIntent().getStringExtra("_tag_name"))
                        ).unique();

                List<DocumentItem> list = new ArrayList<>();
                // A missing label and a label with no files both produce an empty list, which
                // leaves the empty view showing.
                if (label != null && !label.getFiles().isEmpty()) {
                    for (final LabelFileItem item : label.getFiles()) {
                        list.add(new LocalFileItem(item.getName()));
                    }
                }
                return list;
            }

            @Override
            public void onResult(SettingsStore settingsStore, List<DocumentItem> documentItems) {
                if (documentItems != null && adapter != null) {
                    adapter.setSectionItems(99, documentItems);
                }
            }
        });
    }
}
