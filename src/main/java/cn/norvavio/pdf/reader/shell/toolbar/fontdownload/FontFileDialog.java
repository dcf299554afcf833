/*
 * Shows a prompt dialog naming one font file, and its second button hands that file to
 * FontDownloadQueue through removeFont. The Builder collects a weakly held Activity and the
 * FontFile, then passes itself into the dialog. The dialog reads both only when show runs, so both
 * must be set before then.
 */
package cn.norvavio.pdf.reader.shell.toolbar.fontdownload;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.pdf.font.download.FontDownloadQueue;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.share.ui.dialog.TtfPromptDialog;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class FontFileDialog {
    private TtfPromptDialog dialog;

    private Builder builder;

    private FontFileDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * Null once the activity has been garbage-collected, which makes requireNonNull in show throw
     * and land in its catch block.
     */
    private Context getContext() {
        return builder != null ? builder.activityRef.get() : null;
    }

    private void removeFont() {
        FontDownloadQueue.getInstance().enqueue(builder.fontFile);
    }

    /**
     * No-op if show was never called.
     */
    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    public void show() {
        try {
            dialog = new TtfPromptDialog(Objects.requireNonNull(getContext()));
            dialog.show();
            dialog.getBinding().thirdText.setText(builder.fontFile.getFontName());
        } catch (Exception e) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        // Dismisses first, then enqueues the font file.
        dialog.getBinding().secondText.setOnClickListener((v) -> {
            dialog.dismiss();
            removeFont();
        });
        dialog.getBinding().firstText.setOnClickListener((v) -> {
            dialog.dismiss();
        });
    }

    public static class Builder {
        private WeakReference<Activity> activityRef;
        private FontFile fontFile;

        public Builder setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        public Builder setFontFile(FontFile fontFile) {
            this.fontFile = fontFile;
            return this;
        }

        public FontFileDialog build() {
            return new FontFileDialog(this);
        }
    }
}
