/*
 * Borderless dialog with no title over a transparent window, built only through
 * LoadingDialogBuilder because the constructor is private. build copies the builder's settings
 * onto a new dialog and turns off canceling on an outside touch. The indeterminate flag is kept in
 * a field and pushed to the progress view both in onCreate and in setIndeterminate, so it may be
 * set before or after the dialog is shown.
 */
package cn.norvavio.pdf.share.ui.widgets.view.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.view.PDFLoadProgress;

/**
 * Borderless dialog showing only the round loading indicator of circle_progress_layout.
 */
public class LoadingDialog extends Dialog {
    /**
     * The dialog spins by default, and build overwrites this before onCreate runs.
     */
    private boolean indeterminate = true;
    private PDFLoadProgress progress;

    private LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework throws if a window feature is requested after the content view is set, so
        // this call must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_progress_layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progress = findViewById(R.id.progress);
        applyIndeterminate();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        applyIndeterminate();
    }

    private void applyIndeterminate() {
        // progress stays null until onCreate has found it, so an earlier call only stores the
        // flag.
        if (progress != null) {
            progress.setIndeterminate(indeterminate);
        }
    }

    /**
     * Collects the dialog's settings; the context (or activity) must be set before build.
     */
    public static class LoadingDialogBuilder {
        private Context context;
        private boolean indeterminate = true;
        private boolean cancelable;

        public LoadingDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public LoadingDialogBuilder setActivity(Activity activity) {
            this.context = activity;
            return this;
        }

        public LoadingDialogBuilder setIndeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context);
            // The field is written directly because the progress view does not exist yet; onCreate
            // applies the value.
            dialog.indeterminate = indeterminate;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
