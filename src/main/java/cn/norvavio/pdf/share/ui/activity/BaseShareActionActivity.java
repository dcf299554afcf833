/*
 * Shows a bottom sheet of share actions for one PDF, whose path comes from the "file_full_path"
 * extra. contentLayout binds the layout, builds a ShareManager for the file, and fills up to five
 * slots with the first four targets plus a "more" entry, each wired to ShareItemClickListener. A
 * click sends the file straight to a target app, opens a cloud-drive route through ARouter, or
 * opens the full chooser. The sharing flag is set when the sheet is dragged, cleared by
 * finishShare, and read by canHideOnBack. A broadcast listener registered in onCreate and
 * unregistered in onDestroy closes the sheet once the file is gone. Analytics events are tagged by
 * the "_from" extra.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.binding.FileInfoBindingBase;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.external.ExternalBroadcastManager;
import cn.norvavio.pdf.share.external.listener.BroadcastListener;
import cn.norvavio.pdf.share.external.callback.ExternalBroadcastListener;
import cn.norvavio.pdf.share.ui.widgets.share.view.ShareChooserView;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareManager;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.ui.widgets.sharing.util.FileProviderHelper;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.NetworkUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseShareActionActivity extends BaseBottomSheetActivity {

    /**
     * Built in contentLayout and set to null in onDestroy. Click handling returns early while it
     * is null.
     */
    private ShareManager shareDialog;
    protected File sharedFile;
    /**
     * Created in onCreate. It is passed to the chooser and also collects the "click" label for
     * fill-sign analytics, so keys pile up across clicks.
     */
    protected Bundle shareExtras;
    protected boolean sharing = false;

    @Override
    protected final boolean canHideOnBack() {
        // Final: whether back may hide the sheet follows the sharing flag alone.
        return sharing;
    }

    // 监听文件
    private ExternalBroadcastListener fileWatcher = new BroadcastListener() {
        @Override
        public void onBroadcastReceived() {
            // Every broadcast from ExternalBroadcastManager triggers a check, but the sheet closes
            // only when the file no longer exists on disk. sharedFile must already be set when
            // this runs.
            if (!BaseShareActionActivity.this.sharedFile.exists()) {
                dismiss(false);
            }
        }
    };

    @Override
    protected final int getContentLayoutRes() {
        return R.layout.share_action_layout;
    }

    /**
     * 间隔
     */
    protected View getPeekHeight() {
        // Despite its name, this returns a blank spacer that fills the width and is 16dp tall.
        View view = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPxInt(this, 16));
        view.setMinimumWidth(DisplayUtils.dpToPxInt(this, 16));
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 分割线
     */
    protected View updatePeekHeight() {

        // Returns a 1px full-width divider, inset 20dp on the left and tinted with
        // getDividerColor.
        View devider = new View(this);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        devider.setBackgroundColor(getDividerColor());
        dlp.setMargins(DisplayUtils.dpToPxInt(this, 20), 0, 0, 0);
        devider.setLayoutParams(dlp);
        return devider;
    }

    protected int getDividerColor() {
        // The default returns Integer.MIN_VALUE, and contentLayout passes that straight to the
        // ShareBuilder. getThemeColor below works the same way, so subclasses override both to
        // supply real colors.
        return Integer.MIN_VALUE;
    }

    protected int getThemeColor() {
        return Integer.MIN_VALUE;
    }

    /**
     * 延迟收起
     */
    protected void scheduleShareReset() {
        // Posted to the main thread with a 200 ms delay, and hides the sheet with the close flag
        // set. Both the login result and every cloud navigation go through here.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, true);
            }
        }, 200);
    }

    protected boolean isFromAllDocuments() {
        // Each isFrom check compares the "_from" extra exactly to a fixed name. A missing extra
        // gives null, which equals no literal, so the result is false.
        return "AllDocumentActivity".equals(getIntent().getStringExtra("_from"));
    }

    protected boolean isFromLabelResult() {
        return "LabelResultActivity".equals(getIntent().getStringExtra("_from"));
    }

    /**
     * 是否来自首页
     */
    protected boolean isFromMain() {
        return "MainActivity".equals(getIntent().getStringExtra("_from"));
    }

    /**
     * 是否来自阅读器
     */
    protected boolean isFromPdfReader() {
        return "PDFReader".equals(getIntent().getStringExtra("_from"));
    }

    protected boolean isFromPhoneDocument() {
        return "PhoneDocumentActivity".equals(getIntent().getStringExtra("_from"));
    }

    protected boolean isFromRecentlyDocument() {
        return "RecentlyDocumentActivity".equals(getIntent().getStringExtra("_from"));
    }


    /**
     * Text size is converted from 14dp to pixels and set in PX units, so it does not follow the
     * user's font-scale setting. The row has 20dp side padding and 18dp top and bottom padding.
     */
    protected TextView createActionItem(@StringRes int textRes, SafeClickListener listener) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setBackgroundResource(R.drawable.touch_bg_rectangle);
        textView.setPadding(DisplayUtils.dpToPxInt(this, 20), DisplayUtils.dpToPxInt(this, 18)
                , DisplayUtils.dpToPxInt(this, 20), DisplayUtils.dpToPxInt(this, 18));
        textView.setTextColor(getResources().getColor(R.color.public_theme_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPxInt(this, 14));
        textView.setText(textRes);
        textView.setLayoutParams(lp);
        textView.setOnClickListener(listener);
        return textView;
    }

    protected void onBottomAreaCreated(ViewGroup bottomArea) {

    }

    public void onBindingReady(FileInfoBindingBase binding) {

    }

    protected boolean isFromRecentlyDocumentPage() {
        // Same comparison as isFromRecentlyDocument; recordShareSource uses this one.
        return "RecentlyDocumentActivity".equals(getIntent().getStringExtra("_from"));
    }

    @Override
    protected void onStateChanged(@NonNull View bottomSheet, int newState) {
        super.onStateChanged(bottomSheet, newState);
        // Only dragging sets sharing. Other states leave it as is, and finishShare clears it.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            sharing = true;
        }
    }

    protected boolean isFromSearchDocument() {
        return "SearchDocumentActivity".equals(getIntent().getStringExtra("_from"));
    }

    // 用于不同页面在分享前对intent进行修改
    public void onPrepareShareIntent(Intent intent) {
    }

    @Override
    protected void contentLayout(View root) {
        // onBindingReady runs before the share slots are filled, so a subclass that changes the
        // same icon or label views there is overwritten below.
        FileInfoBindingBase binding = DataBindingUtil.bind(root);
        onBindingReady(binding);

        final ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder(this);
        builder.setMimeType("application/pdf");
        builder.setBackgroundRes(getBackgroundRes());
        builder.setThemeColor(getThemeColor());
        builder.setDividerColor(getDividerColor());
        builder.setFile(sharedFile);
        builder.setShowTitle(false);

        shareDialog = builder.build();

        // Worked example: six targets give the first four plus a "more" entry, filling all five
        // slots; three targets fill slots 0 to 2 and leave slots 3 and 4 untouched. The "more"
        // entry only gets an icon and a label, so its click reaches the full-chooser branch as
        // long as ShareTarget leaves the package and class names empty.
        List<ShareTarget> shareTargetList = shareDialog.getShareTargets();
        List<ShareTarget> exportShareList = new ArrayList<>();
        int targetSize = shareTargetList.size();
        if (targetSize > 0) {
            //存储除了更多外的应用
                if (shareTargetList.size() > 4) {
                    //长度大于四,前4个放在竖向的列表中
                    for (int j = 0; j < 4; j++) {
                        exportShareList.add(shareTargetList.get(j));
                    }
                    ShareTarget moreTarget = new ShareTarget();
                    moreTarget.setIcon(getResources().getDrawable(R.drawable.public_share_more));
                    moreTarget.setLabel(getResources().getString(R.string.public_more));
                    exportShareList.add(moreTarget);
                } else {
                    //长度小于等于四将所有的都放进去
                    exportShareList.addAll(shareTargetList);
                }

                if (exportShareList.size() > 0) {
                    binding.icon0View.setImageDrawable(exportShareList.get(0).getIcon());
                    binding.share0View.setText(exportShareList.get(0).getLabel());
                    binding.layout0View.setOnClickListener(new ShareItemClickListener(exportShareList.get(0)));
                }
                if (exportShareList.size() > 1) {
                    binding.icon1View.setImageDrawable(exportShareList.get(1).getIcon());
                    binding.share1View.setText(exportShareList.get(1).getLabel());
                    binding.layout1View.setOnClickListener(new ShareItemClickListener(exportShareList.get(1)));
                }
                if (exportShareList.size() > 2) {
                    binding.icon2View.setImageDrawable(exportShareList.get(2).getIcon());
                    binding.share2View.setText(exportShareList.get(2).getLabel());
                    binding.layout2View.setOnClickListener(new ShareItemClickListener(exportShareList.get(2)));
                }
                if (exportShareList.size() > 3) {
                    binding.icon3View.setImageDrawable(exportShareList.get(3).getIcon());
                    binding.share3View.setText(exportShareList.get(3).getLabel());
                    binding.layout3View.setOnClickListener(new ShareItemClickListener(exportShareList.get(3)));
                }
                if (exportShareList.size() > 4) {
                    binding.icon4View.setImageDrawable(exportShareList.get(4).getIcon());
                    binding.share4View.setText(exportShareList.get(4).getLabel());
                    binding.layout4View.setOnClickListener(new ShareItemClickListener(exportShareList.get(4)));
                }

                // The colors change only when "_text_color" is present. The line color is then
                // read with the divider color resource as its fallback, even if that extra is
                // absent.
                if (getIntent().hasExtra("_text_color")) {
                    Context context = binding.getRoot().getContext();
                    binding.shareMidLineView.setBackgroundColor(getIntent().getIntExtra("_larger_line_color", context.getResources().getColor(R.color.phone_home_item_divide_color)));
                    int color = getIntent().getIntExtra("_text_color", context.getResources().getColor(R.color.public_theme_black));
                    binding.share0View.setTextColor(color);
                    binding.share1View.setTextColor(color);
                    binding.share2View.setTextColor(color);
                    binding.share3View.setTextColor(color);
                    binding.share4View.setTextColor(color);
                }
            }

        // Called even when there are no share targets, so subclasses can always add their own
        // rows.
        onBottomAreaCreated(binding.rootLayout);
    }

    protected void finishShare(boolean recreating) {
        // Hides the sheet first and then clears sharing, so canHideOnBack reports false afterward.
        setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, recreating);
        sharing = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10003 is the request code openCloudTarget uses to start login. On success it continues
        // to the cloud drive with cloud_type 0 and this file. In every case the sheet hides 200 ms
        // later.
        if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK) {
                ARouter.getInstance().build("/cloud/document/CloudDriveActivity")
                        .withInt("cloud_type", 0)
                        .withString("file_full_path", sharedFile.getPath())
                        .navigation(this);
            }
            scheduleShareReset();
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // Without a path the activity still calls super.onCreate, which Android requires, and then
        // dismisses. sharedFile stays null and the watcher is never registered.
        if (!getIntent().hasExtra("file_full_path")) {
            super.onCreate(savedInstanceState);
            dismiss(false);
            return;
        }

        // Assigned before super.onCreate and before the watcher is registered, because fileWatcher
        // dereferences it.
        sharedFile = new File(getIntent().getStringExtra("file_full_path"));

        super.onCreate(savedInstanceState);
        ExternalBroadcastManager.register(fileWatcher);

        shareExtras = new Bundle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that onCreate registered, then drops the references so no late
        // click or broadcast works with them.
        ExternalBroadcastManager.unregister(fileWatcher);
        shareDialog = null;
        sharedFile = null;
    }

    /**
     * Handles a click on one share slot. An entry with a package or class name goes straight to
     * that app; the four cloud labels open a drive route; anything else opens the full chooser.
     */
    private class ShareItemClickListener extends SafeClickListener {

        final ShareTarget shareItem;

        public ShareItemClickListener(ShareTarget shareItem) {
            this.shareItem = shareItem;
        }

        @Override
        protected void onSafeClick(View v) {
            if (shareDialog == null) {
                return;
            }

            // Entering this branch needs only one of the two names. Both are later passed to
            // setClassName.
            if (!TextUtils.isEmpty(shareItem.getClassName())
                    || !TextUtils.isEmpty(shareItem.getPackageName())) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The hook runs before the stream extra and class name are set, so those two
                // values override anything the hook puts there.
                onPrepareShareIntent(shareIntent);
                // An empty label is reported as "appname" in the click event.
                String label = TextUtils.isEmpty(shareItem.getLabel()) ? "appname" : shareItem.getLabel();
                ShareEventReporter.getInstance().trackShareFileClick(label);

                File file;
                String priName;
                // One specific package and activity pair gets its own provider key, and every
                // other target uses "share_other". Both branches share the same file.
                if (shareItem.getPackageName().equalsIgnoreCase("com.tencent.mobileqq")
                        && "com.tencent.mobileqq.activity.JumpActivity".equalsIgnoreCase(shareItem.getClassName())) {
                    file = sharedFile;
                    priName = "com.tencent.mobileqq";
                } else {
                    file = sharedFile;
                    priName = "share_other";
                }

                Uri fileUri = FileProviderHelper.getFileUri(file, priName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setClassName(shareItem.getPackageName(),
                        shareItem.getClassName());

                // The explicit class inside the chooser intent decides the target; the chooser
                // title is empty.
                v.getContext().startActivity(Intent.createChooser(shareIntent, ""));

                dismiss(false);
                // The PDF flavor records the target's package name. The fill-sign flavor instead
                // records the label in shareExtras and reports code 52.
                if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
                    recordShareItem(shareItem);
                } else if (AppFlavorUtil.isFillSign(ShareApplication.getInstance())) {
                    shareExtras.putString("click", shareItem.getLabel());
                    StatEventReporter.getInstance().reportLongPress(52, shareExtras);
                }
                // Set after every direct share, whichever flavor is running.
                CloudPrefs.getInstance().setShowCommentDialog(true);
            } else if (TextUtils.equals(shareItem.getLabel(), getString(R.string.public_wps_cloud_title))
                    || TextUtils.equals(shareItem.getLabel(), getString(R.string.public_documents_drop_box_title))
                    || TextUtils.equals(shareItem.getLabel(), getString(R.string.public_documents_google_drive_title))
                    || TextUtils.equals(shareItem.getLabel(), getString(R.string.public_documents_one_drive_title))) {
                // Matched against localized string resources, so the labels have to be exactly
                // those strings.
                openCloudTarget(shareItem.getLabel());
            } else {
                // The sheet is hidden before the full chooser opens. Dismissing the chooser
                // collapses it again, and cancelling calls onBackPressed 400 ms later.
                setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, false);

                Dialog shareChooserDialog = shareDialog.show(shareExtras);
                // The instanceof test already rules out null. Only a ShareChooserView gets the
                // intent hook and the two listeners.
                if (shareChooserDialog != null && shareChooserDialog instanceof ShareChooserView) {
                    onPrepareShareIntent(((ShareChooserView) shareChooserDialog).getShareIntent());

                    ((ShareChooserView) shareChooserDialog).setOnShareCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            }, 400);
                        }
                    });
                    ((ShareChooserView) shareChooserDialog).setOnShareDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Collapses the sheet again so it is visible once the chooser closes.
                            setStateAndMaybeClose(BottomSheetBehavior.STATE_COLLAPSED, false);
                        }
                    });
                }
            }
        }
    }

    private void openCloudTarget(String title) {
        // Returns without any navigation when no network is available.
        if (!NetworkUtils.checkNetworkAvailable(getApplication(), true)) {
            return;
        }

        int cloudType;
        Postcard postcard;
        if (TextUtils.equals(title, getString(R.string.public_documents_drop_box_title))) {
            recordShareSource(getString(R.string.public_documents_drop_box_title));
            cloudType = 3;
            postcard = ARouter.getInstance().build("/cloud/document/CloudDriveActivity")
                    .withInt("cloud_type", cloudType);
        } else if (TextUtils.equals(title, getString(R.string.public_wps_cloud_title))) {
            // With no stored user id this logs the login event and starts login with request code
            // 10003, and the flow resumes in onActivityResult.
            if (TextUtils.isEmpty(CloudPrefs.getInstance().getUserId())) {
                Analytics.logEventWithStringRes("Center", "login", R.string.als_wps_pdf_user_login_login_path_upload_wps_cloud);
                ActivityLauncher.startLoginActivity(this, 10003);
                return;
            }
            recordShareSource(getString(R.string.als_wps_cloud_wps_cloud));
            cloudType = 0;
            postcard = ARouter.getInstance().build("/cloud/document/CloudDriveActivity")
                    .withInt("cloud_type", cloudType);
        } else if (TextUtils.equals(title, getString(R.string.public_documents_google_drive_title))) {
            recordShareSource(getString(R.string.als_wps_cloud_google_drive));
            cloudType = 1;
            postcard = ARouter.getInstance().build("/cloud/document/CloudDriveActivity")
                    .withInt("cloud_type", cloudType);
        } else if (TextUtils.equals(title, getString(R.string.public_documents_one_drive_title))) {
            recordShareSource(getString(R.string.als_wps_cloud_one_drive));
            cloudType = 2;
            postcard = ARouter.getInstance().build("/cloud/document/CloudDriveActivity")
                    .withInt("cloud_type", cloudType);
        } else {
            return;
        }

        // All four routes share this destination and the file path; they differ only in
        // cloud_type, from 0 to 3.
        postcard.withString("file_full_path", sharedFile.getPath())
                .navigation(this);
        scheduleShareReset();
    }

    private void recordShareItem(ShareTarget shareItem) {
        recordShareSource(shareItem.getPackageName());
    }

    /**
     * The checks are ordered, and a later match would override an earlier one. Since each compares
     * the same extra to a different name, at most one matches. An unknown or missing "_from"
     * reports 0.
     */
    private void recordShareSource(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("data_bundle_fb_path_source_key", name);
        int sharePath = 0;
        if (isFromMain()) {
            sharePath = 26;
        }
        if (isFromAllDocuments()) {
            sharePath = 25;
        }
        if (isFromPhoneDocument()) {
            sharePath = 2;
        }
        if (isFromRecentlyDocumentPage()) {
            sharePath = 27;
        }
        if (isFromLabelResult()) {
            sharePath = 3;
        }
        if (isFromPdfReader()) {
            sharePath = 69;
        }
        if (isFromSearchDocument()) {
            sharePath = 1;
        }
        ShareEventReporter.getInstance().trackSharePathClick(sharePath, bundle);
    }


}
