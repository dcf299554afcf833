/*
 * Lets the user type a keyword and lists the local documents whose names contain it, optionally
 * with multi-selection and an add button. onPermissionsReady inflates the layout and gets the
 * SearchViewModel. onPermissionGranted uses both, so it relies on that having run first: it reads
 * the intent extras, builds the adapter and binds listeners. Each change to viewModel.keyword
 * rebuilds the highlighted title and runs viewModel.search, whose results replace adapter section
 * 99. In choose mode the add button hands the selection from FileSelectionManager onward and
 * closes the screen. onDestroy detaches the data observer and the keyword callback.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SearchBindingBase;
import cn.norvavio.pdf.document.browser.FileBrowserManager;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.allDocument.FileSelectionManager;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 文件搜索
 */
@Route(path = "/document/search/activity")
public final class SearchDocumentActivity extends BaseActivity {
    private SearchViewModel viewModel;
    private SearchBindingBase binding;
    private BaseDocumentAdapter adapter;
    private String toolDocument;

    private boolean allDocumentChooseMode;
    /**
     * Kept so onDestroy can remove it from viewModel.keyword; the view model may outlive this
     * activity.
     */
    private Observable.OnPropertyChangedCallback keywordCallback;

    //数据变化时更新添加按钮
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        // Only range-change notifications refresh the add button; inserts, removals and full
        // data-set changes leave it as it was.
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (allDocumentChooseMode) {
                updateAddButton(adapter.getSelectedCount());
            }
        }
    };

    //添加
    private SafeClickListener addClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // Non-converter flavors send the selection through FileSelectionManager and report
            // RESULT_OK. The converter flavor opens the convert screen, passing the intent's
            // method extra and the selected file paths.
            if (!AppFlavorUtil.isConverter(v.getContext())) {
                FileSelectionManager.getInstance().sendFilesToWifi(SearchDocumentActivity.this);
                SearchDocumentActivity.this.setResult(RESULT_OK);
            } else {
                ARouter.getInstance().build("/converter/convert/ConvertActivity")
                        .withString("_converter_method", getIntent().getStringExtra("_converter_method"))
                        .withStringArrayList("_convert_select_files", FileSelectionManager.getInstance().getSelectedFiles()).navigation();
            }
            // Runs in both branches, so the screen always closes after an add.
            SearchDocumentActivity.this.finish();
        }
    };

    private void bindListeners() {
        //返回
        binding.toolbar.setOnLeftButtonClickListener(v -> {
            Analytics.logEventWithStringRes("app_frame", "search", cn.norvavio.pdf.share.R.string.als_search_back);
            finish();
        });

        //添加按钮
        binding.firstText.setOnClickListener(addClickListener);
        //关键字改变
        viewModel.keyword.addOnPropertyChangedCallback(keywordCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Runs on every keyword set and also on the view model's notifyChange after
                // documents reload, so the search reruns against fresh data.
                String keyword = viewModel.keyword.get();
                String title;
                if (TextUtils.isEmpty(keyword)) {
                    // An empty keyword clears the title, and the search that follows returns no
                    // items.
                    title = "";
                } else {
                    String color = "\"" + getResources().getColor(R.color.colorAccent) + "\"";
                    // The keyword is HTML-encoded so characters such as < or & show as typed
                    // instead of being parsed by Html.fromHtml.
                    title = String.format(getString(R.string.public_search_title),
                            "<font color=" + color + ">" + TextUtils.htmlEncode(keyword) + "</font>");
                }

                viewModel.title.set(Html.fromHtml(title));
                viewModel.search(keyword, list -> {
                    if (adapter != null) {
                        adapter.getOptions().setTitle(keyword);
                        // A null list leaves the shown items unchanged; 99 is the only section
                        // registered in onPermissionGranted.
                        if (list != null)
                            adapter.setSectionItems(99, list);
                    }
                });
            }
        });
    }

    private BaseDocumentAdapter createAdapter() {
        // The editor flavor gets EditorSearchAdapter with the tool type; other flavors get
        // SearchAdapter, which takes the choose-mode flag.
        return AppFlavorUtil.isEditor(this) ? new EditorSearchAdapter(this, viewModel, toolDocument)//编辑器
                : new SearchAdapter(this, allDocumentChooseMode, viewModel);
    }


    //添加按钮
    private void updateAddButton(int selectedCount) {
        binding.firstText.setVisibility(View.VISIBLE);
        // For example, 0 selected shows the plain add label and disables the button, while 3
        // selected shows the counted label and enables it.
        binding.firstText.setText(selectedCount <= 0 ? getResources().getString(R.string.pdf_converter_add) :
                getResources().getString(R.string.pdf_converter_add_count, selectedCount));
        binding.firstText.setEnabled(selectedCount > 0);
    }


    @Override
    protected void onPermissionGranted() {
        // Defaults to 2 when the caller omits it; only 5 changes how documents load.
        int from = getIntent().getIntExtra("from", 2);

        allDocumentChooseMode = getIntent().getBooleanExtra("all_document_choose_mode", false);

        //阅读器 编辑器
        toolDocument = getIntent().getStringExtra("tool_document");
        if (TextUtils.isEmpty(toolDocument)) {
            toolDocument = "reader";
        }

        adapter = createAdapter();
        adapter.registerSections(new int[]{99});
        adapter.registerAdapterDataObserver(dataObserver);

        binding.recycler.setLayoutManager(new LinearLayoutManager(this));
        binding.recycler.setAdapter(adapter);
        binding.recycler.setEmptyView(binding.emptyViewStub.getViewStub());
        // The adapter must implement EmptyRecyclerView.OnShowListener, or this cast throws
        // ClassCastException.
        binding.recycler.setOnShowListener((EmptyRecyclerView.OnShowListener) adapter);

        if (allDocumentChooseMode) {
            updateAddButton(adapter.getSelectedCount());
        }

        // Posted on the toolbar's queue with a 100 ms delay instead of being called directly.
        binding.toolbar.postDelayed(() -> SoftKeyboardUtil.showSoftInput(binding.toolbar.getEditText()), 100L);

        // 绑定事件监听
        bindListeners();

        // Must be set before initialize: its refresh leads to loadDocuments, which reads from.
        viewModel.from = from;

        // 初始化策略
        viewModel.initialize(getIntent().getIntExtra("position", 4), allDocumentChooseMode);
    }

    @Override
    protected void onPermissionsReady() {
        // 初始化View

        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_search_layout);
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        // 设置绑定对象
        binding.setModel(viewModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor adapter consumes activity results.
        if (adapter != null && adapter instanceof EditorSearchAdapter) {
            EditorSearchAdapter editorAdapter = (EditorSearchAdapter) adapter;
            editorAdapter.onSubscribeResult(requestCode, resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册通知
        if (adapter != null)
            adapter.unregisterAdapterDataObserver(dataObserver);
        if (viewModel != null && keywordCallback != null)
            viewModel.keyword.removeOnPropertyChangedCallback(keywordCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume refreshes the file list. Once initialize has registered its listener, this
        // reloads the documents and reruns the current search.
        FileBrowserManager.getInstance().refresh();

        ShareEventReporter.getInstance().trackHomePageEntry(this, 22344);
    }
}
