package cn.norvavio.pdf.share.ui.widgets.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.share.ui.widgets.sharing.util.FileProviderHelper;

/**
 * Shares files through the system share sheet.
 */
public class SystemShare {
    private final Context context;
    private final String mimeType;
    private final List<File> files;
    private final boolean multiple;

    private SystemShare(Builder builder) {
        this.context = builder.context;
        this.mimeType = builder.mimeType;
        // This is the Builder's own list, not a copy, so files added through the Builder after
        // build() are shared too.
        this.files = builder.files;
        this.multiple = builder.multiple;
    }

    /** Opens the share sheet; does nothing when there is no file. */
    public void share() {
        if (files.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.setType(mimeType);
        // Without this flag, the receiving app could not open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The multiple form is used only when it is enabled and there are at least two files. In
        // every other case only the first file is sent, and any further files are left out.
        if (multiple && files.size() > 1) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) {
                uris.add(FileProviderHelper.getUriForFile(context, file));
            }
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getUriForFile(context, files.get(0)));
        }
        // A null title leaves the chooser's default heading.
        Intent chooser = Intent.createChooser(intent, null);
        // The new-task flag allows the chooser to start from a context that is not an activity,
        // such as the application.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // No app can receive the files; nothing to show.
        }
    }

    public static class Builder {
        private final Context context;
        private String mimeType = "*/*";
        /**
         * setFile skips null files, so this list may be empty, and share() then returns early.
         */
        private final List<File> files = new ArrayList<>();
        private boolean multiple;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /** Adds a file to share. */
        public Builder setFile(File file) {
            if (file != null) {
                files.add(file);
            }
            return this;
        }

        public Builder setMultiple(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        public SystemShare build() {
            return new SystemShare(this);
        }
    }
}
