/*
 * Shows one category's templates as a two-column grid. Its setup waits until the lazy fragment
 * first loads. Arguments from newInstance pick the category and folder, and the view model loads
 * the matching templates. The observer then fills the adapter or, on a null result, shows the
 * retry placeholder stub. Pull-to-refresh, the retry button and the first load all make the same
 * loadTemplates call.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewStub;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.common.view.GridItemDecoration;
import cn.norvavio.pdf.fillsign.common.view.LazyFragment;
import cn.norvavio.pdf.fillsign.databinding.AbstractFillTemplateCategoryBinding;
import cn.norvavio.pdf.fillsign.databinding.TemplateStubBinding;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.adapter.TemplateDownLoadAdapter;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.vm.FillTemplateCategoryVM;
import cn.norvavio.pdf.share.util.ToastUtils;

public class TemplateFragment extends LazyFragment<AbstractFillTemplateCategoryBinding> {
    private TemplateDownLoadAdapter adapter;
    private GridItemDecoration itemDecoration;
    /**
     * This stays null until the placeholder stub is inflated by the first failed load.
     */
    private TemplateStubBinding stubBinding;
    private FillTemplateCategoryVM viewModel;
    /**
     * The category id and folder are kept from the arguments so that refresh and retry can repeat
     * the same request.
     */
    private int mFilterType;
    private String mFileFolder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template;
    }

    /**
     * This undoes the addItemDecoration done in lazyLoad, so decorations do not pile up on the
     * list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getBinding().listView.removeItemDecoration(itemDecoration);
    }

    /**
     * The adapter is created in lazyLoad, so it is null if the fragment pauses before the first
     * load. Pausing cancels the adapter's current download.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.cancelDownload();
        }
    }

    @Override
    protected void lazyLoad() {
        // This assumes the fragment came from newInstance, which is where these keys are set.
        // Without arguments, getArguments returns null and the next line throws.
        Bundle bundle = getArguments();
        mFilterType = bundle.getInt("type_tag");
        mFileFolder = bundle.getString("type_file_folder");
        String pageForm = bundle.getString("page_form");
        adapter = new TemplateDownLoadAdapter(requireContext(), pageForm);
        getBinding().listView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        getBinding().listView.setAdapter(adapter);
        getBinding().listView.setItemAnimator(null);
        getBinding().refreshLayout.setColorSchemeColors(getResources().getColor(R.color.item_sign_color));
        itemDecoration = new GridItemDecoration();
        getBinding().listView.addItemDecoration(itemDecoration);
        viewModel = ViewModelProviders.of(this).get(FillTemplateCategoryVM.class);
        getBinding().setViewModel(viewModel);
        bindObservers();
    }

    private void bindObservers() {
        viewModel.getTemplateState().observe(this, list -> {
            // Both branches clear the old items first, so a failed reload leaves an empty list
            // rather than stale templates.
            adapter.getItems().clear();
            if (list != null) {
                adapter.getItems().addAll(list);
                if (stubBinding != null) {
                    stubBinding.emptyView.setVisibility(View.GONE);
                }
                getBinding().refreshLayout.setEnabled(true);
            } else {
                // No data: show the retry placeholder instead of the list.
                ViewStub stub = getBinding().placeholder.getViewStub();
                // The data-binding proxy returns null for the stub once it has been inflated. The
                // first failure therefore inflates the placeholder, and later failures only make
                // its empty view visible again.
                if (stub != null) {
                    stub.inflate();
                } else if (stubBinding != null) {
                    stubBinding.emptyView.setVisibility(View.VISIBLE);
                }
                // Pull-to-refresh is turned off while the placeholder is shown, which leaves the
                // retry button as the only way to reload.
                getBinding().refreshLayout.setEnabled(false);
                ToastUtils.showLong(requireContext(), getResources().getString(R.string.public_network_error));
            }
        });
        getBinding().refreshLayout.setOnRefreshListener(() -> {
            if (viewModel != null) {
                viewModel.loadTemplates(mFilterType, mFileFolder);
                // The spinner is stopped as soon as the request is made, so it never waits for the
                // result.
                getBinding().refreshLayout.setRefreshing(false);
            }
        });
        // The listener is registered before the first loadTemplates call, so stubBinding and the
        // retry handler exist by the time a failure inflates the stub.
        getBinding().placeholder.setOnInflateListener((stub, viewStub) -> {
            stubBinding = DataBindingUtil.bind(viewStub);
            stubBinding.retryButton.setOnClickListener(v -> viewModel.loadTemplates(mFilterType, mFileFolder));
        });
        if (viewModel != null) {
            viewModel.loadTemplates(mFilterType, mFileFolder);
        }
    }

    /**
     * The bundle keys must match the ones lazyLoad reads. The category id is passed as the filter
     * type.
     */
    public static TemplateFragment newInstance(int filterType, String fileFolder, String pageForm) {

        Bundle args = new Bundle();
        args.putInt("type_tag", filterType);
        args.putString("type_file_folder", fileFolder);
        args.putString("page_form", pageForm);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
