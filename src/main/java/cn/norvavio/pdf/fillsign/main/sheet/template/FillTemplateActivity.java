/*
 * Shows template categories as tabs over a ViewPager, with an error stub and a retry button when
 * loading fails. onPermissionsReady inflates the layout and obtains FillTemplateVM, whose
 * constructor starts the category request, and onPermissionGranted then observes the result. A
 * non-null list sets up the pager and selects the requested tab, while null inflates the stub and
 * shows a no-network toast. The stub's retry button calls loadCategories again, and a finish event
 * from the view model closes the activity.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewStub;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.FillTemplateBinding;
import cn.norvavio.pdf.fillsign.databinding.TemplateStubBinding;
import cn.norvavio.pdf.fillsign.main.sheet.template.fragment.adapter.TemplateFragmentPagerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/shell/template/FillTemplateActivity")
public class FillTemplateActivity extends BaseActivity {

    private FillTemplateVM viewModel;
    private FillTemplateBinding binding;
    private TemplateStubBinding stubBinding;
    public String pageForm;

    @Override
    protected void onPermissionsReady() {
        binding =
                DataBindingUtil.setContentView(this, R.layout.activity_template);
        viewModel =
                ViewModelProviders.of(this).get(FillTemplateVM.class);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void onPermissionGranted() {
        // Tab index to select after loading, or 0 when the extra is absent. pageForm is passed on
        // to the pager adapter for every category page.
        int tapPageShow = getIntent().getIntExtra("tab_page_show", 0);
        pageForm = getIntent().getStringExtra("page_form");
        // LiveData replays its latest value, so a result that arrived before this observer was
        // added is still handled.
        viewModel.getCategories().observe(this, categories -> {

            if (categories != null) {
                viewModel.getHasMultipleTabs()
                        .set(categories.size() > 1);
                binding.tabLayout.setupWithViewPager(binding.viewPager);
                binding.viewPager.setAdapter(
                        new TemplateFragmentPagerAdapter(
                                getSupportFragmentManager(), categories, pageForm));
                if (stubBinding != null) {
                    stubBinding.errorContainer.setVisibility(View.GONE);
                }
                viewModel.selectTab(tapPageShow);
            } else {
                // Loading failed: show the error stub
                viewModel.getHasMultipleTabs().set(false);
                // getViewStub returns null once the stub has been inflated, so repeated failures
                // inflate it only once.
                ViewStub viewStub = binding.emptyStub.getViewStub();
                if (viewStub != null) {
                    viewStub.inflate();
                }
                ToastUtils.showLong(
                        FillTemplateActivity.this,
                        getResources()
                                .getString(R.string.public_upload_no_net));
            }
        });

        viewModel.getFinishEvents()
                .observe(this, aBoolean -> finish());

        // Runs when the stub inflates and keeps its binding, so that a later successful load can
        // hide the error container.
        binding.emptyStub.setOnInflateListener((stub, inflated) -> {
            stubBinding = DataBindingUtil.bind(inflated);
            stubBinding.retryButton.setOnClickListener(
                    v -> viewModel.loadCategories());
        });
    }
}
