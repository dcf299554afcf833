/*
 * Binds one document row of a list adapter to a BatchSelectBaseBinding: the relative-date
 * subtitle, the name with search matches colored, a type icon, a favorite checkbox and up to three
 * tag chips. setData must run before bind, because bind and every listener read the item and
 * binding fields it stores. Tags and the favorite flag are read from the LabelFileItem row keyed
 * by the item's path through an AsyncQueryTask on SettingsStore and painted in its onResult.
 * Clicks either toggle selection through the adapter (label mode with a Selectable item) or open
 * or convert the document, and long clicks lead to a share screen. Unchecking the favorite box
 * inside FavoriteAndLabelsActivity also removes the row from adapter section 99.
 */
package cn.norvavio.pdf.document.fileBrowse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.BatchSelectBaseBinding;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.core.fileradar.FileNameUtil;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.Selectable;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.document.file.FileAccessChecker;
import cn.norvavio.pdf.document.label.FavoriteAndLabelsActivity;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.document.shares.ShareActionActivity;
import cn.norvavio.pdf.document.tooldocument.ReaderNavigator;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.analytics.StatHelper;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.LinkShareConfig;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.converter.ConverterHelper;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.converter.ConverterItem;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.database.label.LabelFileItem;
import cn.norvavio.pdf.share.database.label.LabelTagItem;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.ToastUtils;

import app.debug.DebugChecks;
import app.io.FileUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.wps.pdf.database.ConverterItemDao;
import com.wps.pdf.database.LabelFileItemDao;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance per row; it holds no view of its own and works only on the binding passed to
 * setData.
 */
public final class FileItemViewHolder {
    /**
     * When true and the item is Selectable, a tap toggles selection instead of opening the file.
     */
    private final boolean labelMode;
    /**
     * Supplies the search title used for highlighting, the set of selected tag names and the
     * show-files, show-directories and group-by-type flags.
     */
    private final AdapterOptions filter;
    private final BaseDocumentAdapter adapter;
    /**
     * Read once from the launching intent; selectClickListener uses it to decide the second
     * argument of setPathSelected.
     */
    private final String converterMethod;

    private DocumentEntity item;
    private BatchSelectBaseBinding binding;
    /**
     * Not assigned in this class, so openDocument takes its empty branch unless it is set
     * elsewhere; when it is non-empty, ReaderNavigator opens the file by this key.
     */
    private String actionKey;

    /**
     * Reads the intent extra at construction, so the adapter's activity must already be set.
     */
    FileItemViewHolder(BaseDocumentAdapter adapter, boolean labelMode, AdapterOptions filter) {
        this.adapter = adapter;
        this.converterMethod = adapter.activity.getIntent().getStringExtra("_converter_method");
        this.filter = filter;
        this.labelMode = labelMode;
    }

    /**
     * Only stores references; nothing is redrawn until bind is called.
     */
    public void setData(DocumentEntity data, BatchSelectBaseBinding binding) {
        this.item = data;
        this.binding = binding;
    }

    /**
     * Applies the row state in a fixed order: texts and icon, then either the selection mode or
     * the normal click, favorite and long-click setup, then the flavor-dependent label area, which
     * starts an async load.
     */
    void bind() {
        boolean labelEnable = UserSettings.isLabelEnabled(adapter.activity);
        binding.titleText.setText(getSubtitle());
        binding.subtitleText.setText(buildHighlightedName());
        binding.iconView.setImageResource(getFileIconRes(item.getName()));

        // A non-Selectable item in label mode is only traced here and then falls through to the
        // normal branch below.
        if (labelMode) {
            if (!(item instanceof Selectable)) {
                DebugChecks.trace("Data must implements DocumentItemType.ItemAdditionalAttribute");
            }
        }
        if (labelMode && item instanceof Selectable) {
            bindSelectableItem((Selectable) item);
            binding.getRoot().setOnClickListener(selectClickListener);
        } else {
            updateCheckBoxVisibility();
            binding.getRoot().setOnClickListener(itemClickListener);
            // In the PDF flavor this overrides the visibility set by updateCheckBoxVisibility, so
            // the favorite box also hides when the filter does not show files.
            if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
                binding.checkFirst.setVisibility(filter.isShowFiles() && !(adapter.activity instanceof SearchDocumentActivity) ? View.VISIBLE : View.GONE);
                binding.checkFirst.setOnCheckedChangeListener(labelCheckListener);
            }
            // Long press is wired only when directories are shown, and null clears a listener left
            // over from an earlier bind.
            binding.getRoot().setOnLongClickListener(filter.isShowDirectories() ? itemLongClickListener : null);
        }

