package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.RecentlyBindingBase;
import cn.norvavio.pdf.document.browser.RadarFileScanner;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.homeDocument.HomeAdapter;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.document.fileradar.RadarPathConfig;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The file radar screen: the files other apps (WhatsApp, Download, Bluetooth ...) put in the radar
 * folders, newest first. Tapping one opens it; a long press opens the file action sheet.
 */
public class RecentlyDocumentActivity extends BaseActivity implements DocumentViewModel.DataSource<DocumentEntity> {

    private DocumentViewModel documentViewModel;
    private HomeAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecentlyDocumentActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPermissionsReady() {
        RecentlyBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_recently_layout);
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());
        adapter = new HomeAdapter(this, false);
        // Section 99 is the file list, as on the other document screens.
        adapter.registerSections(99);
        documentViewModel = BaseDocumentAdapter.createViewModel(getApplication(), binding.documentList, adapter);
        documentViewModel.setDataSource(this);
    }

    @Override
    protected void onPermissionGranted() {
        documentViewModel.loading.set(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Files may have arrived or been deleted while away.
        if (documentViewModel != null) {
            documentViewModel.loading.set(true);
        }
    }

    /**
     * Runs on a worker thread. Without a radar config the list is empty.
     */
    @Override
    public List<DocumentEntity> getItems() {
        RadarPathConfig.RadarConfig config = RadarPathConfig.getRadarConfig();
        if (config == null) {
            return new ArrayList<>();
        }
        return RadarFileScanner.getRadarFilesNoLocal(config.paths, getApplicationContext());
    }

    @Override
    public void setItems(List<DocumentEntity> items) {
        adapter.setSectionItems(99, new ArrayList<DocumentItem>(items));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }
}
