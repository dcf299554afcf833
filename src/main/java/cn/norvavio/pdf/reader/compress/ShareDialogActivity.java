/*
 * Started with a file path extra, checks that the file exists, opens a share dialog offering it as
 * a single PDF, and finishes when that dialog is dismissed, so the activity lasts only as long as
 * the dialog.
 */
package cn.norvavio.pdf.reader.compress;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.norvavio.pdf.share.ui.widgets.sharing.ShareManager;

import java.io.File;

/**
 * Shows the share sheet for a PDF file over the reader, and closes when the sheet is closed.
 */
public class ShareDialogActivity extends AppCompatActivity {

    private static final String EXTRA_FILE_PATH = "file_path";

    public static void start(Activity activity, String filePath) {
        Intent intent = new Intent(activity, ShareDialogActivity.class);
        // The path is read back in onCreate under this same key.
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
        // An empty or missing extra, or a path to no existing file, finishes at once without
        // showing anything.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            finish();
            return;
        }
        Dialog dialog = new ShareManager.ShareBuilder(this)
                .setMimeType("application/pdf")
                .setFile(new File(path))
                .setSendMultiple(false)
                .build()
                .show();
        // Without this the activity, which sets no content of its own, would stay on screen after
        // the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
    }
}