        // Outside the PDF flavor the favorite box and tag area are hidden and no label query is
        // started.
        if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
            binding.container.setVisibility(labelEnable ? View.VISIBLE : View.GONE);
            loadLabels(labelEnable);
        } else {
            binding.checkFirst.setVisibility(View.GONE);
            binding.container.setVisibility(View.GONE);
        }
    }

    /**
     * The second checkbox mirrors the item's selection flag, and the favorite box is hidden so
     * that only one checkbox is visible.
     */
    private void bindSelectableItem(Selectable item) {
        binding.checkSecond.setVisibility(View.VISIBLE);
        binding.checkFirst.setVisibility(View.GONE);
        binding.checkSecond.setChecked(item.isSelected());
    }

    private void loadLabels(final boolean labelEnable) {
        // Probes the store with a null context and skips the whole load when that returns null.
        SettingsStore db = SettingsStore.getInstance(null);
        if (db == null) {
            return;
        }

        // query gathers tag names and the favorite flag into a LabelState, and onResult paints
        // them onto the chips and the favorite box.
        SettingsStore.getInstance(adapter.activity).requestCallback(new AsyncQueryTask<LabelState>() {
            @Override
            public LabelState query(SettingsStore settingsStore) {
                LabelState labelState = new LabelState();
                LabelFileItemDao dao = settingsStore.getLabelFileItemDao();
                ObjectUtil.requireNonNull(dao);
                LabelFileItem fileItem = dao.queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq(item.getPath()))
                        .unique();

                // Each tag found in the filter's selected set goes to selectedLabels and the rest
                // go to otherLabels, so chips for actively filtered tags come first.
                if (labelEnable && fileItem != null && fileItem.getTags() != null && !fileItem.getTags().isEmpty()) {
                    for (LabelTagItem labelTagItem : fileItem.getTags()) {
                        SparseArray<String> sparseArray = filter.getSelectedPaths().isEmpty() ||
                                !filter.getSelectedPaths().contains(labelTagItem.getName()) ?
                                labelState.otherLabels : labelState.selectedLabels;
                        // The arrays act as lists keyed by their current size: three tags get keys
                        // 0, 1 and 2 in query order.
                        sparseArray.put(sparseArray.size(), labelTagItem.getName());
                    }
                }

                if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
                    // A null favorite value counts as false, and outside the PDF flavor the flag
                    // stays at its default of false.
                    labelState.favorite = fileItem != null && fileItem.getFavorite() != null && fileItem.getFavorite();
                }
                return labelState;
            }

            @Override
            public void onResult(SettingsStore store, LabelState labelState) {
                if (labelEnable) {
                    // A file with no tags shows the single unclassified chip instead.
                    if (labelState.selectedLabels.size() < 1 && labelState.otherLabels.size() < 1) {
                        bindUnclassifiedLabel();
                    } else {
                        // Width is split across all tags, not only the three shown: a 600px
                        // container with four tags gives each chip at most 150px. Before layout
                        // the width is 0, so bindLabel falls back to the measured text width.
                        int maxWidth = binding.container.getWidth() / (labelState.selectedLabels.size() + labelState.otherLabels.size());
                        int j = 0;
                        // j is shared by both loops, so selected tags fill slots first and the
                        // total never exceeds the three available checkboxes.
                        for (int i = 0; i < labelState.selectedLabels.size() && j < 3; i++, j++) {
                            bindLabel(getLabelCheckBox(j), labelState.selectedLabels.valueAt(i), maxWidth, true);
                        }
                        for (int i = 0; i < labelState.otherLabels.size() && j < 3; i++, j++) {
                            bindLabel(getLabelCheckBox(j), labelState.otherLabels.valueAt(i), maxWidth, true);
                        }
                        // Unused slots are cleared and made INVISIBLE rather than GONE, so they
                        // still take up layout space.
                        while (j < 3) {
                            CheckBox checkBox = getLabelCheckBox(j);
                            checkBox.setBackground(new ColorDrawable());
                            checkBox.setText("");
                            checkBox.setVisibility(View.INVISIBLE);
                            j++;
                        }
                        binding.container.requestLayout();
                    }
                }
                if (!AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
                    binding.checkFirst.setVisibility(View.GONE);
                } else {
                    // The listener is detached while the stored value is applied; otherwise
                    // setChecked would trigger labelCheckListener and write the same value back to
                    // the database.
                    binding.checkFirst.setOnCheckedChangeListener(null);
                    binding.checkFirst.setChecked(labelState.favorite);
                    binding.checkFirst.setOnCheckedChangeListener(labelCheckListener);
                }
            }
        });
    }

    /**
     * Returns the item name with every case-insensitive occurrence of the filter title colored
     * with the accent color, or the plain name when the title is empty.
     */
    private Spanned buildHighlightedName() {
        SpannableString ss = new SpannableString(item.getName());
        String title = this.filter.getTitle();
        if (TextUtils.isEmpty(title)) {
            return ss;
        }

        String str = item.getName().toLowerCase();
        title = title.toLowerCase();
        // The lowercase contains check only skips the regex when there can be no match.
        if (str.contains(title)) {
            // Quoting makes the title literal, so a search for "a.b" matches only that text and
            // not "axb".
            Pattern pattern = Pattern.compile(Pattern.quote(title), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher m = pattern.matcher(item.getName());

            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // Matching runs on the original-case name, so the offsets fit the spans placed on
                // it even where lowercasing changes the length.
                ss.setSpan(new ForegroundColorSpan(adapter.activity.getResources().getColor(R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * Shows the localized unclassified text in the first slot, with no chip background or padding,
     * allowed the full container width, and hides the other two slots.
     */
    private void bindUnclassifiedLabel() {
        binding.checkThird.setVisibility(View.VISIBLE);
        binding.checkFourth.setVisibility(View.INVISIBLE);
        binding.checkFifth.setVisibility(View.INVISIBLE);
        final String tagStr = adapter.activity.getResources().getString(R.string.home_pdf_label_unclassified);
        bindLabel(binding.checkThird, tagStr, binding.container.getWidth(), false);
    }

    /**
     * Maps slot 0, 1 and 2 to the three chip checkboxes; any other index throws, so callers keep
     * the index below 3.
     */
    private CheckBox getLabelCheckBox(int idx) {
        switch (idx) {
            case 0:
                return binding.checkThird;
            case 1:
                return binding.checkFourth;
            case 2:
                return binding.checkFifth;
            default:
                throw new IllegalArgumentException("Error index");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindLabel(CheckBox checkBox, String tagStr, int maxWidth, boolean enabled) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setText(tagStr);

        int padding = 0;
        if (enabled) {
            checkBox.setBackgroundResource(R.drawable.pdf_home_label_bg_selector);
            checkBox.setChecked(filter.getSelectedPaths().contains(tagStr));
            padding = DisplayUtils.dpToPxInt(checkBox.getContext(), 7);
        } else {
            checkBox.setChecked(false);
            checkBox.setBackground(new ColorDrawable());
        }

        checkBox.setPadding(padding, 0, padding, 0);

        // Without a usable width the chip is sized to its text plus padding on both sides: 80px of
        // text with 14px of padding gives 80 + 28 = 108px.
        if (maxWidth <= 0) {
            int textWidth = (int) checkBox.getPaint().measureText(tagStr);
            checkBox.setMaxWidth(textWidth + (padding << 1));
        } else {
            checkBox.setMaxWidth(maxWidth);
        }

        // Labels are display-only, so touches on them are consumed
        checkBox.setOnTouchListener((v, event) -> true);
    }

    @DrawableRes
    private int getFileIconRes(String fileName) {
        String type = FileNameUtil.getExtension(fileName);
        if (FileTypeUtil.isWord(type)) {
            return R.drawable.pdf_icon_word;
        }
        if (FileTypeUtil.isPpt(type)) {
            return R.drawable.pdf_icon_ppt;
        }
        if (FileTypeUtil.isExcel(type)) {
            return R.drawable.pdf_icon_excel;
        }
        return AppFlavorUtil.isFillSign(ShareApplication.getInstance()) ?
                R.drawable.fill_document_icon :
                R.drawable.pdf_icon_pdf;
    }

    /**
     * Hides the selection checkbox and shows the favorite box only in the PDF flavor and outside
     * the search screen.
     */
    private void updateCheckBoxVisibility() {
        binding.checkSecond.setVisibility(View.GONE);
        binding.checkFirst.setVisibility(
                !(adapter.activity instanceof SearchDocumentActivity) &&
                        AppFlavorUtil.isPdf(ShareApplication.getInstance()) ?
                        View.VISIBLE : View.GONE);
    }

    /**
     * Fills the format string with the relative modification time and the item's special folder
     * name.
     */
    private String getSubtitle() {
        return adapter.activity.getResources().getString(R.string.home_file_radar_from,
                DateUtils.formatRelativeTime(item.getModifyDate()), item.getSpecialFolder());
    }

    /**
     * Persists the favorite flag for the current item; it does nothing when the store is absent or
     * the filter does not show files.
     */
    private CompoundButton.OnCheckedChangeListener labelCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            if (SettingsStore.getInstance(null) == null) {
                return;
            }

            if (!FileItemViewHolder.this.filter.isShowFiles()) {
                return;
            }

            // Looks up the row for the path and creates one when none exists, named by the path,
            // then sets the flag, reports the change and saves, all inside query.
            SettingsStore.getInstance(buttonView.getContext()).requestCallback(new AsyncQueryTask<LabelFileItem>() {
                @Override
                public LabelFileItem query(SettingsStore settingsStore) {
                    final String name = FileItemViewHolder.this.item.getPath();
                    LabelFileItem labelFileItem = settingsStore.getLabelFileItemDao().queryBuilder()
                            .where(LabelFileItemDao.Properties.FullPath.eq(name))
                            .unique();
                    if (labelFileItem == null) {
                        labelFileItem = new LabelFileItem();
                        labelFileItem.setName(name);
                    }
                    labelFileItem.setFavorite(isChecked);
                    ShareEventReporter.getInstance().trackFavorite(isChecked);
                    settingsStore.getLabelFileItemDao().save(labelFileItem);
                    return labelFileItem;
                }

                @Override
                public void onResult(SettingsStore store, LabelFileItem item) {
                    super.onResult(store, item);
                    // Row removal applies only to unchecking inside FavoriteAndLabelsActivity;
                    // checking, or any other screen, keeps the list unchanged.
                    if (!(adapter.activity instanceof FavoriteAndLabelsActivity) || isChecked) {
                        return;
                    }

                    // The item parameter here is the saved LabelFileItem and not the holder's
                    // entity; rows in section 99 are matched by comparing their paths with its
                    // name, and the first match is removed.
                    int position = -1;
                    List<DocumentItem> list = adapter.getSectionItems(99);
                    for (int i = 0; i < list.size(); i++) {
                        if (((DocumentEntity) list.get(i)).getPath().equals(item.getName())) {
                            position = i;
                            break;
                        }
                    }

                    if (position >= 0) {
                        adapter.removeSectionItem(99, position);
                    }
                }
            });
        }
    };

    /**
     * Handles taps in the normal mode; it ignores them when files are hidden or there is no
     * activity.
     */
    private SafeClickListener itemClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (!FileItemViewHolder.this.filter.isShowFiles() || adapter.activity == null) {
                return;
            }
            AppFlavorUtil.AppType appType = AppFlavorUtil.getAppType(v.getContext());
            // The converter flavor never opens the reader: pdf2image goes straight to conversion,
            // and any other method shows the type chooser.
            if (appType == AppFlavorUtil.AppType.CONVERTER) {
                reportTabClick();
                final String method = adapter.activity.getIntent().getStringExtra("_converter_method");
                if ("pdf2image".equals(method)) {
                    // The earlier conversion record is matched by the path serialized as JSON, so
                    // /sdcard/a.pdf is compared as "/sdcard/a.pdf" with quotes, together with the
                    // method; its encrypted flag is passed on, and a missing record counts as not
                    // encrypted.
                    SettingsStore.getInstance(adapter.activity).requestCallback(new AsyncQueryTask<ConverterItem>(true) {
                        @Override
                        public ConverterItem query(SettingsStore settingsStore) {
                            return settingsStore.getConverterItemDao().queryBuilder()
                                    .where(ConverterItemDao.Properties.SrcFilePath.eq(new Gson().toJson(item.getPath())))
                                    .where(ConverterItemDao.Properties.Method.eq(method))
                                    .unique();
                        }

                        @Override
                        public void onResult(SettingsStore store, ConverterItem converterItem) {
                            ConverterHelper.convertPdfToImage(adapter.activity, item.getPath(), converterItem == null ? false : converterItem.getEncrypted());
                        }
                    });
                } else {
                    ConverterHelper.showTypeChooser(adapter.activity, item.getPath());
                }
            } else {
                if ((appType == AppFlavorUtil.AppType.PDF || appType == AppFlavorUtil.AppType.EDITOR) && adapter.activity.getIntent() != null) {
                    // Marks the activity's intent with the page-form value 3 before opening, for
                    // the PDF and Editor flavors only.
                    adapter.activity.getIntent().putExtra("current_page_form", 3);
                }
                openDocument(v.getContext());
            }
        }
    };

    /**
     * For an existing file, an empty actionKey opens it through RecentReadingHistory after the
     * external-permission check, and a set key opens it through ReaderNavigator. For a missing
     * file it shows the deleted toast and passes the entity to openBook with false.
     */
    private void openDocument(Context context) {
        if (FileUtils.pathExists(item.getPath())) {
            if (TextUtils.isEmpty(actionKey)) {
                if (!TextUtils.isEmpty(item.getPath()) && ExternalStorageHelper.isInExternalRoot(new File(item.getPath()))) {
                    // Files on external storage need a granted tree permission first
                    if (ExternalStorageHelper.findPersistedUri(binding.getRoot().getContext().getApplicationContext()) == null
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ExternalPermissionActivity.start(binding.getRoot().getContext().getApplicationContext());
                        return;
                    }
                }
                RecentReadingHistory.openBookByPath(true, item.getPath(), adapter.activity);
            } else {
                ReaderNavigator.getInstance().openByType(actionKey, context, new File(item.getPath()));
            }
        } else {
            ToastUtils.showShort(adapter.activity, R.string.home_file_delete);
            RecentReadingHistory.openBook(false, item, adapter.activity);
        }
    }

    /**
     * Sends open and click events with ids chosen by the current fragment flag; flags other than 0
     * and 1 send nothing.
     */
    private void reportTabClick() {
        if (adapter.activity == null) {
            return;
        }
        int currId = TemporarySettings.getFragmentFlag(adapter.activity);
        switch (currId) {
            case 0:
                ShareEventReporter.getInstance().trackFileOpen(215);
                ShareEventReporter.getInstance().trackHomeClick(173);
                break;
            case 1:
                ShareEventReporter.getInstance().trackFileOpen(216);
                ShareEventReporter.getInstance().trackDocumentClick(176);
                break;
        }
    }

    /**
     * Toggles selection for the item's path in the adapter, then redraws that row in section 99.
     */
    private SafeClickListener selectClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            Selectable selectableItem = (Selectable) item;
            String path = item.getPath();
            if (selectableItem.isSelected()) {
                FileItemViewHolder.this.adapter.deselectPath(path);
            } else {
                // The second argument is true only in the converter flavor and only when the
                // method from the intent is a supported type.
                FileItemViewHolder.this.adapter.setPathSelected(path, AppFlavorUtil.isConverter(v.getContext()) ? ConverterHelper.isSupportedType(converterMethod) : false);
            }
            // The item's flag is read back from the adapter instead of flipped locally, so both
            // always agree after the tap.
            selectableItem.setSelected(FileItemViewHolder.this.adapter.isPathSelected(path));
            // indexOf compares against the section's items and gives -1 when the entity is not in
            // that section.
            int pos = FileItemViewHolder.this.adapter.getSectionItems(99).indexOf(item);
            FileItemViewHolder.this.adapter.notifySectionItemChanged(99, pos, null);
        }
    };

    /**
     * Returns false, leaving the press unconsumed, when there is no activity, files are hidden or
     * the file is restricted; otherwise it returns true.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (FileItemViewHolder.this.adapter.activity == null) {
                return false;
            }
            if (!FileItemViewHolder.this.filter.isShowFiles()) {
                return false;
            }
            if (FileAccessChecker.isRestricted(v.getContext(), new File(FileItemViewHolder.this.item.getPath()))) {
                return false;
            }

            if (FileItemViewHolder.this.filter.isShowDirectories()) {
                // Flavors other than PDF, FillSign and Editor go to the converter share screen
                // through ARouter, with the path, size and a document Uri that is null when the
                // converted path is empty.
                if (!AppFlavorUtil.isPdf(v.getContext()) && !AppFlavorUtil.isFillSign(v.getContext()) && !AppFlavorUtil.isEditor(v.getContext())) {
                    String path = ExternalStorageHelper.toDocumentPath(FileItemViewHolder.this.adapter.activity.getApplicationContext(), FileItemViewHolder.this.item.getPath());
                    long size = FileItemViewHolder.this.item.getSize();
                    ARouter.getInstance()
                            .build("/converter/main/shareActivity")
                            .withTransition(R.anim.activity_bottom_enter, -1)
                            .withString("file_full_path", FileItemViewHolder.this.item.getPath())
                            .withLong("file_size", size)
                            .withParcelable("file_full_document_path", path.isEmpty() ? null : Uri.parse(path))
                            .navigation(FileItemViewHolder.this.adapter.activity);
                } else {
                    shareDocument(v.getContext());
                }
            }

            return true;
        }
    };

    // Reads the current tab index of MainActivity via reflection
    private int readCurrentPageIndex(Context context) {
        // Any failure is caught and gives -1: a missing class or method, a context that is not
        // that activity, or a result that does not parse as an int.
        int pageIndex = -1;
        try {
            Class<?> clazz = Class.forName("cn.norvavio.pdf.MainActivity");
            Method getPageIndex = clazz.getMethod("getCurrentPageIndex");
            getPageIndex.setAccessible(true);
            Object current = getPageIndex.invoke(context);
            pageIndex = Integer.parseInt(current.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageIndex;
    }

    /**
     * Because -1 matches neither page, this check and isPageZero are false whenever the reflective
     * read fails.
     */
    private boolean isPageOne(Context context) {
        return readCurrentPageIndex(context) == 1;
    }

    private boolean isPageZero(Context context) {
        return readCurrentPageIndex(context) == 0;
    }

    /**
     * These checks compare exact class names, so a subclass of the named activity does not match.
     */
    private boolean isPhoneDocumentActivity(String name) {
        return PhoneDocumentActivity.class.getName().equals(name);
    }

    private boolean isRecentlyDocumentActivity(String name) {
        return RecentlyDocumentActivity.class.getName().equals(name);
    }

    private boolean isLabelResultActivity(String name) {
        return LabelResultActivity.class.getName().equals(name);
    }

    private boolean isExternalDocumentActivity(String name) {
        return ExternalDocumentActivity.class.getName().equals(name);
    }

    /**
     * Each matching source sends the same event to both Analytics and StatHelper, and the
     * page-zero check and the activity checks are independent of each other.
     */
    private void reportLongPress(Context context) {
        String classname = context.getClass().getName();
        if (isPageZero(context)) {
            Analytics.logEventWithStringRes("app_frame", "longPress", R.string.als_long_press_recent);
            StatHelper.logEventResId("appframe_longpress", "source", R.string.als_long_press_recent);
        }

        isPageOne(context);
        if (isPhoneDocumentActivity(classname)) {
            Analytics.logEventWithStringRes("app_frame", "longPress", R.string.als_long_press_phone_phone);
            StatHelper.logEventResId("appframe_longpress", "source", R.string.als_long_press_phone_phone);
        }
        if (isRecentlyDocumentActivity(classname)) {
            Analytics.logEventWithStringRes("app_frame", "longPress", R.string.als_long_press_recent_rec);
            StatHelper.logEventResId("appframe_longpress", "source", R.string.als_long_press_recent_rec);
        }
        if (isLabelResultActivity(classname)) {
            Analytics.logEventWithStringRes("app_frame", "longPress", R.string.als_long_press_label);
            StatHelper.logEventResId("appframe_longpress", "source", R.string.als_long_press_label);
        }
        if (isExternalDocumentActivity(classname)) {
            Analytics.logEventWithStringRes("app_frame", "longPress", R.string.als_long_press_sd);
            StatHelper.logEventResId("appframe_longpress", "source", R.string.als_long_press_sd);
        }
    }

    /**
     * Reports the long press, then opens a share screen for an existing file or shows the deleted
     * toast for a missing one; in both cases the touch gesture is cancelled afterwards.
     */
    private void shareDocument(Context context) {
        reportLongPress(context);
        String path = ExternalStorageHelper.toDocumentPath(adapter.activity.getApplicationContext(), item.getPath());
        if (FileUtils.pathExists(item.getPath())) {
            // With the cloud share switch on, the Editor flavor uses the editor share-action
            // route; every other case uses the default share screen with the same arguments.
            boolean isShareSwitch = CloudControl.getInstance().getFirebaseObject(LinkShareConfig.class).isShareSwitch();
            if (AppFlavorUtil.isEditor(context) && isShareSwitch) {
                ShareActionActivity.navigateToShareAction("/document/share/action/editorActivity", context, item.getPath(), item.getSize(), path.isEmpty() ? null : Uri.parse(path), filter.isGroupByType());
            } else {
                ShareActionActivity.open(context, item.getPath(), item.getSize(), path.isEmpty() ? null : Uri.parse(path), filter.isGroupByType());
            }
        } else {
            ToastUtils.showShort(context, R.string.home_file_delete);
            RecentReadingHistory.openBook(false, item, adapter.activity);
        }
        // Cancel the ongoing touch gesture of the window
        adapter.activity.getWindow().superDispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0));
    }

    /**
     * Carries the query result to onResult: selected and other tag names keyed 0 to n-1 in the
     * order found, and favorite, which is false unless set.
     */
    class LabelState {
        SparseArray<String> selectedLabels = new SparseArray<>(3);
        SparseArray<String> otherLabels = new SparseArray<>(3);
        boolean favorite;
    }
}
