/*
 * Browses device storage one directory at a time, and can also act as a multi-file picker for
 * conversion. The current location is the last node of a PathNode chain in
 * PhoneViewModel.currentPath. Directory taps, breadcrumb taps, the back key and the intent path
 * handled in onCreate all change it. A callback registered in initViews then rebuilds the
 * breadcrumb row and raises the document view model's loading flag. As the data source, getItems
 * lists and filters the children of that path, and setItems splits them into a directory section
 * (1) and a document section (99), replacing a section only when its paths differ.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.io.FileUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.PhoneDocumentBindingBase;
import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.fileradar.FileItemUtil;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.allDocument.DocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.allDocument.FileSelectionManager;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.document.fileBrowse.item.filter.DocumentFilter;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.document.label.file.LocalFileItem;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Route(path = "/document/phone/activity")
public class PhoneDocumentActivity
        extends DocumentActivity
        implements DocumentViewModel.DataSource<DocumentEntity> {

    private DocumentViewModel documentViewModel;
    protected String rootPath;
    private PhoneViewModel viewModel;
    private PhoneAdapter adapter;

    private boolean chooseMode = false;
    private boolean appendRoot = true;
    private TextView addButton;
    private Observable.OnPropertyChangedCallback pathCallback;

    /**
     * Fetched lazily from ViewModelProviders, so the adapter, the breadcrumb and the back key all
     * share one instance, which also survives configuration changes.
     */
    private PhoneViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(PhoneViewModel.class);
        }
        return viewModel;
    }

    /**
     * Each breadcrumb view carries its PathNode as its tag. Tapping one makes that existing node
     * current again, so its parent links stay intact and the breadcrumb shrinks to its depth.
     */
    private SafeClickListener pathClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            getViewModel().currentPath.set((PhoneViewModel.PathNode) v.getTag());
        }
    };

    /**
     * Builds one breadcrumb entry showing only the last name of the node's path, e.g. "Download"
     * for "/sdcard/Download", with an arrow drawable on its right and the shared click listener.
     */
    private TextView createPathView(PhoneViewModel.PathNode node) {
        TextView path = new TextView(this);
        path.setText(new File(node.path).getName());
        path.setTag(node);
        path.setMaxLines(1);
        path.setGravity(Gravity.CENTER_VERTICAL);
        path.setTextColor(Color.BLACK);
        path.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.path_gallery_arrow), null);
        int padding = DisplayUtils.dpToPxInt(this, 6);
        path.setPadding(padding, padding, padding, padding);
        path.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_open_path_gallery_txt_size));
        path.setTextColor(getResources().getColor(R.color.home_open_path_gallery_txt_color));
        path.setBackgroundResource(R.drawable.touch_bg_rectangle);
        path.setIncludeFontPadding(false);
        path.setOnClickListener(pathClickListener);
        return path;
    }

    @Override
    protected void onLayoutReady() {

    }

    /**
     * Opens this screen through the router, passing the file-type filter as "_converter_method",
     * which getItems matches each entry against.
     */
    public static void start(Context context, String filterFileType) {
        ARouter.getInstance()
                .build("/document/phone/activity")
                .withString("_converter_method", filterFileType)
                .navigation(context);
    }

    @Override
    protected void initViews() {

        // A root set through setRootPath before this runs takes precedence over the app default.
        if (rootPath == null) {
            rootPath = AppEnvironment.getRootPath();
        }

        chooseMode = getIntent().getBooleanExtra("all_document_choose_mode", false);

        final PhoneDocumentBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_document_layout);
        binding.toolbar.setLeftButtonClickEnabled(true);
        // Goes through onBackPressed, so the toolbar button climbs one directory before it closes
        // the screen.
        binding.toolbar.setOnLeftButtonClickListener(view -> {
            onBackPressed();
        });
        binding.toolbar.setOnRightButtonOneClickListener(view -> {
            ShareEventReporter.getInstance().trackAllDocClick(2);
            // Opens search with the same choose mode and filter, plus the suffix type derived from
            // that filter, expecting a result under request code 99.
            ARouter.getInstance()
                    .build("/document/search/activity")
                    .withBoolean("all_document_choose_mode", chooseMode)
                    .withString("_converter_method", getIntent().getStringExtra("_converter_method"))
                    .withInt("_converter_file_suffix", FileTypeUtil.getSuffixType(getIntent().getStringExtra("_converter_method")))
                    .navigation(this, 99);
        });
        // The root node has no parent, so its depth is 0; it is shown by the fixed firstPathText
        // view, not in the breadcrumb container.
        PhoneViewModel.PathNode root = new PhoneViewModel.PathNode(null, null, rootPath);
        binding.firstPathText.setOnClickListener(pathClickListener);
        binding.firstPathText.setTag(root);

        if (adapter == null) {
            adapter = new PhoneAdapter(this, chooseMode);
        }
        // The flag given to setShowRoot becomes the adapter's show-files option. Section 1 then
        // holds directories and section 99 documents, the two ids setItems fills.
        adapter.getOptions().setShowFiles(appendRoot);
        adapter.registerSections(new int[]{1, 99});
        // The document view model is bound to this adapter and pulls its entries from this
        // activity through the DataSource methods.
        documentViewModel = BaseDocumentAdapter.createViewModel(getApplication(), binding.fragmentHome, adapter);
        documentViewModel.setDataSource(this);
        binding.setModel(getViewModel());
        adapter.setViewModel(getViewModel());
        pathCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updatePathViews(binding.directoryScroll, binding.directoryContainer);
                markDocumentsDirty();
            }
        };
        getViewModel().currentPath.addOnPropertyChangedCallback(pathCallback);
        // Setting the root after the callback is registered makes it fire once, which builds the
        // initial breadcrumb and raises the loading flag.
        getViewModel().currentPath.set(root);
        // Only choose mode shows the confirm button. The observer keeps its count in step with
        // item changes, and onDestroy unregisters it under the same condition.
        if (chooseMode) {
            addButton = binding.confirmButton;
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(convertClickListener);
            updateAddButton(adapter.getSelectedCount());
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    /**
     * Does nothing until choose mode has assigned the button. A size of 0 or less shows the plain
     * add text and disables the button; size 3 shows the count string formatted with 3 and enables
     * it.
     */
    private void updateAddButton(int size) {
        if (addButton == null) return;
        addButton.setVisibility(View.VISIBLE);
        Resources resources = getResources();
        addButton.setText(size <= 0 ? resources.getString(R.string.pdf_converter_add) : resources.getString(R.string.pdf_converter_add_count, size));
        addButton.setEnabled(size > 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view model outlives a recreated activity, and this callback holds this activity's
        // binding, so it is removed here.
        if (pathCallback != null) {
            getViewModel().currentPath.removeOnPropertyChangedCallback(pathCallback);
        }
        if (chooseMode) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
    }


    private SafeClickListener convertClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // Sends the selected paths from the shared FileSelectionManager together with the
            // original filter.
            ARouter.getInstance()
                    .build("/converter/convert/ConvertActivity")
                    .withString("_converter_method", getIntent().getStringExtra("_converter_method"))
                    .withStringArrayList("_convert_select_files", FileSelectionManager.getInstance().getSelectedFiles())
                    .navigation();
        }
    };

    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateAddButton(adapter.getSelectedCount());
        }
    };

    /**
     * Returns an empty string while no node has been set.
     */
    protected String getCurrentPath() {
        PhoneViewModel.PathNode node = getViewModel().currentPath.get();
        if (node != null) {
            return node.path;
        }
        return "";
    }

    protected List<String> getRootPaths() {
        return AppEnvironment.getInstance().getStoragePaths();
    }

    /**
     * Only sets the document view model's loading flag. If the view model or its flag is still
     * null, nothing happens.
     */
    protected void markDocumentsDirty() {
        DocumentViewModel dvm = documentViewModel;
        if (dvm != null) {
            ObservableBoolean loading = dvm.loading;
            if (loading != null) {
                loading.set(true);
            }
        }
    }

    /**
     * The container holds one view per non-root node, so its child count should match the current
     * node's depth. When the user moved up, the surplus views at the end are removed. When the
     * depth grew, views are inserted from the deepest node back toward the root, at indices
     * depth-1 down to childCount. For a one-level descent from 2 children to depth 3, a single
     * view for the current node is added at index 2.
     */
    private void updatePathViews(final BouncyHorizontalScrollView scrollView, final LinearLayout container) {
        final int depth = PhoneViewModel.PathNode.depth(getViewModel().currentPath.get());
        int childCount = container.getChildCount();
        if (depth < childCount) {
            container.removeViews(depth, childCount - depth);
        }
        else if (depth > childCount) {
            PhoneViewModel.PathNode current = getViewModel().currentPath.get();
            if (current != null) {
                for (int i = depth; i > childCount; i--) {
                    container.addView(createPathView(current), i - 1);
                    current = current.parent;
                    // 布局完成后滚动到最后一级路径
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollView.scrollTo(container.getWidth(), 0);
                        }
                    });
                }
            }
        }
        // Called after every rebuild, including when the depth did not change.
        onPathViewsUpdated(container);
    }

    @Override
    protected void saveState(Bundle outState, PersistableBundle outPersistentState) {
        super.saveState(outState, outPersistentState);
        // Records in the saved bundle that state was saved, so onCreate does not expand the intent
        // path again when the activity is recreated.
        outState.putBoolean("/ROOT", true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's "_converter_path" is expanded only on a fresh start.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("/ROOT", false)) {
            String location = getIntent().getStringExtra("_converter_path");
            if (!TextUtils.isEmpty(location)) {
                if (rootPath == null) {
                    rootPath = AppEnvironment.getRootPath();
                }
                // 逐级展开传入路径中的目录
                StringBuilder prefix = new StringBuilder(rootPath);
                // Example: with root "/sdcard" and location "/sdcard/Download/a.pdf", the segments
                // are "", "Download" and "a.pdf". Only "/sdcard/Download" is a directory and
                // becomes a node; the empty segment and the file are skipped.
                for (String segment : location.replace(rootPath, "").split(File.separator)) {
                    if (!TextUtils.isEmpty(segment)) {
                        prefix.append(File.separator).append(segment);
                        if (new File(prefix.toString()).isDirectory()) {
                            // Seeds the root node when nothing is current yet, so the first added
                            // node has the root as its parent and depth counts from there.
                            if (getViewModel().currentPath.get() == null) {
                                getViewModel().currentPath.set(new PhoneViewModel.PathNode(null, null, rootPath));
                            }
                            getViewModel().currentPath.set(PhoneViewModel.PathNode.appendChild(getViewModel().currentPath.get(), prefix.toString()));
                        }
                    }
                }
                // A second, delayed loading request follows the chain of path changes made above.
                MainThreadHandler.getInstance().postDelayed(this::markDocumentsDirty, 200L);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the call until initViews has created the document view model; after that, every
        // resume raises the loading flag again.
        if (documentViewModel != null) {
            markDocumentsDirty();
        }
        ShareEventReporter.getInstance().trackHomePageEntry(this, 22365);
    }

    /**
     * Only takes effect before initViews, which creates its own adapter only when none was set.
     */
    public void setAdapter(PhoneAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Must be set before onCreate and initViews read it. It is also the point where onBackPressed
     * stops climbing and closes the screen.
     */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /**
     * Read once by initViews as the adapter's show-files option.
     */
    public void setShowRoot(boolean showRoot) {
        this.appendRoot = showRoot;
    }

    /**
     * Two lists are equal when they have the same size and, position by position, each pair of
     * directories and each pair of document entities has the same path. Mixed pairs are not
     * compared. Null or a size mismatch gives false. With needSort, both lists are sorted in place
     * first, so [/b, /a] and [/a, /b] count as equal.
     */
    private boolean isSameList(List<DocumentItem> source, List<DocumentItem> target, boolean needSort) {
        if (source == null || target == null || source.size() != target.size()) {
            return false;
        }

        if (needSort) {
            Collections.sort(source, sortComparator);
            Collections.sort(target, sortComparator);
        }

        for (int i = 0; i < source.size(); i++) {
            DocumentItem sourceItem = source.get(i);
            DocumentItem targetItem = target.get(i);
            if (sourceItem instanceof DirectoryItem && targetItem instanceof DirectoryItem && !TextUtils.equals(((DirectoryItem) sourceItem).path, ((DirectoryItem) targetItem).path)) {
                return false;
            }
            if (sourceItem instanceof DocumentEntity && targetItem instanceof DocumentEntity && !TextUtils.equals(((DocumentEntity) sourceItem).getPath(), ((DocumentEntity) targetItem).getPath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Orders directories among themselves and documents among themselves by path. A mixed pair
     * falls back to the difference of their type() values.
     */
    private Comparator<DocumentItem> sortComparator = (left, right) -> {
        if (left instanceof DirectoryItem && right instanceof DirectoryItem) {
            return ((DirectoryItem) left).path.compareTo(((DirectoryItem) right).path);
        }
        if (left instanceof DocumentEntity && right instanceof DocumentEntity) {
            return ((DocumentEntity) left).getPath().compareTo(((DocumentEntity) right).getPath());
        }
        return left.type() - right.type();
    };

    @Override
    public void setItems(List<DocumentEntity> items) {
        // Directory items are collected before FileItemUtil.sortItems runs, so they keep the order
        // from getItems; the document pass below sees the list after sorting.
        List<DocumentItem> directories = new ArrayList<>();
        List<DocumentItem> documents = new ArrayList<>();
        for (DocumentEntity item : items) {
            if (item.isDirectory()) {
                directories.add(new DirectoryItem(item.getPath(), item.getName()));
            }
        }
        FileItemUtil.sortItems(items);

        boolean isConverterFlavor = AppFlavorUtil.isConverter(this);
        // Which files count as documents depends on the app flavor. The converter flavor keeps any
        // convertible path; other flavors keep only entries whose type() is 99.
        for (DocumentEntity item : items) {
            boolean isFileSupport = false;
            if (isConverterFlavor) {
                isFileSupport = !item.isDirectory() && FileTypeUtil.isConvertibleFile(item.getPath());
            } else {
                isFileSupport = !item.isDirectory() && item.type() == 99;
            }
            if (isFileSupport) {
                documents.add(item);
            }
        }
        if (documentViewModel != null) {
            //目录
            if (!isSameList(directories, documentViewModel.getAdapter().getSectionItems(1), true)) {
                documentViewModel.getAdapter().clearSection(1);
                documentViewModel.getAdapter().setSectionItems(1, directories);
            }
            //文件
            if (!isSameList(documents, documentViewModel.getAdapter().getSectionItems(99), false)) {
                documentViewModel.getAdapter().clearSection(99);
                documentViewModel.getAdapter().setSectionItems(99, documents);
            } else {
                //列表相同时逐项通知刷新
                int size = documents.size();
                // Each kept row of section 99 is notified, so its binding runs again without
                // replacing the list.
                for (int i = 0; i < size; i++) {
                    documentViewModel.getAdapter().notifySectionItemChanged(99, i, null);
                }
            }
        }
        // The count comes from FileSelectionManager, the same source the convert click sends.
        updateAddButton(FileSelectionManager.getInstance().getSelectedFiles().size());
    }

    @Override
    public List<DocumentEntity> getItems() {
        if (getViewModel() == null) {
            return new ArrayList<>();
        }
        String path = getViewModel().currentPath.get().path;
        List<DocumentEntity> result = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            // The special path "/ROOT" lists the existing, non-hidden storage roots. Any other
            // path lists its non-hidden children, and a directory whose listFiles returns null
            // gives an empty list.
            if (TextUtils.equals(path, "/ROOT")) {
                for (String p : getRootPaths()) {
                    if (FileUtils.fileExists(p) && !new File(p).isHidden()) {
                        result.add(new LocalFileItem(p));
                    }
                }
            }
            else {
                File file = new File(path);
                File[] list = file.listFiles();
                if (list != null) {
                    for (File child : list) {
                        if (!child.isHidden()) {
                            result.add(new LocalFileItem(child.getAbsolutePath()));
                        }
                    }
                }
            }
        }

        List<DocumentEntity> resultCopy = new ArrayList<>();
        for (DocumentEntity item : result) {
            // Keeps only entries whose path FileTypeUtil.matchesMethod accepts for the intent's
            // "_converter_method" filter.
            if (FileTypeUtil.matchesMethod(item.getPath(), getIntent().getStringExtra("_converter_method"))) {
                resultCopy.add(item);
            }
        }

        // Directories come before files, and each group is ordered by name with String.compareTo,
        // which is case-sensitive, so "Zeta" precedes "alpha".
        Collections.sort(resultCopy, (left, right) -> {
            if (left.isDirectory() && !right.isDirectory()) {
                return -1;
            }
            else if (!left.isDirectory() && right.isDirectory()) {
                return 1;
            }

            return left.getName().compareTo(right.getName());
        });

        // In choose mode the list also passes through DocumentFilter.filter; the intent extra is
        // read again here.
        return getIntent().getBooleanExtra("all_document_choose_mode", false) ? DocumentFilter.filter(resultCopy) : resultCopy;
    }

    @Override
    public void onBackPressed() {
        // With no current node the screen closes normally.
        if (getViewModel() == null || getViewModel().currentPath.get() == null) {
            super.onBackPressed();
            return;
        }
        String current = getViewModel().currentPath.get().path;
        // One trailing slash is stripped before comparing, so "/sdcard/" still counts as the root
        // "/sdcard".
        if (current != null && current.endsWith("/")) {
            current = current.substring(0, current.length() - 1);
        }
        // Below the root, back moves to the parent node, which fires the path callback and
        // shortens the breadcrumb by one. At the root the screen closes.
        if (!TextUtils.equals(current, rootPath)) {
            PhoneViewModel.PathNode node = getViewModel().currentPath.get();
            if (node != null) {
                getViewModel().currentPath.set(node.parent);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Like start, but opens in choose mode, so the confirm button and DocumentFilter filtering are
     * active.
     */
    public static void startChoose(Context context, String filterType) {
        ARouter.getInstance()
                .build("/document/phone/activity")
                .withBoolean("all_document_choose_mode", true)
                .withString("_converter_method", filterType)
                .navigation(context);
    }
}
