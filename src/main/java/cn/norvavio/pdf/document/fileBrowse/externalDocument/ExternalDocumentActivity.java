/*
 * Shows the files of an external sdcard by reusing the phone document browser with its own root
 * path, adapter, labels and removal handling. Callers open it through the two static ARouter
 * helpers, and initViews reads their extras back. initViews fills unset labels and the root path,
 * hands them to the parent before super.initViews runs, and registers a storage-removed listener
 * that onDestroy unregisters.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.content.Context;
import android.widget.TextView;

import app.io.AppLog;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.share.external.ExternalBroadcastManager;
import cn.norvavio.pdf.share.external.listener.BroadcastListener;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.List;

@Route(path = "/document/external/activity")
public class ExternalDocumentActivity extends PhoneDocumentActivity {

    private static final String TAG = ExternalDocumentActivity.class.getSimpleName();

    private String firstPathName;
    private String sdcardName;
    private BroadcastListener broadcastListener;

    /**
     * With exactly one root path it returns that path minus one trailing separator, e.g.
     * "/mnt/sd/" becomes "/mnt/sd"; with none or several it falls back to "/ROOT".
     */
    private String resolveRootPath() {
        List<String> rootPaths = getRootPaths();
        if (rootPaths.size() == 1) {
            // only one sdcard
            String rootPath = rootPaths.get(0);
            // remove the trailing separator
            if (rootPath != null && rootPath.endsWith(File.separator)) {
                rootPath = rootPath.substring(0, rootPath.length() - 1);
            }
            return rootPath;
        }
        return "/ROOT";
    }

    private void registerBroadcastListener() {
        broadcastListener = new BroadcastListener() {
            @Override
            public void onStorageRemoved() {
                // The toast shows at once, while finish() is posted to run 500 ms later on the
                // main thread.
                MainThreadHandler.getInstance().postDelayed(() -> finish(), 500L);
                ToastUtils.showToast(getApplication(), R.string.home_external_sdcard_remove_read_tip);
            }
        };
        ExternalBroadcastManager.register(broadcastListener);
    }

    public static void start(Context context, String tag) {
        ARouter.getInstance()
                .build("/document/external/activity")
                .withString("_converter_method", tag)
                .navigation(context);
    }

    /**
     * Same route and extra as start, plus choose mode set to true, which initViews passes on to
     * ExternalAdapter.
     */
    public static void startChoose(Context context, String tag) {
        ARouter.getInstance()
                .build("/document/external/activity")
                .withString("_converter_method", tag)
                .withBoolean("all_document_choose_mode", true)
                .navigation(context);
    }

    @Override
    protected void initViews() {
        // Defaults apply only to fields still null, so setFirstPathName and setSdcardName must be
        // called before initViews to take effect.
        if (firstPathName == null) {
            firstPathName = "Sdcard";
        }
        if (sdcardName == null) {
            sdcardName = getResources().getString(R.string.home_sdcard);
        }
        if (rootPath == null) {
            rootPath = resolveRootPath();
        }
        boolean chooseMode = getIntent().getBooleanExtra("all_document_choose_mode", false);
        // Root path and adapter are set before super.initViews() so the parent finds them in
        // place; the views below are looked up only after it returns.
        setRootPath(rootPath);
        setAdapter(new ExternalAdapter(this, chooseMode));
        super.initViews();
        TextView firstPathText = findViewById(R.id.first_path_text);
        firstPathText.setText(firstPathName);
        KSToolbar titleToolBar = findViewById(R.id.toolbar);
        titleToolBar.setTitle(sdcardName);
        registerBroadcastListener();
    }

    public void setFirstPathName(String firstPathName) {
        this.firstPathName = firstPathName;
    }

    public void setSdcardName(String sdcardName) {
        this.sdcardName = sdcardName;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener instance that initViews registered.
        ExternalBroadcastManager.unregister(broadcastListener);
        AppLog.debug(TAG, "onDestroy");
        super.onDestroy();
    }
}
