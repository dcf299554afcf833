/*
 * Backs one document row: the icon, a date-and-location subtitle, the name with keyword matches
 * coloured, and click and long-click handlers. The activity is held through a soft reference and
 * looked up again when each event fires. The public document field must be set before the row is
 * bound or clicked, because every getter and listener reads it. A click records a statistics event
 * chosen by the screen type, then either offers a backup dialog for an existing file or removes a
 * missing one from the recent records. A long click opens the share action screen, or removes a
 * missing file, and then cancels the touch in progress.
 */
package cn.norvavio.pdf.document.fileBrowse.viewModel.itemViewModel;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import app.io.FileUtils;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.util.DocumentNameUtils;
import cn.norvavio.pdf.document.common.db.dao.RecentFileDao;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.allDocument.AllDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.backup.BackupDialog;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.document.shares.ShareActionActivity;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.common.OnItemClickListener;
import cn.norvavio.pdf.share.external.ShareUriProvider;
import cn.norvavio.pdf.share.util.ActivityUtil;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PdfDocumentViewModel extends AndroidViewModel {
    /**
     * Assigned from outside after construction; the getters and both listeners read it without a
     * null check.
     */
    public DocumentEntity document;
    public ObservableField<Drawable> icon = new ObservableField<>();
    private final String keyword;
    /**
     * A soft reference lets the activity be collected; the click handler stops early when
     * ActivityUtil.getActivity returns null.
     */
    private SoftReference<Activity> activityRef;
    private boolean shareEnabled;
    public OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        protected void onClick(View v) {
            final Activity activity = ActivityUtil.getActivity(activityRef);
            if (activity == null) {
                return;
            }

            // Screens other than LabelResultActivity record a statistics event, and any screen
            // besides the all-documents and phone screens counts as recent files.
            if (!(activity instanceof LabelResultActivity)) {
                if (activity instanceof AllDocumentActivity) {
                    StatisticsTracker.trackAllDocuments("form_document", "file_list");
                } else if (activity instanceof PhoneDocumentActivity) {
                    StatisticsTracker.trackPhoneDocuments("file_list", "file_list");
                } else {
                    StatisticsTracker.trackRecentFiles("recent_file", "recent_file");
                }
            }

            // For an existing file, the backup dialog's callback removes that path from the recent
            // records with the flag true. For a missing file, the user sees a toast and the entry
            // is removed with false. The cast to AppCompatActivity supplies the fragment manager.
            if (FileUtils.fileExists(document.getPath())) {
                BackupDialog backupDialog = new BackupDialog(document.getPath(),
                        path -> RecentFileDao.removeByPath(true, path, activity));
                backupDialog.show(((AppCompatActivity) activity).getSupportFragmentManager());
            } else {
                ToastUtils.show(activity, R.string.home_file_delete);
                RecentFileDao.remove(false, document, activity);
            }
        }
    };
    /**
     * Defaults to true; when false, a long press does nothing but is still consumed by returning
     * true.
     */
    private boolean longClickEnabled = true;
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (longClickEnabled) {
                // An empty URI string is passed to the share screen as a null Uri.
                final String uriString = ShareUriProvider.
                        getUriString(activityRef.get().getApplicationContext(), document.getPath());
                if (FileUtils.fileExists(document.getPath())) {
                    ShareActionActivity.start(v.getContext(), document.getPath(),
                            uriString.isEmpty() ? null : Uri.parse(uriString), shareEnabled, activityRef.get().getLocalClassName());
                } else {
                    ToastUtils.show(v.getContext(), R.string.home_file_delete);
                    if (ActivityUtil.getActivity(activityRef) != null) {
                        RecentFileDao.remove(false, document, ActivityUtil.getActivity(activityRef));
                    }
                }
                if (ActivityUtil.getActivity(activityRef) != null) {
                    // A synthetic ACTION_CANCEL sent through the window ends the current gesture
                    // for the views under the finger, so the row drops its pressed state.
                    activityRef.get().getWindow().superDispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                }
            }
            return true;
        }
    };

    /**
     * shareEnabled is stored only to be forwarded to the share action screen.
     */
    public PdfDocumentViewModel(@NonNull Activity context, @Nullable String keyword, @NonNull boolean shareEnabled) {
        super(context.getApplication());
        activityRef = new SoftReference<Activity>(context);
        this.keyword = keyword;
        this.shareEnabled = shareEnabled;
        initIcon();
    }

    private void initIcon() {
        icon.set(activityRef.get().getResources().getDrawable(R.drawable.documents_icon_pdf));
        // The "cn.norvavio.pdf.fillsign" package swaps in its own icon.
        if (DeviceUtils.getAppPackage(activityRef.get()).equals("cn.norvavio.pdf.fillsign")) {
            icon.set(activityRef.get().getResources().getDrawable(R.drawable.document_icon_fill));
        }
    }

    public String getSubtitle() {
        // Fills the same home_file_radar_from format the home fragment uses for the radar title,
        // here with the formatted date and the location.
        String date = DateUtils.formatDate(document.getModifyDate());
        String location = DocumentNameUtils.getLocation(document.getPath());
        return getApplication().getResources().getString(R.string.home_file_radar_from, date, location);
    }

    public Spanned getHighlightedName() {
        SpannableString spanStr = new SpannableString(document.getName());
        // A null or empty keyword returns the plain name with no spans.
        if (TextUtils.isEmpty(keyword)) {
            return spanStr;
        }

        // The lowercase copies only decide whether there is a match; matching runs on the original
        // name, so the offsets fit spanStr even where lowercasing changes the length.
        String name = document.getName().toLowerCase();
        String keyword = this.keyword.toLowerCase();   // the keyword to be searched

        // Pattern.quote makes keyword characters match literally. For example, with the name
        // "Report.pdf" and the keyword "rep", the range 0..3 gets the accent colour.
        if (name.contains(keyword)) {
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(document.getName());
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spanStr.setSpan(new ForegroundColorSpan(
                                activityRef.get().getResources().getColor(R.color.colorAccent)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanStr;
    }

    public void setLongClickEnabled(boolean enabled) {
        this.longClickEnabled = enabled;
    }
}
