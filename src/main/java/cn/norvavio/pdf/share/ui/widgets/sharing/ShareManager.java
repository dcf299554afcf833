/*
 * Builds an Android send intent for either plain text or a list of files and offers it through the
 * system chooser by default, or through the in-app ShareChooserView sheet. ShareBuilder collects
 * the options and build() copies them into a ShareManager. Every show variant funnels into
 * createDialog, which validates, builds the intent, stores it in shareIntent and picks the path.
 * queryShareTargets and getAllTargets reuse that stored intent to list the apps able to receive
 * it, and build it first if no show call has run yet.
 */
package cn.norvavio.pdf.share.ui.widgets.sharing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.io.AppLog;

import cn.norvavio.pdf.share.ui.widgets.share.view.ShareChooserView;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.ui.widgets.sharing.util.FileProviderHelper;
import cn.norvavio.pdf.share.ui.widgets.sharing.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {

    /**
     * text/plain selects the text path in isValid and buildShareIntent; every other MIME type is
     * treated as a file share.
     */
    private static final String PARAM_MINETYPE_TEXT = "text/plain";

    private String chooserTitle;

    private Context context;

    private String mimeType;

    private List<File> files;

    private String text;

    /**
     * Set only from the builder, where it defaults to -1; startChooser launches the chooser only
     * while it is -1.
     */
    private int launchFlag;

    private boolean useChooser;

    /**
     * Written by createDialog and startChooser, read by showShareDialog and queryShareTargets;
     * after startChooser it holds the chooser wrapper rather than the plain send intent.
     */
    private Intent shareIntent;

    // custom share image icon
    @DrawableRes
    private int iconRes;

    private int dialogWidth;

    private int dialogHeight;

    private int backgroundRes;

    private int themeColor;

    private int dividerColor;

    private boolean showTitle;

    private ShareManager(@NonNull ShareBuilder builder) {
        this.context = builder.context;
        this.mimeType = builder.mimeType;
        this.chooserTitle = builder.chooserTitle;
        this.files = builder.files;
        this.text = builder.text;
        this.launchFlag = builder.launchFlag;
        this.useChooser = builder.useChooser;
        this.iconRes = builder.iconRes;
        this.dialogWidth = builder.dialogWidth;
        this.dialogHeight = builder.dialogHeight;
        this.backgroundRes = builder.backgroundRes;
        this.themeColor = builder.themeColor;
        this.dividerColor = builder.dividerColor;
        this.showTitle = builder.showTitle;
    }

    /**
     * @return the ShareChooserView or null
     */
    @Nullable
    private Dialog createDialog(String extraTitle) {
        // A finishing host Activity cannot show a dialog, so the share is dropped before any
        // intent is built.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                AppLog.error("KSShareManager", "shareDialog Ignore ,reason: host Activity is finish");
                return null;
            }
        }

        if (!isValid()) {
            return null;
        }
        shareIntent = buildShareIntent();
        if (shareIntent == null) {
            AppLog.error("KSShareManager", "error, the shareIntent is null");
            return null;
        }

        // A non-empty title replaces chooserTitle on this manager for good, so later calls with an
        // empty title keep using it.
        if (!TextUtils.isEmpty(extraTitle)) {
            chooserTitle = extraTitle;
        }
        // useChooser defaults to true, so unless the builder turned it off the result is null and
        // the system chooser handles the share.
        if (useChooser) {
            startChooser();
            return null;
        }
        return showShareDialog();
    }

    private boolean isValid() {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // An empty file list passes this check; only a null list fails.
        if (PARAM_MINETYPE_TEXT.equals(mimeType)) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
        } else if (files == null) {
            return false;
        }
        return true;
    }

    private Intent buildShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // NEW_TASK lets the intent start from a non-Activity context.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        switch (mimeType) {
            case PARAM_MINETYPE_TEXT:
                shareIntent.putExtra(Intent.EXTRA_TEXT, text); //添加要分享的具体文本信息
                shareIntent.setType(PARAM_MINETYPE_TEXT);
                break;
            default:
                shareIntent.setType(mimeType);
                if (files != null) {
                    // Example: one file gives ACTION_SEND with a single EXTRA_STREAM Uri; two or
                    // more files, and also an empty list, take the else branch, where an empty
                    // list yields a null Uri list from getFileUris.
                    if (files.size() == 1) {
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                getFileUri(files.get(0)));
                    } else {
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        ArrayList<Uri> fileUris = getFileUris(files);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
                        // The read and write grant flags are added only on this multi-file branch.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
                break;
        }
        return shareIntent;
    }

    /**
     * @return the ShareChooserView
     */
    private cn.norvavio.pdf.share.ui.widgets.share.view.ShareChooserView showShareDialog() {
        // The sheet lists only the apps from queryShareTargets, without the cloud targets that
        // getAllTargets prepends.
        List<ShareTarget> targets = queryShareTargets();
        if (targets == null || targets.isEmpty()) {
            AppLog.error("KSShareManager", "the share items is null or empty");
            return null;
        }
        ShareChooserView shareView = new cn.norvavio.pdf.share.ui.widgets.share.view.ShareChooserView(context, shareIntent, files,
                targets, iconRes, dialogWidth, dialogHeight, null);
        shareView.setStyle(backgroundRes, themeColor, dividerColor, showTitle ? chooserTitle : null);
        shareView.show();
        return shareView;
    }

    private void startChooser() {
        // createChooser gets an empty string rather than null when no title was given.
        if (null == chooserTitle) {
            chooserTitle = "";
        }
        shareIntent = Intent.createChooser(shareIntent, chooserTitle);
        // Launching is skipped when no activity can handle the chooser intent, and any exception
        // from startActivity is logged instead of thrown.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                if (launchFlag == -1) {
                    context.startActivity(shareIntent);
                }
            } catch (Exception e) {
                Log.e("KSShareManager", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The Bundle is ignored; this behaves like show("").
     */
    public Dialog show(Bundle state) {
        return createDialog("");
    }

    /**
     * @return the ShareChooserView or null
     */
    public Dialog show(String title) {
        return createDialog(title);
    }

    /**
     * Returns a content Uri for the shared file, or null if it cannot be created.
     */
    public Uri getFileUri(File file) {
        Uri uri = null;
        try {
            uri = FileProviderHelper.getUriForFile(file, "share_other");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 获取分享文件list
     * @param files 待分享的文件集合
     */
    public ArrayList<Uri> getFileUris(List<File> files) {
        // Returns null for a null or empty list; otherwise one entry per file in order, and any
        // entry may be null when getFileUri failed for that file.
        if (files == null || files.isEmpty()) {
            AppLog.error("KSShareManager", "forceGetFileUri: sharefiles is null or empty ");
            return null;
        }
        ArrayList<Uri> list = new ArrayList<>(files.size());
        for (File file : files) {
            list.add(getFileUri(file));
        }
        return list;
    }

    public List<ShareTarget> getAllTargets() {
        List<ShareTarget> shareTargets = queryShareTargets();
        // addCloudTargets inserts the cloud targets at the front of this same list and returns it.
        return ShareUtils.addCloudTargets(shareTargets);
    }

    public List<ShareTarget> queryShareTargets() {
        if (shareIntent == null) {
            // Building here lets targets be listed before any show call; isValid is not run on
            // this path.
            shareIntent = buildShareIntent();
        }
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which
        // buildShareIntent adds.
        List<ResolveInfo> allInfos = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return ShareUtils.resolveTargets(allInfos, packageManager);
    }

    public Dialog showDefault() {
        return show("");
    }

    public Dialog show() {
        return showDefault();
    }

    /** The targets shown by the share sheet: the cloud drives, then the installed apps. */
    public List<ShareTarget> getShareTargets() {
        return getAllTargets();
    }

    public static class ShareBuilder {

        private Context context;

        private String chooserTitle;

        /**
         * The default "file" is not text/plain, so a builder without setMimeType needs files to
         * pass isValid.
         */
        private String mimeType = "file";

        private List<File> files;

        private String text;

        private int launchFlag = -1;

        private boolean useChooser = true;

        // custom share image icon
        @DrawableRes
        private int iconRes = Integer.MIN_VALUE;

        private int dialogWidth = Integer.MIN_VALUE;

        private int dialogHeight = Integer.MIN_VALUE;

        private boolean sendMultiple = true;

        @DrawableRes
        private int backgroundRes;

        private int themeColor;

        private int dividerColor;

        private boolean showTitle = true;

        public ShareBuilder(Context context) {
            this.context = context;
        }

        public ShareBuilder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public ShareBuilder setFile(File file) {
            // The list is reused: a list given earlier to setFiles is the one cleared and refilled
            // here, so the caller's list changes too.
            if (this.files == null) {
                this.files = new ArrayList<>();
            }
            this.files.clear();
            this.files.add(file);
            return this;
        }

        public ShareBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public ShareBuilder setFiles(List<File> files) {
            this.files = files;
            return this;
        }

        public ShareBuilder setUseChooser(boolean useChooser) {
            this.useChooser = useChooser;
            return this;
        }

        /** Background of the in-app share sheet; 0 keeps the default. */
        public ShareBuilder setBackgroundRes(@DrawableRes int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        /** Color of the selected page dot of the share sheet; 0 keeps the default. */
        public ShareBuilder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** Color of the line above the page dots; 0 draws no line. */
        public ShareBuilder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public ShareBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        /** With false, only the first file is shared. */
        public ShareBuilder setSendMultiple(boolean sendMultiple) {
            this.sendMultiple = sendMultiple;
            return this;
        }

        public ShareManager build() {
            // Example: three files with sendMultiple false become a new list holding only the
            // first, leaving the caller's list untouched.
            if (!sendMultiple && files != null && files.size() > 1) {
                files = new ArrayList<>(files.subList(0, 1));
            }
            return new ShareManager(this);
        }

        public ShareBuilder setDialogHeight(int dialogHeight) {
            this.dialogHeight = dialogHeight;
            return this;
        }

        public ShareBuilder setDialogWidth(int dialogWidth) {
            this.dialogWidth = dialogWidth;
            return this;
        }
    }
}
